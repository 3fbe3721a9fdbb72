package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;

import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;

/**
 * 新手指南：标题栏和指南文字（文字在 act_summary 布局中）
 */
public class SummaryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_summary);

		title.bind(this);
		title.bindBack(R.id.back);
		title.bindTitle(R.id.title);
		title.title("新手指南");
	}
}
