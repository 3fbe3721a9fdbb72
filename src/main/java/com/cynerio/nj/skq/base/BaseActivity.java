/*
 * Adds a login gate to both activity-start methods. An explicit intent whose target class name is
 * in the static interceptionLogin list is dropped when UserEnv.current is null, and checkLogin
 * opens LoginActivity instead. The list is static, so entries added by any subclass apply to every
 * activity. The empty refresh callbacks let subclasses override only the ones they need.
 */
package com.cynerio.nj.skq.base;

import android.content.ComponentName;
import android.content.Intent;

import com.cynerio.baselib.ui.RefreshView;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.act.LoginActivity;
import com.cynerio.nj.skq.ui.delegate.Title;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends com.cynerio.baselib.base.BaseActivity implements RefreshView.OnRefreshListener {
    // 需要登录才能打开的Activity类名
    protected static List<String> interceptionLogin = new ArrayList<>();
    protected Title title = new Title();
    protected RefreshView refreshView = new RefreshView(this);

    @Override
    public void onLoadMore(RefreshView refreshView) {

    }

    @Override
    public void onRefresh(RefreshView refreshView) {

    }

    @Override
    public void startActivity(Intent intent) {
        // Implicit intents have no component, so they skip the gate.
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String className = componentName.getClassName();
            if (interceptionLogin.contains(className)) {
                if (!checkLogin()) {
                    // The original intent is discarded, not queued, and the caller gets no signal
                    // beyond LoginActivity opening.
                    return;
                }
            }
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String className = componentName.getClassName();
            if (interceptionLogin.contains(className)) {
                if (!checkLogin()) {
                    // Returning here means no result ever comes back for this requestCode.
                    return;
                }
            }
        }
        super.startActivityForResult(intent, requestCode);
    }

    public boolean checkLogin() {
        if (UserEnv.current == null) {
            toActivity(LoginActivity.class);
            return false;
        }
        return true;
    }

}
