/*
 * Home screen hosting four tab fragments switched by a radio group. The message tab opens only
 * when checkLogin passes; otherwise the previous tab is re-checked. On first run, a delayed dialog
 * asks the user to accept the agreement, and the answer is stored in shared preferences. The
 * activity registers a listener with MainApplication under its simple class name; the listener
 * calls setNewMsg and is removed in onDestroy. Pressing back twice within 2000 ms exits.
 */
package com.cynerio.nj.skq.ui.act;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cynerio.baselib.env.AppEnv;
import com.cynerio.baselib.ui.delegate.RadioGroupD;
import com.cynerio.baselib.utils.UtilSystem;
import com.cynerio.nj.skq.MainApplication;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.ui.dia.AgreeTipDialog;
import com.cynerio.nj.skq.ui.frag.DiscoverFragment;
import com.cynerio.nj.skq.ui.frag.HomeFragment;
import com.cynerio.nj.skq.ui.frag.MineFragment;
import com.cynerio.nj.skq.ui.frag.MsgFragment;

public class MainActivity extends BaseActivity {
	private Fragment home = new HomeFragment();
	private MsgFragment msg = new MsgFragment();
	private Fragment discover = new DiscoverFragment();
	private Fragment mine = new MineFragment();
	private RadioGroupD radioGroup = new RadioGroupD();
	private View newMsg;
	private long lastTime;

	public static void start(Context context){
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
		// stacking them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);

		UtilSystem.openNotifi(getCtx());

		newMsg = findViewById(R.id.msg);
		radioGroup.bind(this, R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// Starts at the home tab, matching the fragment loaded in onCreate.
			private int preCheckedId = R.id.main_home;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.main_home:
						loadFragment(home);
						break;

					case R.id.main_msg:
						boolean login = checkLogin();
						if(login) {
							newMsg.setVisibility(View.GONE);
							loadFragment(msg);
						} else {
							// Re-checking the old id fires this listener again, which reloads that
							// tab and keeps preCheckedId. The return skips storing the rejected
							// id.
							group.check(preCheckedId);
							return;
						}
						break;

					case R.id.main_discover:
						loadFragment(discover);
						break;

					case R.id.main_mine:
						loadFragment(mine);
						break;
				}
				preCheckedId = checkedId;
			}
		});
		loadFragment(home);

		showAgreement();

		Application app = getApplication();
		if (app instanceof MainApplication) {
			((MainApplication) app).addListener(getClass().getSimpleName(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setNewMsg();
				}
			});
		}
	}

	private void showAgreement() {
		if (!isAgreeUserAgreement()) {
			// The dialog is posted 1000 ms later on the decor view, and only while the stored flag
			// is false.
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					AgreeTipDialog dialog = new AgreeTipDialog(MainActivity.this);
					dialog.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Buttons are told apart by their visible text, so these strings must
							// match the dialog's labels exactly. Any other text does nothing here.
							switch (((TextView) v).getText().toString()) {
								case "退出应用":
									finish();
									break;

								case "同意":
									setAgreeUserAgreement(true);
									break;
							}
						}
					});
					dialog.show();
				}
			},1000);
		}
	}

	/**
	 * Key of the agreement flag in the preferences file named after the package; it defaults to
	 * false when absent.
	 */
	public static final String SP_AGREE = "agree_key";

	public boolean isAgreeUserAgreement() {
		Context ctx = AppEnv.getAppCtx();
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(ctx.getPackageName(), MODE_PRIVATE);
		return sharedPreferences.getBoolean(SP_AGREE, false);
	}

	public void setAgreeUserAgreement(boolean isAgree) {
		Context ctx = AppEnv.getAppCtx();
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(ctx.getPackageName(), MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(SP_AGREE, isAgree).apply();
	}

	public void setNewMsg() {
		// Index 1 is treated as the message tab and -1 as no selection. On the message tab the
		// list refreshes; on any other tab the new-message marker shows.
		int index = radioGroup.checkedIndex();
		if (index == 1) {
			msg.setRefresh();
		} else if (index != -1){
			newMsg.setVisibility(View.VISIBLE);
		}
	}

	public void toDiscover() {
		radioGroup.toIndex(2);
	}

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// Example: lastTime starts at 0, so the first press only shows the toast. A second press
		// 1500 ms later exits; one 2500 ms later resets the timer and shows the toast again.
		if(currentTime - lastTime < 2000) {
			super.onBackPressed();
		} else {
			lastTime = currentTime;
			showToast("再按一次退出");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Application app = getApplication();
		if (app instanceof MainApplication) {
			((MainApplication) app).removeListener(getClass().getSimpleName());
		}
	}
}
