/*
 * Visit-guide screen with two entries handled by one onClick. The first opens a fixed guidance web
 * page in WebActivity; the second opens SummaryActivity.
 */
package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;
import android.view.View;

import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;

public class GuideActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide);

		title.bind(this);
		title.bindBack(R.id.back);
		title.bindTitle(R.id.title);
		title.title("就诊攻略");

		findViewById(R.id.guide_wise).setOnClickListener(this);
		findViewById(R.id.guide_new_user).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A click from any id other than these two falls through the switch and does nothing.
		switch (view.getId()) {
			case R.id.guide_wise:
				WebActivity.start(this,"https://webserver.example/skqfwc/guidance",null,null);
				break;

			case R.id.guide_new_user:
				toActivity(SummaryActivity.class);
				break;
		}
	}
}
