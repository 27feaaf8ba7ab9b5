/*
 * Lazily creates one shared Baidu LocationClient and sets it up for high-accuracy GCJ-02 fixes
 * with address lookup, repeating every 60 * 1000 = 60000. Callers start a request with
 * startLocation. Each result arrives in LocationResultListener, which stops the client and passes
 * the fix to the single callback set through setListener. Because of that stop, every later
 * startLocation call starts the client again.
 */
package com.rennenix.rennenix.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.rennenix.rennenix.AppController;

public class LocationManager {
	private static LocationManager instance;
	/**
	 * Only one callback is held: setListener replaces any previous one, and while this is null
	 * results are dropped.
	 */
	LocationCallback listener;
	private LocationManager() {
		initLocation();
	}

	public static LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager();
		}
		return instance;
	}

	LocationClient locationClient;

	private void initLocation() {
        SDKInitializer.initialize(AppController.getInstance().getApplicationContext());
		locationClient = new LocationClient(AppController.getInstance().getApplicationContext());
		// This local listener is separate from the listener field, which stays null until
		// setListener is called.
		LocationResultListener listener = new LocationResultListener(this);
		locationClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(60 * 1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	public void startLocation() {
		if (!locationClient.isStarted())
			locationClient.start();
		locationClient.requestLocation();
	}

	public void setListener(LocationCallback listener) {
		this.listener = listener;
	}

}
