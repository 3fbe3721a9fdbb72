/*
 * Forgot-password screen whose logic sits in a Login delegate. initView binds it to the root view
 * and then to the ID number, SMS code, send and commit views. onDestroy calls the delegate's
 * onDestry before the fragment's own teardown.
 */
package com.cynerio.nj.skq.ui.frag;

import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.ui.delegate.Login;

/**
 * 描述 忘记密码
 */
public class ForgetPwdFragment extends BaseFragment{
    public Login login = new Login();

    @Override
    protected int layoutId() {
        return R.layout.frag_forget_pwd;
    }

    @Override
    protected void initView() {
        super.initView();

        login.bind(mRootView);
        login.bindIdNo(R.id.idNo)
        .bindSMS(R.id.sms)
        .bindSend(R.id.send_sms)
        .bindCommit(R.id.commit);
    }

    @Override
    public void onDestroy() {
        login.onDestry();
        super.onDestroy();
    }
}
