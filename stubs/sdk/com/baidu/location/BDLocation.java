// Stands in for the Baidu location SDK's BDLocation (com.baidu.location): a fix with its city
// ("北京市" form, as Baidu names it) or none.
package com.baidu.location;

public class BDLocation {

    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
