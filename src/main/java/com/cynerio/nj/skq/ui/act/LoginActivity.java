/*
 * Login and registration flow made of swapped fragments, with the title text changed at each step.
 * If the User table returns any row, the screen goes straight to gesture check for the first
 * stored phone; otherwise LoginFragment is shown. On the login screen, a logged-in state stores
 * the phone and moves to gesture check. A not-logged-in state validates the phone and SMS code,
 * copies them into the set-gesture fragment, and adds the user-info step, which copies the name
 * and upper-cased ID and adds the set-gesture step. The title back arrow and the system back key
 * both remove the top fragment first.
 */
package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;
import android.view.View;

import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.ui.delegate.Login;
import com.cynerio.nj.skq.ui.dia.ChoiceLoginUserDia;
import com.cynerio.nj.skq.ui.frag.CheckGestureFragment;
import com.cynerio.nj.skq.ui.frag.LoginFragment;
import com.cynerio.nj.skq.ui.frag.SetGestureFragment;
import com.cynerio.nj.skq.ui.frag.SetUserInfoFragment;

import java.util.List;

public class LoginActivity extends BaseActivity {
	private LoginFragment loginFragment = new LoginFragment();

	private CheckGestureFragment checkGestureFragment = new CheckGestureFragment();
	private SetUserInfoFragment setUserInfoFragment = new SetUserInfoFragment();
	private SetGestureFragment setGestureFragment = new SetGestureFragment();
	/**
	 * Serves here only as the handle for select; no fields are set on it.
	 */
	private User user = new User();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fragment);

		title.bind(this);
		title.bindBack(R.id.back);
		title.bindTitle(R.id.title);
		title.back.click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFragment();
			}
		});
		title.title("登录/注册");

		loginFragment.login.state(new Login.State() {
			@Override
			public void call(String phone, boolean login) {
				if (login) {
					// This local User shadows the field and is the one that records the phone.
					User user = new User();
					user.setPhoneNumber(phone);
					user.addPhone();

					// The phone is read from the login delegate, not from the callback's phone
					// argument.
					toCheckGesture(loginFragment.login.phone());
				} else {
					if (loginFragment.login.phone.checkPhone("请输入正确手机号")
							&&loginFragment.login.sms.checkNull("请输入验证码")) {
						setGestureFragment.gesture.setPhone(loginFragment.login.phone.text());
						setGestureFragment.gesture.setSms(loginFragment.login.sms.text());
						setGestureFragment.gesture.setChangPwd(false);
						title.title("完善个人信息");
						addFragment(setUserInfoFragment);
					}
				}
			}
		});
		setUserInfoFragment.next.click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (setUserInfoFragment.name.checkNull("请输入姓名")
						&& setUserInfoFragment.ID.checkNull("请输入正确身份证")) {
					setGestureFragment.gesture.setName(setUserInfoFragment.name.text());
					// Upper-casing stores a lower-case x in the ID as X.
					setGestureFragment.gesture.setID(setUserInfoFragment.ID.text().toUpperCase());
					setGestureFragment.gesture.setChangPwd(false);
					title.title("设置手势密码");
					addFragment(setGestureFragment);
				}
			}
		});

		// An empty result sends the user to log in; otherwise the first row's phone goes to
		// gesture check.
		List<User> storedUsers = user.select(null);
		if (storedUsers.size() == 0) {
			addFragment(loginFragment);
		} else {
			toCheckGesture(storedUsers.get(0).getPhoneNumber());
		}
	}

	private void toCheckGesture(String phone) {
		checkGestureFragment.setPhone(phone);
		title.title("验证手势密码");
		// Tapping the phone opens a chooser. Picking a stored user swaps the phone; "other login"
		// loads the login fragment instead.
		checkGestureFragment.phone.click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceLoginUserDia dia = new ChoiceLoginUserDia(v.getContext());
				dia.changeUser(new ChoiceLoginUserDia.ChangeUser() {
					@Override
					public void onChange(User user) {
						checkGestureFragment.setPhone(user.getPhoneNumber());
					}
				}).otherLogin(new View.OnClickListener() {
					@Override
					public void onClick(View v) {loadFragment(loginFragment);
					}
				}).show(false);
			}
		});
		loadFragment(checkGestureFragment);
	}

	@Override
	public void onBackPressed() {
		// The activity handles back normally only when removeFragment returns false.
		if (!removeFragment()) {
			super.onBackPressed();
		}
	}
}
