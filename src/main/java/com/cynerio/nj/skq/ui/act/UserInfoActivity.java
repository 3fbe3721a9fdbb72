/*
 * Shows the signed-in user's name, id number, birthday and phone from UserEnv.current, and picks
 * the male or female avatar from isMan. The exit button signs out by calling User.logoutUpdate,
 * clears the app's web cookies through UtilSystem, then finishes the screen.
 */
package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerio.baselib.ui.delegate.ViewD;
import com.cynerio.baselib.utils.UtilSystem;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.env.UserEnv;

public class UserInfoActivity extends BaseActivity {


    private TextView name;
    private TextView idNo;
    private TextView birthday;
    private TextView phone;
    private ImageView head;
    private ViewD exit = new ViewD();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_info);
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("账户详情");
        name = (TextView) findViewById(R.id.name);
        idNo = (TextView) findViewById(R.id.idNo);
        birthday = (TextView) findViewById(R.id.birthday);
        phone = (TextView) findViewById(R.id.phone);
        head = (ImageView) findViewById(R.id.head);

        // Values are read once here, so changes to UserEnv.current while this screen is open are
        // not shown.
        name.setText(UserEnv.current.getUserName());
        idNo.setText(UserEnv.current.getUserIdNo());
        birthday.setText(UserEnv.current.gitBirthday());
        phone.setText(UserEnv.current.getPhoneNumber());
        if (UserEnv.current.isMan()) {
            head.setImageResource(R.drawable.user_man);
        } else {
            head.setImageResource(R.drawable.user_woman);
        }
        // Logout state is updated before cookies are cleared and the activity closes; nothing here
        // opens another screen, so the user returns to whatever screen was below.
        exit.bind(this, R.id.exit).click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new User().logoutUpdate();
                UtilSystem.clearCookies(getApplicationContext());
                finish();
            }
        });

    }
}
