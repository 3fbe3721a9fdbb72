/*
 * Contact screen with a call button, a feedback button and an unread marker. On every resume it
 * asks the feedback library for the unread count and shows a dot when the count is above zero. The
 * call button dials the hospital phone obtained through HosInfo. The feedback button opens the
 * feedback screen and attaches the phone, name and id number of the signed-in user when there is
 * one.
 */
package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynerio.baselib.utils.UtilSystem;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.HosInfo;
import com.cynerio.nj.skq.env.UserEnv;
import com.tzj.ali.feedback.util.UtilFeedBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_us);

        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);

        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("联系我们");

        num = (TextView) findViewById(R.id.num);
        // Cleared so that no marker shows until the unread count arrives.
        num.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilFeedBack.getUnreadCount(new UtilFeedBack.IUnreadCountCallback() {
            @Override
            public void onSuccess(final int unreadCount) {
                // 获取未读消息数成功，更新 UI。
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Posted to the UI thread before touching the view. E.g. 2 unread shows ●,
                        // and 0 shows nothing.
                        num.setText(unreadCount > 0 ? "●" : "");
                    }
                });
            }

            // On failure the marker keeps whatever text it had.
            @Override
            public void onError(int code, String msg) {
                // 获取未读消息数失败
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.call) {
            HosInfo.get(new HosInfo.CallBack() {
                @Override
                public void call(HosInfo hosInfo) {
                    // No call is made when HosInfo returns no hospital info.
                    if (hosInfo != null) {
                        String phone = hosInfo.getPhone();
                        // When several numbers are joined by a slash, only the first is dialled,
                        // e.g. "1234/5678" dials 1234.
                        if (phone.contains("/")) {
                            phone = phone.split("/")[0];
                        }
                        UtilSystem.call(ContactUsActivity.this, phone);
                    }
                }
            });
        } else if (id == R.id.feedback) {
            feedBack();
        }
    }

    private void feedBack() {

        JSONObject extInfo = new JSONObject();

        try {
            // With no signed-in user, the feedback screen opens with an empty extInfo object.
            if (UserEnv.current != null) {
                extInfo.put("phone", UserEnv.current.getPhoneNumber());
                extInfo.put("name", UserEnv.current.getUserName());
                extInfo.put("idNo", UserEnv.current.getUserIdNo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UtilFeedBack.openActivity(extInfo);
    }
}
