/*
 * Serializable selection being booked: private bid, aid and btime behind getters and setters,
 * public price strings and the chosen PList products. getPdids joins their pdid values with
 * commas.
 */
package com.rennenix.rennenix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductHeaderModel implements Serializable{
    private String bid;
    private String aid;
    private String btime;
    public String total_price;
    /**
     * Starts as an empty list, so getPdids never meets null unless the field is reassigned.
     */
    public List<ProductTagModel.Rst.Data.MPList.PList> plists = new ArrayList<>();
    public String diff_price;
    public String city_code;

    public String getBid() {
        return bid;
    }

    public String getAid() {
        return aid;
    }

    public String getBtime() {
        return btime;
    }

    // 以逗号连接所有 pdid
    public String getPdids() {
        StringBuilder sb = new StringBuilder();
        for (ProductTagModel.Rst.Data.MPList.PList pm : plists) {
            sb.append(pm.pdid).append(",");

        }
        // No products gives an empty string; otherwise the trailing comma is cut, so pdids "1" and
        // "2" build "1,2," and return "1,2".
        if (sb.length() == 0) {
            return "";
        }
        return sb.toString().substring(0,sb.length()-1);
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }



}
