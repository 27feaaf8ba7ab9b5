/*
 * City list response; rst.data holds the CityModel entries in the order the server sent them.
 */
package com.rennenix.rennenix.model.Resp;

import com.rennenix.rennenix.model.CityModel;

import java.util.List;

public class CityListResp extends BaseResp {
    public Rst rst;

    public static class Rst {
        public List<CityModel> data;
    }
}
