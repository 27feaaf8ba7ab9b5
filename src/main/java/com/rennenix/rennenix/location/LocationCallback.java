/*
 * Receives each Baidu location fix that LocationResultListener forwards from LocationManager.
 */
package com.rennenix.rennenix.location;

import com.baidu.location.BDLocation;

public interface LocationCallback {

	void onLocation(BDLocation location);
}
