/*
 * Phone-and-SMS login screen built on the Login delegate, with two links to the user agreement and
 * privacy pages. initView binds the delegate's phone, SMS, send and commit views and switches it
 * to login phone checking. It routes both links to onClick, which opens the matching URL from
 * AppConfig in WebActivity.
 */
package com.cynerio.nj.skq.ui.frag;

import android.view.View;

import com.cynerio.baselib.config.AppConfig;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.ui.act.WebActivity;
import com.cynerio.nj.skq.ui.delegate.Login;

/**
 * 描述 登陆
 */
public class LoginFragment extends BaseFragment{
    public Login login = new Login();

    @Override
    protected int layoutId() {
        return R.layout.frag_login;
    }

    @Override
    protected void initView() {
        super.initView();
        login.bind(mRootView);

        login.bindPhone(R.id.phone)
        .bindSMS(R.id.sms)
        .bindSend(R.id.send_sms)
        .bindCommit(R.id.commit)
        .setCheckPhoneForLogin();
        findViewById(R.id.tv_user_deal).setOnClickListener(this);
        findViewById(R.id.tv_user_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.tv_user_deal:
                WebActivity.start(getActivity(), AppConfig.getUserAgreementUrl(),null,null);
                break;
            case R.id.tv_user_right:
                WebActivity.start(getActivity(), AppConfig.getPrivacyAgreementUrl(),null,null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The delegate's onDestry runs before the fragment's own teardown.
        login.onDestry();
        super.onDestroy();
    }
}
