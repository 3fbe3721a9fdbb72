/*
 * A form screen that adds another patient under the signed-in user, after the phone number is
 * confirmed with an SMS code. The send-code button posts SendVerifyCode for a valid phone and
 * starts a shared 60-second CountDownTimer, which keeps the button disabled. The commit button
 * checks the fields and refuses the user's own ID. It then posts ModifyCommUser with
 * Type.UserAction.新增, returns ActivityResult.REFRESH to the caller and closes. The timer is
 * cancelled in onDestroy so it stops updating the button after the screen is gone.
 */
package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.utils.UtilCheck;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.system.SendVerifyCode;
import com.cynerio.nj.skq.api.user.comm.ModifyCommUser;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.env.UserEnv;

public class AddCommUserActivity extends BaseActivity implements View.OnClickListener {
    private TextView idNo;
    private TextView name;
    private TextView phone;
    private TextView sms;
    private TextView sendSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_comm_user);
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("添加就诊人");
        idNo = (TextView) findViewById(R.id.idNo);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        sms = (TextView) findViewById(R.id.sms);
        sendSms = (TextView) findViewById(R.id.send_sms);
        sendSms.setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_sms:
                // The empty check comes first, so isPhone only sees non-empty text. No code is
                // requested for a bad number.
                if (TextUtils.isEmpty(phone.getText()) || !UtilCheck.isPhone(phone.getText().toString())) {
                    showToast("请输入正确的手机号");
                    return;
                }
                showProgress();
                new SendVerifyCode(null,phone.getText().toString()).post(new CallBack() {
                    @Override
                    protected void onResponse(BaseResponse response) {
                        // The countdown starts only when a response arrives, so if the request
                        // fails the button stays usable for another try.
                        timer.start();
                    }

                    @Override
                    protected void onEnd() {
                        dismissProgress();
                    }
                });
                break;
            case R.id.commit:
                // The checks run in a fixed order: name, phone, ID, SMS code. The first failure
                // shows its toast and returns, so only one message appears per tap.
                if (TextUtils.isEmpty(name.getText())) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone.getText()) || !UtilCheck.isPhone(phone.getText().toString())) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(idNo.getText()) || !UtilCheck.ID.isID(idNo.getText().toString())) {
                    showToast("请输入正确的身份证");
                    return;
                }
                if (TextUtils.isEmpty(sms.getText())) {
                    showToast("请输入验证码");
                    return;
                }
                // The entered ID is uppercased so a lowercase letter in it still matches. The
                // stored ID is compared as it is. UserEnv.current must already be set here.
                if (idNo.getText().toString().toUpperCase().equals(UserEnv.current.getUserIdNo())) {
                    showToast("不可以添加自己");
                    return;
                }
                showProgress();
                // The ID is sent uppercased, in the same form used for the self check above.
                new ModifyCommUser(Type.UserAction.新增, idNo.getText().toString().toUpperCase(), name.getText().toString(), phone.getText().toString(), sms.getText().toString()).post(new CallBack() {
                    @Override
                    protected void onResponse(BaseResponse response) {
                        showToast("添加成功");
                        // REFRESH tells the opening screen that its patient list has changed.
                        setResult(ActivityResult.REFRESH);
                        finish();
                    }

                    @Override
                    protected void onEnd() {
                        dismissProgress();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching sendSms after the activity is
        // destroyed.
        timer.cancel();
    }

    /**
     * Runs 60000 ms and ticks every 1000 ms. The label is whole seconds by integer division, so
     * 58700 ms left shows "58s".
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendSms.setText(millisUntilFinished / 1000 + "s");
            // The button is disabled again on every tick, so it cannot be clicked during the
            // countdown.
            sendSms.setClickable(false);
        }

        @Override
        public void onFinish() {
            // When time runs out, the label is restored and the button accepts clicks again.
            sendSms.setText("发送验证码");
            sendSms.setClickable(true);
        }
    };
}
