/*
 * Receives each fix from the Baidu client and stops the client, so each startLocation yields a
 * single result. It then hands the fix to the manager's callback if one is set.
 */
package com.rennenix.rennenix.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationResultListener implements BDLocationListener {
	final LocationManager manager;
	public LocationResultListener(LocationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		manager.locationClient.stop();
		if (manager.listener != null) {
			manager.listener.onLocation(location);
		}
	}

}
