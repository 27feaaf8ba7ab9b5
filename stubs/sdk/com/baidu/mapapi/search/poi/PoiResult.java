// Stands in for the Baidu map SDK's PoiResult (com.baidu.mapapi.search.poi): getAllPoi() is
// null when nothing was found, as in the SDK, never an empty list.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois.isEmpty() ? null : pois;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
