/*
 * Shows a grid of booking time slots fetched from /user/beautician/booktime for the stored pdid,
 * bid and btime values, and lets the user pick one slot. onCreate reads those values from the
 * arguments, onCreateView builds the grid, and onActivityCreated sends the request.
 * BTimeSuccessListener and BTimeErrorListener hide loadingView, and on success they pass the data
 * to showTimes. Taps are ignored while loadingView is visible, and an accepted pick is forwarded
 * to the hosting BTimeChoiceActivity with colons removed from the time.
 */
package com.rennenix.rennenix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.activity.BTimeChoiceActivity;
import com.rennenix.rennenix.adapter.BTimeStatusAdapter;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.BTimeModel;
import com.rennenix.rennenix.model.Resp.BTimeResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BTimeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private String pdid;
    private String bid;
    private String bookTime;
    private List<BTimeModel> timeSlots = new ArrayList<BTimeModel>();
    private BTimeStatusAdapter adapter;
    /**
     * Position in timeSlots of the currently selected slot, or -1 when none is selected; it is
     * reset whenever new data arrives.
     */
    private int selectedIndex = -1;

    /**
     * Package-private so the listener classes can toggle it, and its visibility doubles as the
     * in-flight flag checked by onItemClick.
     */
    View loadingView;

    public static BTimeFragment newInstance() {
        return new BTimeFragment();
    }

    private void initViews(View root) {
        loadingView = root.findViewById(R.id.pb_loading);
        GridView gridView = (GridView) root.findViewById(R.id.gv_btime);
        adapter = new BTimeStatusAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Only the first entry of data is used, and the map's own iteration order decides which entry
     * that is. Its inner LinkedHashMap keeps insertion order; each key becomes a slot time and
     * each value its status. Empty data leaves the grid with no slots.
     */
    void showTimes(Map<String, LinkedHashMap<String, String>> data) {
        timeSlots.clear();
        selectedIndex = -1;
        Map.Entry<String, LinkedHashMap<String, String>> firstEntry = data.isEmpty() ? null : data.entrySet().iterator().next();
        if (firstEntry != null) {
            Map<String, String> times = firstEntry.getValue();
            for(Map.Entry<String, String> entry : times.entrySet()) {
                timeSlots.add(new BTimeModel(entry.getKey(), entry.getValue()));
            }
            fillPlaceholders(timeSlots);
        }
        adapter.setItems(timeSlots, 1);
    }

    // pads the grid rows of five with empty slots
    private void fillPlaceholders(List<BTimeModel> timeSlots) {
        // Example: 7 slots gives 7 % 5 = 2 and 5 - 2 = 3, so 3 cells are added. 10 slots gives 5 %
        // 5 = 0, so full rows get no padding.
        int amount = (5 - timeSlots.size() % 5) % 5;
        for(int i = 0; i < amount; i++) {
            timeSlots.add(new BTimeModel("", "2"));
        }
    }

    /**
     * Only stores the values; loadBookTime must be called afterwards to refresh the grid.
     */
    public void setParams(String pdid, String bid, String date) {
        this.pdid = pdid;
        this.bid = bid;
        this.bookTime = date;
    }

    public void loadBookTime() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pdid", pdid);
        params.put("bid", bid);
        params.put("btime", bookTime);
        // The result reaches this fragment through the two listener classes, which call back into
        // loadingView and showTimes.
        ApiRequest request = new ApiRequest<BTimeResp>(Request.Method.GET, "/user/beautician/booktime", params, BTimeResp.class, new BTimeSuccessListener(this), new BTimeErrorListener(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBookTime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle.
        pdid = getArguments().getString("pdids");
        bid = getArguments().getString("bid");
        bookTime = getArguments().getString("btime");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_btime, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps during a request are dropped so that no selection is made on a list that is about
        // to be replaced.
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        BTimeModel itemData = timeSlots.get(position);
        // Taps on slots with status "1" and on the already selected slot are ignored. Otherwise
        // the previous selection is cleared first, so at most one slot is marked.
        if (!"1".equals(itemData.b_status) && !itemData.isselected) {
            if (selectedIndex >= 0) {
                BTimeModel previous = timeSlots.get(selectedIndex);
                previous.isselected = false;
            }
            selectedIndex = position;
            itemData.isselected = true;
            adapter.notifyDataSetChanged();
            ((BTimeChoiceActivity)getActivity()).setBTimeDay(itemData.b_time.replace(":", ""));
        }
    }
}
