/*
 * Hospital introduction page. HosInfo.get delivers the info through a callback, which fills the
 * picture, address, phone and description and wires two actions. Tapping the address shows
 * progress and asks UtilGPS for the current location. UtilGPS.guide then builds a navigation URL
 * from the "X"/"Y" location entries, the hospital's coordinates and its configured name, and
 * WebActivity opens it. Tapping the phone dials a number.
 */
package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cynerio.baselib.config.AppConfig;
import com.cynerio.baselib.utils.UtilSystem;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.HosInfo;
import com.tzj.bd.map.UtilGPS;

import java.util.Map;

public class HosInfoActivity extends BaseActivity {
	private SimpleDraweeView pic;
	private TextView address;
	private TextView call;
	private TextView bus;
	private TextView hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_hos_info);

		title.bind(this);
		title.bindBack(R.id.back);
		title.bindTitle(R.id.title);
		title.title("医院简介");

		pic = findViewById(R.id.pic);
		address = findViewById(R.id.address);
		call = findViewById(R.id.call);
		bus = findViewById(R.id.bus);
		hint = findViewById(R.id.hint);

		HosInfo.get(new HosInfo.CallBack() {
			@Override
			public void call(HosInfo info) {
				// With null info, every view keeps its layout default and no click listener is
				// set.
				if (info != null) {
					pic.setImageURI(info.getHosImgUrl());
					address.setText(info.getAddress());
					address.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							showProgress();
							new UtilGPS(v.getContext()).getLocation(new LocationListener() {
								@Override
								public void onReceiveLocation(Map<String, Object> map) {
									// Progress is dismissed before the location map is read, so it
									// closes whatever the result holds.
									dismissProgress();

									// The location values pass to UtilGPS.guide as plain Objects;
									// a missing key gives null.
									Object GPS_X = map.get("X");
									Object GPS_Y = map.get("Y");
									double MAP_X = info.gitX();
									double MAP_Y = info.gitY();
									String name = AppConfig.getHosName();
									String guide = UtilGPS.guide(GPS_X,GPS_Y,MAP_X,MAP_Y,name);
									WebActivity.start(v.getContext(),guide,"医院导航",null);
								}
							});
						}
					});
					// The label shows the full phone string, including every number separated by
					// "/".
					call.setText(info.getPhone());
					call.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Of several numbers joined by "/", the first is dialled.
							UtilSystem.call(v.getContext(),info.getPhone().split("/")[0]);
						}
					});
					hint.setText(info.getHosDesc());
				}
			}
		});
	}
}
