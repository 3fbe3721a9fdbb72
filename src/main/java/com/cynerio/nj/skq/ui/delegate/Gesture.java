/*
 * Drives a two-step gesture-password setup. The user draws a pattern and then draws it again to
 * confirm it. The confirmed pattern is hashed with MD5 and sent either as a password reset or as a
 * new registration, chosen by the setChangPwd flag. The bind and set methods must run before
 * drawing starts, because the draw callback reads tip, the indicator and the phone, sms, name and
 * ID fields. mIsFirstInput and mFirstPassword carry state between the two draws, and a successful
 * server reply saves the user locally and closes the screen.
 */
package com.cynerio.nj.skq.ui.delegate;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.delegate.TextViewD;
import com.cynerio.baselib.ui.delegate.ViewGroupD;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.utils.UtilCipher;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.user.ResetPwd;
import com.cynerio.nj.skq.api.user.UserRegister;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.ui.widget.GestureView;
import com.cynerio.nj.skq.ui.widget.LockIndicator;

public class Gesture extends ViewGroupD {

    //lock
    private GestureView mGestureContentView;
    private LockIndicator mLockIndicator;
    /**
     * Shows prompts and errors; bindTip must run before any drawing because the callback writes to
     * it without a null check.
     */
    public TextViewD tip = new TextViewD();
    //第一次输入密码的标志
    private boolean mIsFirstInput = true;
    //用于第一次输入密码的保存
    private String mFirstPassword = null;
    private boolean isFromPwdRest = false;
    /**
     * Sent with the server request; they are read only once the second draw matches, so the
     * setters can run at any point before that.
     */
    private String phone, sms, name, ID;

    public Gesture bindTip(int id) {
        tip.bind(this, id);
        return this;
    }

    public Gesture bindLockIndicator(int id) {
        mLockIndicator = (LockIndicator) mView.findViewById(id);
        return this;
    }

    /**
     * Needs mView to be bound already, since the lookup runs on it; of the three callbacks only
     * onGestureCodeInput does any work.
     */
    public Gesture bindGestureView(int id) {
        mGestureContentView = (GestureView) mView.findViewById(id);
        mGestureContentView.setGestureCallBack(false, "", new GestureView.GestureCallBack() {
            @Override
            public void checkedSuccess() {

            }

            @Override
            public void checkedFail() {

            }

            @Override
            public void onGestureCodeInput(String inputcode) {

                // A too-short draw is rejected without touching mIsFirstInput, so the user stays
                // on the same step.
                if (!isInputPassValidate(inputcode)) {
                    tip.setText("至少连接4个点");
                    tip.setTextColor(getColor(R.color.red));
                    mGestureContentView.clearDrawlineState(0L);
                    return;
                }

                if (mIsFirstInput) {
                    tip.setText("再次绘制解锁图案");
                    tip.setTextColor(getColor(android.R.color.tertiary_text_dark));
                    // Keeps the first draw for the comparison and shows it on the indicator.
                    mFirstPassword = inputcode;
                    updateCodeList(inputcode);
                    mGestureContentView.clearDrawlineState(0L);
                } else {
                    if (inputcode.equals(mFirstPassword)) {
                        tip.setText("设置您的手势密码");
                        tip.setTextColor(getColor(android.R.color.tertiary_text_dark));

                        mGestureContentView.clearDrawlineState(0L);
                        // The flag from setChangPwd picks a reset or a registration for the
                        // confirmed pattern.
                        if (isFromPwdRest) {
                            initUserPwdResetRequest(inputcode);
                        } else {
                            initUserRegisterRequest(inputcode);
                        }
                    } else {
                        tip.setText("与上一次绘制不一致，请重新绘制");
                        tip.setTextColor(getColor(R.color.red));
                        if (getActivity() != null) {
                            //左右移动动画
                            Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_gesture_lock);
                            tip.mView.startAnimation(shakeAnimation);
                        }

                        //保持绘制的线，1.3秒后清除
                        mGestureContentView.clearDrawlineState(1300L);

                        mIsFirstInput = true;
                        return;
                    }
                }
                // Reached after an accepted first draw and after a matching second draw.
                mIsFirstInput = false;
            }


        });
        return this;
    }

    public Gesture setChangPwd(boolean isFromPwdRest) {
        this.isFromPwdRest = isFromPwdRest;
        return this;
    }

    public Gesture setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public Gesture setSms(String sms) {
        this.sms = sms;
        return this;
    }

    public Gesture setName(String name) {
        this.name = name;
        return this;
    }

    public Gesture setID(String ID) {
        this.ID = ID;
        return this;
    }

    /**
     * 更新指示器
     */
    private void updateCodeList(String password) {
        // 更新选择的图案
        if (mLockIndicator != null) {
            // The indicator is optional; without bindLockIndicator nothing is drawn.
            mLockIndicator.setPath(password);
        }
    }

    /**
     * 检查输入的密码是否符合要求
     */
    private boolean isInputPassValidate(String password) {
        // Null or empty input fails, and so does any code shorter than 4 characters: "0124"
        // passes, "012" fails.
        if (TextUtils.isEmpty(password) || password.length() < 4) {
            return false;
        }
        return true;
    }

    /**
     * 上传重置密码
     */
    private void initUserPwdResetRequest(String password) {
        // Only the MD5 hash is sent and stored, never the raw gesture code.
        final String md5Pwd = UtilCipher.MD5(password);
        new ResetPwd(
                ID,
                sms,
                md5Pwd).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse res) {
                UtilApp.showToast("重置成功,请登录");
                // After the server accepts, the local record for ID gets the new hash, and the
                // screen closes.
                new User().updatePwd(ID, md5Pwd);
                Gesture.this.finish();
            }
        });
    }

    /**
     * 上传注册信息
     */
    private void initUserRegisterRequest(String password) {
        final String md5Pwd = UtilCipher.MD5(password);
        new UserRegister(phone, sms, name, ID, md5Pwd, "", "").post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse res) {
                // Stores a local User built from the same values that were sent, passing "ID!=?"
                // with ID as its argument, then closes the screen.
                new User(name, ID, phone, md5Pwd).insert("ID!=?", ID);
                Gesture.this.finish();
            }
        });

    }


}
