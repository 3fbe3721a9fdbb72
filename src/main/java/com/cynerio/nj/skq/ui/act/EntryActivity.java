/*
 * The app's entry screen. It registers which activities need login, then requests six runtime
 * permissions. If all six are granted, it waits 2000 ms, opens WelcomeActivity and finishes.
 * Otherwise it opens the system settings screen and finishes. setInterception runs before the
 * permission request, so the login list is filled even when the user is sent to settings.
 */
package com.cynerio.nj.skq.ui.act;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.cynerio.baselib.entity.PermissionObserver;
import com.cynerio.baselib.utils.UtilSystem;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.vanniktech.rxpermission.RealRxPermission;

/**
 * 入口
 */

public class EntryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_entry);
        // Fills the inherited interceptionLogin collection before anything else runs.
        setInterception();
        // The permissions are requested through RxPermission bound to the application context. The
        // observer decides what happens next.
        RealRxPermission.getInstance(getApplication()).requestEach(Manifest.permission.READ_PHONE_STATE, Manifest
                .permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new PermissionObserver() {
                    @Override
                    public void accept() {

                        if (ActivityCompat.checkSelfPermission(EntryActivity.this, Manifest.permission
                                .READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat
                                .checkSelfPermission(EntryActivity.this, Manifest.permission
                                        .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat
                                .checkSelfPermission(EntryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED && ActivityCompat
                                .checkSelfPermission(EntryActivity.this, Manifest.permission.CAMERA) == PackageManager
                                .PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(EntryActivity.this, Manifest
                                .permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(EntryActivity.this, Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // The 2000 ms delay keeps the entry layout on screen. Calling finish
                            // afterwards means back does not return to this screen.
                            postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    toActivity(WelcomeActivity.class);
                                    finish();
                                }
                            }, 2000);
                        } else {
                            // Any permission missing goes through the same path as a refusal.
                            notAccept();
                        }

                    }

                    @Override
                    public void notAccept() {
                        super.notAccept();
                        UtilSystem.openSetting(EntryActivity.this);
                        finish();
                    }
                });
    }

    /**
     * Adds activities by fully qualified class name from getName(), so any lookup in
     * interceptionLogin must use that same form.
     */
    private void setInterception() {
        interceptionLogin.add(OrderActivity.class.getName());
        interceptionLogin.add(MyRegisterActivity.class.getName());
        interceptionLogin.add(MyPaymentActivity.class.getName());
        interceptionLogin.add(CommUserActivity.class.getName());
        interceptionLogin.add(OrderActivity.class.getName());
        interceptionLogin.add(UserInfoActivity.class.getName());
        interceptionLogin.add(ReportMyActivity.class.getName());
        interceptionLogin.add(ReportActivity.class.getName());
    }
}
