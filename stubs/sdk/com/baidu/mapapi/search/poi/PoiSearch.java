// Stands in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi). A small working
// search over the places in stubs/sdk/poi.json (read from the working directory; no file means
// no places): a place matches when its city is the asked city ("市" ignored) and the keyword is
// part of its name or address. The result goes to the listener on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    static final String POI_FILE = "stubs/sdk/poi.json";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String city = option.city.replace("市", "");
        final List<PoiInfo> hits = new ArrayList<PoiInfo>();
        for (PoiInfo poi : readPois()) {
            if (hits.size() < option.pageCapacity && city.equals(poi.city.replace("市", ""))
                    && (poi.name.contains(option.keyword) || poi.address.contains(option.keyword))) {
                hits.add(poi);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A destroyed search delivers nothing.
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(hits));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static PoiInfo[] readPois() {
        File file = new File(POI_FILE);
        if (!file.isFile()) {
            return new PoiInfo[0];
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(reader, PoiInfo[].class);
        } catch (IOException e) {
            return new PoiInfo[0];
        }
    }
}
