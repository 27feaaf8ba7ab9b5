/*
 * Searches points of interest for an address and returns the choice to the caller through
 * setResult. The input starts with the k_address extra and has a text watcher bound to this
 * activity. Results arrive in onGetPoiResult, which fills the list and keeps the first hit's
 * coordinates. Tapping a row returns that place with k_choice true; tv_ok returns the typed text
 * with the kept coordinates and k_choice false.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.LocationAdapter;

import java.util.List;

public class BDLocationResultActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnGetPoiSearchResultListener {

    private EditText addressInput;
    private LocationAdapter resultAdapter;

    /**
     * poiSearch and city are package-visible, so helpers in this package that hold this activity,
     * such as the text watcher, can reach them.
     */
    PoiSearch poiSearch;

    String city;

    /**
     * latitude and longitude stay 0.0 until the first search result arrives, so confirming before
     * then returns 0,0.
     */
    private double latitude;

    private double longitude;

    @Override
    protected boolean useActionBar() {
        return false;
    }

    private void initViews() {
        // Created here and released in onDestroy; the listener is set before any search can start.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        addressInput = (EditText) findViewById(R.id.et_key_location);
        ListView resultList = (ListView) findViewById(R.id.mlistview);
        resultList.setOnItemClickListener(this);
        resultAdapter = new LocationAdapter(this);
        resultList.setAdapter(resultAdapter);
        Intent i = getIntent();
        addressInput.setText(i.getStringExtra("k_address"));
        addressInput.addTextChangedListener(new CitySearchWatcher(this));
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                Intent i = new Intent();
                i.putExtra("k_address", addressInput.getText().toString());
                i.putExtra("k_lat", latitude);
                i.putExtra("k_lon", longitude);
                i.putExtra("k_choice", false);
                setResult(RESULT_OK, i);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdlocation_result);
        city = getIntent().getStringExtra("city");
        initViews();
    }

    /**
     * The search instance is released when the activity goes away, however it is closed.
     */
    @Override
    protected void onDestroy() {
        poiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result != null) {
            List<PoiInfo> infos = result.getAllPoi();
            if (infos != null) {
                resultAdapter.setItems(infos, 1);
                resultAdapter.notifyDataSetChanged();
                // The first row's coordinates become the fallback that tv_ok returns when the user
                // confirms without tapping a row.
                LatLng location = ((PoiInfo) resultAdapter.getItem(0)).location;
                latitude = location.latitude;
                longitude = location.longitude;
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
        // Reads from the list's own adapter, so the returned place matches the tapped row in the
        // latest results.
        PoiInfo item = (PoiInfo) parent.getAdapter().getItem(position);
        Intent i = new Intent();
        i.putExtra("k_address", item.name);
        i.putExtra("k_lat", item.location.latitude);
        i.putExtra("k_lon", item.location.longitude);
        // Only this path returns a city extra.
        i.putExtra("city", item.city);
        i.putExtra("k_choice", true);
        setResult(RESULT_OK, i);
        finish();
    }
}
