// Stands in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core): one place of the
// stand-in search, read from stubs/sdk/poi.json.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;
}
