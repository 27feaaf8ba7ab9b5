/*
 * Runs the home screen: a page container, a title-bar city label, and a tip banner shown when the
 * device's located city is outside the served city list or differs from the chosen city. onCreate
 * shows the stored city, starts location, registers a download-complete receiver and the event
 * bus, then sends the config and city-list requests, checks for updates and queues an idle
 * handler. onLocation sets currentCity, and checkServiceArea compares it against cityList, which
 * loadCityList fills from a stored object or a bundled asset. Switching city goes through
 * saveCity, which writes both the AppController static fields and preferences; onDestroy undoes
 * the receiver and bus registration.
 */
package com.rennenix.rennenix.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.location.LocationCallback;
import com.rennenix.rennenix.location.LocationManager;
import com.rennenix.rennenix.model.CityModel;
import com.rennenix.rennenix.model.Resp.CityListResp;
import com.rennenix.rennenix.model.Resp.ConfigResp;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.receiver.CompleteReceiver;
import com.rennenix.rennenix.util.CommonUtil;
import com.rennenix.rennenix.util.ObjectFileStore;
import com.rennenix.rennenix.util.PrefsUtil;
import com.rennenix.rennenix.util.ProfileCleaner;
import com.rennenix.rennenix.util.ProfileDbUtil;
import com.rennenix.rennenix.util.ToastUtil;
import com.rennenix.rennenix.util.UpdateManager;
import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements
		android.support.v4.view.ViewPager.OnPageChangeListener, LocationCallback {

	ViewPager viewPager;
	private long lastBackPressTime = 0;
	private LinearLayout tipLayout;
	private TextView tipText;
	private ImageView closeButton;
	private String currentCity;
	/**
	 * Stays null until loadCityList runs; checkServiceArea returns early while it is null.
	 */
	ArrayList<CityModel> cityList;

	private CompleteReceiver downloadReceiver;

	private void saveCity(String city, String lastCityCode, boolean refreshPrimary) {
		// The tip is only judged once a located city is known: a differing choice shows tip 2, and
		// a matching one hides the banner.
		if (!TextUtils.isEmpty(currentCity)) {
			if (!currentCity.equals(city) ) {
				showTip(2);
			} else {
				tipLayout.setVisibility(View.GONE);
			}
		}

		// The static fields are set before the refresh event is posted, so anything reading them
		// while handling that event sees the new city; the preferences keep it for the next
		// launch.
		AppController.lastCity = city;
		AppController.lastCityCode = lastCityCode;
		PrefsUtil.putString(context, "last_city", city);
		PrefsUtil.putString(context, "last_city_code", lastCityCode);
		setLeftText(city, null);

		if (refreshPrimary) {

			AppController.getBus().post(
					new Intent("action_switch_city_refresh"));

		}

	}

	/**
	 * Action 1 means the located city is not served; action 2 means it is served but differs from
	 * the chosen city. Any other value only shows the banner with whatever text it already had.
	 */
	private void showTip(int action) {
		tipLayout.setVisibility(View.VISIBLE);
		switch (action) {
		case 1:
			tipText.setText("您当前位置是" + currentCity + ",不在我们的服务范围哦!所以请不要下单,否则会给您"
					+ "造成不必要的麻烦,敬请理解!");
			break;

		case 2:
			tipText.setText("您当前位置是" + currentCity + "避免给您造成不必要的麻烦,请将城市切换到" + currentCity
					+ "!");
			break;
		}
	}

	private void initViews() {
		tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
		tipText = (TextView) findViewById(R.id.tv_tip);
		closeButton = (ImageView) findViewById(R.id.iv_close);

		viewPager = (ViewPager) findViewById(R.id.vp_container);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);

	}

	/**
	 * Names are compared by exact string equality. If the located city is X and X is in the list
	 * while lastCity is Y, tip 2 shows; if X is in the list and equals lastCity, nothing changes;
	 * if X is not in the list, tip 1 shows.
	 */
	final void checkServiceArea() {
		if (cityList == null || TextUtils.isEmpty(currentCity)) {
			return;
		}
		for (CityModel model : cityList) {
			if (currentCity.equals(model.city_name)) {
				if (!currentCity.equals(AppController.lastCity)) {
					showTip(2);
				}
				return;
			}
		}
		showTip(1);
	}

	final void loadCityList() {
		// The stored list is preferred, and the unchecked cast assumes whatever was stored under
		// this key is an ArrayList of CityModel.
		cityList = (ArrayList<CityModel>) ObjectFileStore.readObject("citylist");
		if (cityList == null) {
			// The bundled asset is the fallback. Its lines are joined without separators, which is
			// harmless for JSON. An IOException is swallowed and leaves cityList null.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets()
						.open("city.txt")))) {
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				Gson gson = new Gson();
				// The TypeToken keeps the generic element type, so Gson builds CityModel objects
				// instead of plain maps.
				Type type = new TypeToken<ArrayList<CityModel>>() {
				}.getType();
				cityList = gson.fromJson(builder.toString(), type);
			} catch (IOException e) {
			}
		}
		checkServiceArea();
	}

	private void requestCityList() {
		String url = "/user/city/cityList";
		ApiRequest<CityListResp> request = new ApiRequest<CityListResp>(
				Request.Method.GET, url, null, CityListResp.class, new CityListSuccessCallback(MainActivity.this),
				new MainFallbackErrorCallback(this));
		AppController.getInstance().addToRequestQueue(request);
	}

	private void requestConfig() {
		String url = "/user/product/config";
		Map<String, String> map = new HashMap<String, String>();
		// The config request is tagged with its platform; unlike the city-list request, it uses an
		// error callback that ignores failures.
		map.put("source", "android");

		ApiRequest<ConfigResp> request = new ApiRequest<ConfigResp>(
				Request.Method.GET, url, map, ConfigResp.class, new ConfigSuccessCallback(MainActivity.this),
				new MainIgnoreErrorCallback(this));
		AppController.getInstance().addToRequestQueue(request);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onLocation(BDLocation location) {
		// With no city in the fix, a fixed default city and code are saved without a refresh, and
		// currentCity is left unchanged.
		if (TextUtils.isEmpty(location.getCity())) {
			saveCity("北京", "110", false);
		} else {
			// Every occurrence of the suffix character is removed so the name can match city-list
			// entries exactly, e.g. "X市" becomes "X".
			currentCity = location.getCity().replace("市", "");
			checkServiceArea();
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			tipLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_profile_action:
			startActivity(new Intent(this, ProfileActivity.class));
			break;
		case R.id.tv_order_action:
			// Orders need a stored profile; without one the user is sent to login.
			if (ProfileDbUtil.hasProfile(getDbHelper())) {
				startActivity(new Intent(this, OrderAndPackagesAct.class));
			} else {
				gotoLogin();
			}

			break;

		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a back-key ACTION_UP more than 2000 ms after the previous one is consumed with a
		// toast. A second press within 2 s goes to super. Since lastBackPressTime starts at 0, the
		// first press always toasts: presses at t and t+1500 ms give a toast and then an exit.
		boolean flag = true;
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& System.currentTimeMillis() - lastBackPressTime > 2000) {
			ToastUtil.show(this, "再按一次退出");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onLeftTextClick() {
		startActivity(new Intent(context, SwitchCityAct.class));
	}

	@Override
	public void on_right_click(View right_view) {
		// The right icon is the phone: it calls customer service.
		CommonUtil.showServiceDialog(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setTitle("悦颜到家");
		setRightIcon(R.drawable.ic_call_phone);

		// The arrow gets its minimum size as bounds before it is handed to setLeftText.
		Drawable arrowIcon = context.getResources().getDrawable(
				R.drawable.ic_down_arrow);
		arrowIcon.setBounds(0, 0, arrowIcon.getMinimumWidth(),
				arrowIcon.getMinimumHeight());

		// The stored city, or the default, is shown until location reports.
		setLeftText(
				PrefsUtil.getString(context, "last_city", "北京"),
				arrowIcon);

		initViews();
		// The listener is set before location starts, so the first fix reaches onLocation.
		LocationManager.getInstance().setListener(this);
		LocationManager.getInstance().startLocation();


		// Pairs with unregisterReceiver in onDestroy.
		downloadReceiver = new CompleteReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, intentFilter);

		// Without this registration, onReceiveIntent never receives events.
		AppController.getBus().register(this);
		requestConfig();
		requestCityList();
		UpdateManager.checkUpdateNow(this);
		// The handler runs once the main thread's message queue goes idle.
		Looper.myQueue().addIdleHandler(new MainIdleHandler(this));


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
		AppController.getBus().unregister(this);
	}

    /**
     * Handles three actions and ignores any other. A city switch saves and refreshes, login clears
     * the stored profile, and logout opens login with CLEAR_TOP.
     */
    @Subscribe public void onReceiveIntent(Intent intent){
        switch (intent.getAction()){
            case "action_switch_city":
                String city_name = intent.getStringExtra("name");
                String city_code = intent.getStringExtra("code");
                saveCity(city_name, city_code, true);
                break;
            case "action_login":
                ProfileCleaner.clearProfile(getDbHelper());
                break;
            case "action_logout":
                Intent loginIntent = new Intent(context, LoginAct.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                break;
        }
    }

}
