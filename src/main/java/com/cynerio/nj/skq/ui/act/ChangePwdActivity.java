/*
 * Resets the password in two steps, shown as stacked fragments in one activity. ForgetPwdFragment
 * collects the ID number and the SMS code. When both pass their checks, the values and a
 * change-password flag are handed to SetGestureFragment, which is pushed on top. Both the title
 * back arrow and the system back key go through removeFragment. The system key closes the activity
 * only when removeFragment reports that nothing was removed.
 */
package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;
import android.view.View;

import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.ui.frag.ForgetPwdFragment;
import com.cynerio.nj.skq.ui.frag.SetGestureFragment;

public class ChangePwdActivity extends BaseActivity {
    private ForgetPwdFragment forgetPwdFragment = new ForgetPwdFragment();
    private SetGestureFragment setGestureFragment = new SetGestureFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment);
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        // The title arrow pops the top fragment instead of finishing the activity.
        title.back.click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
        title.title("重置密码");
        addFragment(forgetPwdFragment);
        forgetPwdFragment.login.commit.click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && means the SMS code is checked only after the ID passes, so at most one
                // error is shown.
                if (forgetPwdFragment.login.idNo.checkIdNo("请输入正确身份证号")
                        && forgetPwdFragment.login.sms.checkNull("请输入验证码")) {
                    title.title("重置密码");
                    // The ID is uppercased before being passed to the gesture step.
                    setGestureFragment.gesture.setID(forgetPwdFragment.login.idNo.text().toUpperCase());
                    setGestureFragment.gesture.setSms(forgetPwdFragment.login.sms.text());
                    setGestureFragment.gesture.setChangPwd(true);
                    addFragment(setGestureFragment);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first pops a fragment, for example from the gesture step back to the ID form. It
        // leaves the screen only when nothing was removed.
        if (!removeFragment()) {
            super.onBackPressed();
        }
    }
}
