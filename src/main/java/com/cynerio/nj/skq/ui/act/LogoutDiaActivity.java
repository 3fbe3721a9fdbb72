/*
 * Handles an expired login without a screen of its own. It shows a toast, marks the local user as
 * logged out, clears cookies, restarts MainActivity from the application context and finishes.
 */
package com.cynerio.nj.skq.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynerio.baselib.env.AppEnv;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.utils.UtilSystem;
import com.cynerio.nj.skq.db.User;

public class LogoutDiaActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UtilApp.showToast("登录过期，请重新登录");
		new User().logoutUpdate();
		UtilSystem.clearCookies(this);

		Intent intent = new Intent(AppEnv.getAppCtx(), MainActivity.class);
		// NEW_TASK is needed because startActivity is called on the application context, not on an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppEnv.getAppCtx().startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result also closes this activity.
		finish();
	}
}
