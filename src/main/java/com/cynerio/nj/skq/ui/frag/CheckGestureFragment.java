/*
 * Gesture-pattern login screen for a given phone number. setPhone stores the number and writes it
 * to the phone delegate. initView binds the delegate, applies the stored number and wires the
 * GestureView. Each completed pattern is MD5-hashed and sent with the shown phone text as a Login
 * request. On a response the returned User is updated with the same hash and the fragment
 * finishes; the forget link opens ChangePwdActivity.
 */
package com.cynerio.nj.skq.ui.frag;

import android.view.View;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.delegate.TextViewD;
import com.cynerio.baselib.ui.delegate.ViewD;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.utils.UtilCipher;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.user.Login;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.ui.act.ChangePwdActivity;
import com.cynerio.nj.skq.ui.widget.GestureView;

/**
 * 描述 手势密码登陆
 */
public class CheckGestureFragment extends BaseFragment{
    /**
     * Kept so that a number set before initView is still shown once the view is bound.
     */
    private String phoneStr;
    public void setPhone(String phoneStr){
        this.phoneStr = phoneStr;
        if(this.phone != null){
            this.phone.setText(phoneStr);
        }
    }
    private GestureView  gestureView;
    public  TextViewD phone     = new TextViewD();

    @Override
    protected int layoutId() {
        return R.layout.frag_check_gesture;
    }

    @Override
    protected void initView() {
        super.initView();
        phone.bind(mRootView,R.id.phone);
        phone.setText(phoneStr);
        gestureView = (GestureView)mRootView.findViewById(R.id.gestureView);
        gestureView.setGestureCallBack(false, "", new GestureView.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String code) {
                // The hash, not the raw pattern, is both sent and later passed to loginUpdate, so
                // the two always carry the same value.
                final String md5Pwd = UtilCipher.MD5(code);
                new Login(phone.text(),md5Pwd).post(new CallBack<User>() {
                    @Override
                    protected void onResponse(BaseResponse<User> response) {
                        final User user = response.getBody();
                        user.loginUpdate(md5Pwd);
                        UtilApp.showToast("登录成功");
                        finish();
                    }
                });
                // Clears the drawn lines once post returns, so the next attempt starts on an empty
                // pad.
                gestureView.clearDrawlineState(0L);

            }

            @Override
            public void checkedSuccess() {

            }

            @Override
            public void checkedFail() {

            }
        });


        new ViewD<>().bind(mRootView, R.id.forget).click(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toActivity(ChangePwdActivity.class);
            }
        });
    }

}
