/*
 * City picker. The list is read from ObjectFileStore under "citylist"; when that read gives null,
 * the asset city.txt is parsed with Gson instead. The list goes to CityAdapter as page 1, taps go
 * to CityPickClickListener, and the close icon finishes the screen.
 */
package com.rennenix.rennenix.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.rennenix.rennenix.R;
import com.rennenix.rennenix.adapter.CityAdapter;
import com.rennenix.rennenix.model.CityModel;
import com.rennenix.rennenix.util.ObjectFileStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 切换城市页面
 */
public class SwitchCityAct extends Activity implements View.OnClickListener {
	private CityAdapter cityAdapter;
	private ArrayList<CityModel> cityList;
	private ImageView closeButton;
	private ListView cityListView;
	/**
	 * Set from the "type" extra in onCreate; package-private so other classes in this package can
	 * read it.
	 */
	String cityType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_switch_city);
		cityType=getIntent().getStringExtra("type");
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		cityListView = (ListView) findViewById(R.id.lv_city);
		cityList = (ArrayList<CityModel>) ObjectFileStore.readObject("citylist");

		// Falls back to the bundled asset; the parsed list is not written back to ObjectFileStore
		// here.
		if (cityList == null) {
			this.loadCityList();
		}
		cityAdapter = new CityAdapter(this);
		cityListView.setAdapter(cityAdapter);
		cityAdapter.setItems(cityList, 1);
		cityListView.setOnItemClickListener(new CityPickClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
            break;
		}
	}

	private void loadCityList() {
		AssetManager asset = getAssets();
		// try-with-resources closes the reader and the asset stream, even when reading fails.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					asset.open("city.txt")))) {
			String line;
			StringBuilder strBuilder = new StringBuilder();
			// Joins the lines with no separator; JSON needs line breaks only as whitespace between
			// tokens, so dropping them keeps its structure.
			while ((line = reader.readLine()) != null) {
				strBuilder.append(line);
			}

			Gson gson = new Gson();
			// Gson needs the full generic list Type to build CityModel elements, and
			// SwitchCityListTypeToken's getType supplies it.
			Type listType = new SwitchCityListTypeToken(this).getType();
			cityList = gson.fromJson(strBuilder.toString(), listType);

		} catch (IOException e) {
		}
	}
}
