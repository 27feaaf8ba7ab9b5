/*
 * Creates or edits a delivery address and saves it with one POST. Fields are prefilled from an
 * address extra when one is given; the flag extra only picks the title, while the presence of
 * address decides whether its aid is sent. The city starts as AppController's last city and can be
 * changed through SwitchCityAct, whose pick arrives on the app bus. The street address,
 * coordinates and choice flag come back from BDLocationResultActivity through onActivityResult,
 * and saving runs on the right title button after validation.
 */
package com.rennenix.rennenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.rennenix.rennenix.AppController;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.net.ApiRequest;
import com.rennenix.rennenix.model.MyAddressModel;
import com.rennenix.rennenix.model.Resp.BaseResp;
import com.rennenix.rennenix.util.AnalyticsUtil;
import com.rennenix.rennenix.util.ToastUtil;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class CreateAndModifyAddrActivity extends BaseActivity{
	private MyAddressModel.Rst.Address address;
	private int mode;
	private Switch defaultSwitch;
	private TextView addressView;
	private EditText nameEdit;
	private EditText phoneEdit;
	private RelativeLayout genderLayout;
	private EditText addrNumEdit;
	private String city;
	private TextView cityView;
	/**
	 * Code of the selected city; it starts as AppController.lastCityCode and is replaced on every
	 * city pick, and saving is refused while it is empty.
	 */
	private String cityCode;
	
	/**
	 * 是否选择了地址
	 * */
	private boolean hasChoice;
	/**
	 * 经纬度
	 * */
	private double longitude;
	private double latitude;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_and_modify_addr);
		
		// city must be non-null, because onReceiveIntent calls city.equals on it.
		city=AppController.lastCity;
		cityCode=AppController.lastCityCode;

		Intent intent=getIntent();
		address=(MyAddressModel.Rst.Address) intent.getSerializableExtra("address");
		mode=intent.getIntExtra("flag", 0);
		if(mode==0){
			//新增地址
			setTitle("新增地址");
		}else{
			//修改地址
			setTitle("修改地址");
		}
		setRightText("保存");

		bindViews();
		AppController.getBus().register(this);
	}
	
	private void bindViews(){
		defaultSwitch=(Switch)findViewById(R.id.sw_default);
		addressView =(TextView)findViewById(R.id.tv_address);
		
		cityView=(TextView)findViewById(R.id.tv_city_show);
		cityView.setText(city);
		
		nameEdit=(EditText)findViewById(R.id.et_name);
		phoneEdit=(EditText)findViewById(R.id.et_phone);
		
		addrNumEdit=(EditText)findViewById(R.id.et_address_num);
		genderLayout=(RelativeLayout)findViewById(R.id.rl_gender);
		
		if(address!=null){
			addressView.setText(address.u_address);
			nameEdit.setText(address.u_name);
			phoneEdit.setText(address.u_phone);
			addrNumEdit.setText(address.u_addrnum);
		}
	}

	/**
	 * Checks the fields in a fixed order and toasts only the first failure, e.g. an empty name and
	 * an empty phone show just the name message; returns true when all five checks pass.
	 */
	private boolean validateInput(){
		boolean ret=false;

		if(TextUtils.isEmpty(nameEdit.getText())){
			ToastUtil.show(this, "名字不能为空");
		}else if(TextUtils.isEmpty(phoneEdit.getText())){
			ToastUtil.show(this, "手机号不能为空");
		}else if(TextUtils.isEmpty(addressView.getText())){
			ToastUtil.show(this, "地址不能为空");
		}else if(TextUtils.isEmpty(addrNumEdit.getText())){
			ToastUtil.show(this, "门牌号不能为空");
		}else if(TextUtils.isEmpty(cityCode)){
			ToastUtil.show(this, "城市不能为空");
		}else{
			ret=true;
		}

		return ret;
	}

	@Override
	public void on_right_click(View parentView) {
		if(this.validateInput()){
			
			showLoading(parentView);

			Map<String, String> params=new HashMap<String, String>();
			params.put("u_name", nameEdit.getText().toString());
			params.put("u_phone", phoneEdit.getText().toString());
			params.put("u_address", addressView.getText().toString());
			
			params.put("u_addrnum", addrNumEdit.getText().toString());
			params.put("city_code", cityCode);
			
			//经纬度
			if(longitude>0&&latitude>0){
				params.put("u_longitude", String.valueOf(longitude));
				params.put("u_latitude", String.valueOf(latitude));
			}
			
			//是否选址
			if(hasChoice){
				params.put("is_choice","1");
			}else{
				params.put("is_choice","0");
			}
			
			//是否默认地址
			params.put("is_default", defaultSwitch.isChecked()?"1":"0");
			//修改地址时带上地址id
			if(address!=null){
				params.put("aid", address.aid);
			}

			ApiRequest<BaseResp> request=new ApiRequest<BaseResp>(Request.Method.POST, "/user/address/addaddress"
					, params, BaseResp.class, new AddrSaveSuccessListener(this, parentView), 
					new AddrSaveErrorListener(this, parentView));
			AppController.getInstance().addToRequestQueue(request);
		}
	}
	
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_city_show:
			// SwitchCityAct is opened in pick mode; a chosen city is handled in onReceiveIntent
			// when an action_pick_city intent arrives, not as an activity result.
			startActivity(new Intent(context,SwitchCityAct.class).putExtra("type", "pick"));
			break;
		case R.id.rl_area:
			//启动地图页面
			Intent intent=new Intent(this,BDLocationResultActivity.class);
			intent.putExtra("k_address", addressView.getText());
			
			//当前选择城市
			intent.putExtra("city", city);
			// Request code 1000 is what onActivityResult checks before reading the address,
			// coordinates and k_choice flag.
			startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
	}


	@Subscribe
	public void onReceiveIntent(Intent it){
		String action=it.getAction();

		// action must be non-null, since a switch on a null String throws NullPointerException.
		switch(action){
		case "action_pick_city":
			String cityName=it.getStringExtra("name");
			if(!city.equals(cityName)){
				city=cityName;
				
				//城市一旦变换，清除上次选择的地址以及门牌号
				addressView.setText("");
				addrNumEdit.setText("");
			}
			cityView.setText(city);
			// The code is stored on every pick, even when the city name is unchanged.
			cityCode=it.getStringExtra("code");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK&&requestCode==1000){
			String address=data.getStringExtra("k_address");
			addressView.setText(address);
			
			//经纬度
			longitude=data.getDoubleExtra("k_lon", 0);
			latitude=data.getDoubleExtra("k_lat", 0);
			//是否有选择
			hasChoice=data.getBooleanExtra("k_choice", false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void finish() {
		// Every close reports RESULT_OK, whether or not a save happened.
		setResult(RESULT_OK);
		super.finish();
	}


	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.startPageTrack("addaddress");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.endPageTrack("addaddress");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters after super.onDestroy(), pairing with the register call in onCreate.
		AppController.getBus().unregister(this);
	}

}
