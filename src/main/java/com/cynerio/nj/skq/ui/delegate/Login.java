/*
 * Backs a phone-login form. The send button requests an SMS code for the typed ID number and
 * phone, and a successful reply starts a 60-second countdown that disables the button. The commit
 * button checks the phone and the code, asks the server whether that phone is registered, and
 * passes the answer to the State callback. setCheckPhoneForLogin must run after bindCommit, and
 * onDestry cancels the countdown.
 */
package com.cynerio.nj.skq.ui.delegate;

import android.os.CountDownTimer;
import android.view.View;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.delegate.EditTextD;
import com.cynerio.baselib.ui.delegate.TextViewD;
import com.cynerio.baselib.ui.delegate.ViewD;
import com.cynerio.baselib.ui.delegate.ViewGroupD;
import com.cynerio.nj.skq.api.system.SendVerifyCode;
import com.cynerio.nj.skq.api.user.CheckPhoneReg;

import org.json.JSONObject;

public class Login extends ViewGroupD {


    public EditTextD idNo = new EditTextD(), phone = new EditTextD(), sms = new EditTextD();
    public TextViewD sendSMS = new TextViewD();
    public ViewD commit = new ViewD();
    /**
     * Counts down 60 s in 1 s steps and shows whole seconds left, so 42,300 ms left shows "42s";
     * the button stays unclickable until onFinish restores its label.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        public void onTick(long millisUntilFinished) {
            sendSMS.mView.setText(millisUntilFinished / 1000 + "s");
            sendSMS.mView.setClickable(false);
        }

        public void onFinish() {
            sendSMS.mView.setText("发送验证码");
            sendSMS.mView.setClickable(true);
        }
    };
    /**
     * The default does nothing, so commit still works without state(); install a real handler
     * through state() to act on the result.
     */
    private State state = new State() {
        @Override
        public void call(String phone, boolean regFlag) {

        }
    };

    public Login bindIdNo(int id) {
        idNo.bind(this, id);
        return this;
    }

    public Login bindPhone(int id) {
        phone.bind(this, id);
        return this;
    }

    public Login bindSMS(int id) {
        sms.bind(this, id);
        return this;
    }

    public Login bindSend(int id) {
        sendSMS.bind(this, id);
        sendSMS.click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current idNo and phone text is sent as typed, with no checks, and the
                // countdown starts only inside onResponse.
                new SendVerifyCode(idNo.text(), phone.text()).post(new CallBack() {

                    @Override
                    protected void onResponse(BaseResponse res) {
                        timer.start();
                    }
                });
            }
        });
        return this;
    }

    public Login bindCommit(int id) {
        commit.bind(this, id);
        return this;
    }

    /**
     * Attaches to commit, so bindCommit, bindPhone and bindSMS must have run first.
     */
    public void setCheckPhoneForLogin() {
        commit.click(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each check stops the submit when it fails, so no request is sent.
                if (!phone.checkPhone("请输入正确手机号")) {
                    return;
                }
                if (!sms.checkNull("请输入验证码")) {
                    return;
                }

                new CheckPhoneReg(phone.text(), sms.text()).post(new CallBack() {
                    @Override
                    protected void onResponse(BaseResponse res) {
                        JSONObject body = res.jsonBody();
                        // optString yields an empty string when the key is absent, so anything but
                        // "1", including a missing flag, counts as not registered.
                        String regFlag = body.optString("regFlag");
                        //返回regFlag   用于标示 当前用户是否已注册  1：已注册
                        state.call(phone.text(), "1".equals(regFlag));
                    }
                });
            }
        });

    }

    public String phone() {
        return phone.text();
    }

    @Override
    public void onDestry() {
        // Stops the ticks so they no longer touch the button's view after teardown.
        timer.cancel();
        super.onDestry();
    }

    public Login state(State state) {
        this.state = state;
        return this;
    }

    public interface State {
        void call(String phone, boolean exist);
    }
}
