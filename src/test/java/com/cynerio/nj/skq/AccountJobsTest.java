/*
 * Robolectric tests that drive the account screens through their views. They cover registering by
 * phone, SMS code, name, ID number and a drawn gesture; logging in with the gesture; picking,
 * deleting and replacing stored phones; resetting the gesture; and showing user info and logging
 * out. Each test builds its activities and clicks or types into views found through the fragment
 * on screen. It then calls TestSupport.idle to run the queued work and server answers before
 * asserting on toasts, views and the stored User rows. The helpers at the end turn a digit string
 * into touch events on the gesture pad, and a swipe into events on a list row.
 */
package com.cynerio.nj.skq;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cynerio.baselib.utils.UtilCipher;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.act.ChangePwdActivity;
import com.cynerio.nj.skq.ui.act.LoginActivity;
import com.cynerio.nj.skq.ui.act.MainActivity;
import com.cynerio.nj.skq.ui.act.UserInfoActivity;
import com.cynerio.nj.skq.ui.frag.CheckGestureFragment;
import com.cynerio.nj.skq.ui.frag.ForgetPwdFragment;
import com.cynerio.nj.skq.ui.frag.LoginFragment;
import com.cynerio.nj.skq.ui.frag.MineFragment;
import com.cynerio.nj.skq.ui.frag.SetGestureFragment;
import com.cynerio.nj.skq.ui.frag.SetUserInfoFragment;
import com.cynerio.nj.skq.ui.widget.GestureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, gesture login, switching the stored user, reset password, user info and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String NEW_PHONE = "13912345678";
    // valid GB 11643 number (check digit 6), a woman (17th digit even)
    private static final String NEW_ID = "320102199505051246";

    @Test
    public void registerStoresTheUserLocally() {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = view(act, LoginFragment.class);
        type(login, R.id.phone, NEW_PHONE);
        // This phone is not stored, so once the code is accepted the user info form is shown.
        sendCodeAndCommit(login, NEW_PHONE);

        View info = view(act, SetUserInfoFragment.class);
        type(info, R.id.name, "赵小红");
        type(info, R.id.ID, NEW_ID);
        // Next, with a valid name and ID number, opens the gesture screen.
        info.findViewById(R.id.next).performClick();
        TestSupport.idle();
        GestureView pad = pad(act, SetGestureFragment.class);
        // The same gesture is drawn twice: first to set it, then to confirm it.
        draw(pad, "03678");
        draw(pad, "03678");
        TestSupport.idle();

        // Storing the user after the confirmed gesture finishes the login activity.
        assertTrue(act.isFinishing());
        User stored = new User().selectByPhone(NEW_PHONE);
        assertEquals("赵小红", stored.getUserName());
        assertEquals(NEW_ID, stored.getUserIdNo());
        // The password column holds the MD5 of the gesture digits, not the digits themselves.
        assertEquals(UtilCipher.MD5("03678"), stored.getPwd());
    }

    @Test
    public void registerFormChecksPhoneCodeNameAndId() {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = view(act, LoginFragment.class);
        TextView send = login.findViewById(R.id.send_sms);
        // Ten digits fail the phone check before the code is looked at.
        type(login, R.id.phone, "1391234567");
        login.findViewById(R.id.commit).performClick();
        assertEquals("请输入正确手机号", TestSupport.toast());
        type(login, R.id.phone, NEW_PHONE);
        login.findViewById(R.id.commit).performClick();
        assertEquals("请输入验证码", TestSupport.toast());

        send.performClick();
        TestSupport.idle();
        // Sending starts a 60-second countdown on the button, which cannot be clicked while it
        // runs.
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isClickable());
        // Types a code sure to differ from the one the server sent: 111111 if the server sent
        // 000000, and 000000 otherwise.
        type(login, R.id.sms, "000000".equals(TestSupport.server().lastCode(NEW_PHONE)) ? "111111" : "000000");
        login.findViewById(R.id.commit).performClick();
        TestSupport.idle();
        assertEquals("验证码错误", TestSupport.toast());
        // Moving the clock 60 seconds on ends the countdown and restores the button's text and
        // clickability.
        TestSupport.idleFor(60000);
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // The right code for an unknown phone moves on to the user info form.
        type(login, R.id.sms, TestSupport.server().lastCode(NEW_PHONE));
        login.findViewById(R.id.commit).performClick();
        TestSupport.idle();
        View info = view(act, SetUserInfoFragment.class);
        info.findViewById(R.id.next).performClick();
        // An empty name is caught first; the missing ID number is caught after a name is typed.
        assertEquals("请输入姓名", TestSupport.toast());
        type(info, R.id.name, "赵小红");
        info.findViewById(R.id.next).performClick();
        assertEquals("请输入正确身份证", TestSupport.toast());
        // The form was refused, so no gesture screen has been added.
        assertNull(act.getSupportFragmentManager().findFragmentByTag(SetGestureFragment.class.getName()));
    }

    @Test
    public void gestureLoginMakesTheCurrentUser() {
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = view(act, LoginFragment.class);
        type(login, R.id.phone, TestSupport.DEMO_PHONE);
        sendCodeAndCommit(login, TestSupport.DEMO_PHONE);

        // The stored demo phone leads to the gesture check screen, which shows that phone.
        View check = view(act, CheckGestureFragment.class);
        assertEquals(TestSupport.DEMO_PHONE, ((TextView) check.findViewById(R.id.phone)).getText().toString());
        GestureView pad = pad(act, CheckGestureFragment.class);
        // A wrong gesture shows an error toast, sets no current user and leaves the screen open.
        draw(pad, "1234");
        TestSupport.idle();
        assertEquals("手势密码错误", TestSupport.toast());
        assertNull(UserEnv.current);
        assertFalse(act.isFinishing());

        draw(pad, TestSupport.DEMO_GESTURE);
        TestSupport.idle();
        assertEquals("登录成功", TestSupport.toast());
        assertTrue(act.isFinishing());
        assertEquals(TestSupport.DEMO_ID, UserEnv.current.getUserIdNo());
        User current = new User().selectCurrent();
        assertEquals(TestSupport.DEMO_NAME, current.getUserName());
        assertEquals(UtilCipher.MD5(TestSupport.DEMO_GESTURE), current.getPwd());
        // Logging in keeps a single stored row for the user.
        assertEquals(1, new User().select(null).size());

        // the stored phone opens the gesture screen directly next time
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View check2 = view(again, CheckGestureFragment.class);
        assertEquals(TestSupport.DEMO_PHONE, ((TextView) check2.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void switchDeleteAndOtherLoginFromStoredPhones() {
        // addPhone stores each phone number with no other user data set.
        for (String phone : new String[]{TestSupport.DEMO_PHONE, "13900000001", "13900000002"}) {
            User u = new User();
            u.setPhoneNumber(phone);
            u.addPhone();
        }
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = view(act, CheckGestureFragment.class).findViewById(R.id.phone);
        assertEquals(TestSupport.DEMO_PHONE, phone.getText().toString());

        // Clicking the phone opens a dialog listing the three stored phones.
        RecyclerView rows = openChoice(phone);
        assertEquals(3, rows.getChildCount());
        ((View) rows.getChildAt(2).findViewById(R.id.phone).getParent()).performClick();
        TestSupport.idle();
        assertEquals("13900000002", phone.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        rows = openChoice(phone);
        View row = rows.getChildAt(0);
        // A left swipe slides the row content left to uncover its delete button.
        swipeLeft(row);
        assertTrue(((View) row.findViewById(R.id.phone).getParent()).getTranslationX() < 0);
        // Deleting the first row removes the stored phone and its list entry. The phone shown on
        // screen then changes to the first phone left in the list.
        row.findViewById(R.id.delete).performClick();
        TestSupport.idle();
        assertNull(new User().selectByPhone(TestSupport.DEMO_PHONE));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("13900000001", phone.getText().toString());

        Dialog dia = ShadowDialog.getLatestDialog();
        // The new-user button closes the dialog, shows the login form and removes the gesture
        // check screen.
        dia.findViewById(R.id.new_user).performClick();
        TestSupport.idle();
        assertFalse(dia.isShowing());
        Fragment form = act.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
        assertTrue(form.isVisible());
        assertNull(act.getSupportFragmentManager().findFragmentByTag(CheckGestureFragment.class.getName()));
    }

    @Test
    public void resetPasswordFromForgetOnGestureScreen() {
        // After loginDemo the login screen opens on the gesture check, whose forget link starts
        // ChangePwdActivity.
        TestSupport.loginDemo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        view(login, CheckGestureFragment.class).findViewById(R.id.forget).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), intent.getComponent().getClassName());

        ChangePwdActivity act = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        View forget = view(act, ForgetPwdFragment.class);
        // The reset form takes the ID number and the code sent to the demo phone.
        type(forget, R.id.idNo, TestSupport.DEMO_ID);
        sendCodeAndCommit(forget, TestSupport.DEMO_PHONE);
        GestureView pad = pad(act, SetGestureFragment.class);
        draw(pad, "2468");
        draw(pad, "2468");
        TestSupport.idle();

        assertEquals("重置成功,请登录", TestSupport.toast());
        assertTrue(act.isFinishing());
        // The stored password becomes the MD5 of the new gesture.
        assertEquals(UtilCipher.MD5("2468"), new User().selectById(TestSupport.DEMO_ID).getPwd());
        // the server takes the new gesture
        draw(pad(login, CheckGestureFragment.class), "2468");
        TestSupport.idle();
        assertEquals("登录成功", TestSupport.toast());
    }

    @Test
    public void resetChecksIdAndGestureRules() {
        ChangePwdActivity act = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        View forget = view(act, ForgetPwdFragment.class);
        // A wrong check digit stops the form before the code is checked, so no gesture screen
        // opens.
        type(forget, R.id.idNo, "320106199003071235");
        type(forget, R.id.sms, "123456");
        forget.findViewById(R.id.commit).performClick();
        assertEquals("请输入正确身份证号", TestSupport.toast());
        assertNull(act.getSupportFragmentManager().findFragmentByTag(SetGestureFragment.class.getName()));

        type(forget, R.id.idNo, TestSupport.DEMO_ID);
        sendCodeAndCommit(forget, TestSupport.DEMO_PHONE);
        TextView tip = view(act, SetGestureFragment.class).findViewById(R.id.tip);
        GestureView pad = pad(act, SetGestureFragment.class);
        // Three points are too few, so they are not kept as a first drawing.
        draw(pad, "012");
        assertEquals("至少连接4个点", tip.getText().toString());
        // Four points are kept, and the tip asks for the same drawing again.
        draw(pad, "0125");
        assertEquals("再次绘制解锁图案", tip.getText().toString());
        // A different second drawing throws away the first one.
        draw(pad, "0124");
        assertEquals("与上一次绘制不一致，请重新绘制", tip.getText().toString());
        // the mismatch restarts: the next drawing is a first one again
        draw(pad, "0124");
        assertEquals("再次绘制解锁图案", tip.getText().toString());
        // Two equal drawings in a row finish the reset and close the screen.
        draw(pad, "0124");
        TestSupport.idle();
        assertTrue(act.isFinishing());
        assertEquals("重置成功,请登录", TestSupport.toast());
    }

    @Test
    public void userInfoShowsTheUserAndExitLogsOut() {
        TestSupport.loginDemo();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) main.get().findViewById(R.id.main_mine)).performClick();
        TestSupport.idle();
        View mine = view(main.get(), MineFragment.class);
        TextView name = mine.findViewById(R.id.name);
        assertEquals(TestSupport.DEMO_NAME, name.getText().toString());
        assertEquals(UtilCipher.transformation(TestSupport.DEMO_PHONE),
                ((TextView) mine.findViewById(R.id.phone)).getText().toString());

        // The user row starts UserInfoActivity, which shows the user's details in full.
        main.get().findViewById(R.id.user).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        assertEquals(TestSupport.DEMO_NAME, text(info, R.id.name));
        assertEquals(TestSupport.DEMO_ID, text(info, R.id.idNo));
        // The birthday shown is taken from the ID number.
        assertEquals("1990-03-07", text(info, R.id.birthday));
        assertEquals(TestSupport.DEMO_PHONE, text(info, R.id.phone));
        // The demo ID number belongs to a man, so the man's head image is shown.
        assertEquals(R.drawable.user_man, shadowOf(((android.widget.ImageView) info.findViewById(R.id.head)).getDrawable()).getCreatedFromResId());

        // A cookie is set first so the test can show that exit clears cookies.
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "s=1");
        info.findViewById(R.id.exit).performClick();
        TestSupport.idle();
        assertTrue(info.isFinishing());
        assertNull(UserEnv.current);
        assertNull(new User().selectCurrent());
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));

        // Pausing and resuming main refreshes the mine screen, which now shows no name.
        main.pause().resume();
        TestSupport.idle();
        assertEquals("", name.getText().toString());
    }

    // ---------------------------------------------------------------- steps

    private static View view(FragmentActivity act, Class<? extends Fragment> cls) {
        // idle runs pending fragment transactions before the lookup. Fragments are found by a tag
        // equal to their class name, and the test fails unless the fragment is present and
        // visible.
        TestSupport.idle();
        Fragment f = act.getSupportFragmentManager().findFragmentByTag(cls.getName());
        assertTrue(cls.getSimpleName() + " shown", f != null && f.isVisible());
        return f.getView();
    }

    private static GestureView pad(FragmentActivity act, Class<? extends Fragment> cls) {
        GestureView pad = view(act, cls).findViewById(R.id.gestureView);
        // Gives the pad time to lay out, because draw places its touches using the pad's width and
        // height.
        TestSupport.idleFor(50);
        assertTrue("pad laid out", pad.getWidth() > 0);
        return pad;
    }

    /** Draws the code on the 3x3 pad: down on its first point, through the others, up. */
    private static void draw(GestureView pad, String code) {
        // The code needs at least one digit. Each of its n digits gets one event at that cell's
        // centre, using the same sums as LockIndicator, and a final event repeats the last point.
        // For 036 that is down at 0, moves at 3 and 6, then up at 6, with events 10 ms apart.
        // Digit 3 is column 0, row 1, so x = width/6 and y = height/2.
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= code.length(); k++) {
            // Math.min clamps k = length to the last digit for the up event.
            int i = code.charAt(Math.min(k, code.length() - 1)) - '0';
            float x = pad.getWidth() * (i % 3 * 2 + 1) / 6f;
            float y = pad.getHeight() * (i / 3 * 2 + 1) / 6f;
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == code.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + k * 10, action, x, y, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // Down near the right edge, a 50-pixel move left, a move to x = 10, then up there, all at
        // mid-height.
        float[] xs = {row.getWidth() - 10, row.getWidth() - 60, 10, 10};
        for (int k = 0; k < xs.length; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + k * 10, action, xs[k], y, 0);
            row.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static RecyclerView openChoice(TextView phone) {
        // idleFor(50) gives the dialog time to show; the latest dialog is then taken as the phone
        // picker.
        phone.performClick();
        TestSupport.idleFor(50);
        Dialog dia = ShadowDialog.getLatestDialog();
        assertTrue(dia.isShowing());
        return dia.findViewById(R.id.recyclerView);
    }

    /** Sends the SMS code, types the code the server sent to the phone and commits the form. */
    private static void sendCodeAndCommit(View form, String phone) {
        // The send runs to completion before lastCode reads the code the server issued for that
        // phone.
        form.findViewById(R.id.send_sms).performClick();
        TestSupport.idle();
        type(form, R.id.sms, TestSupport.server().lastCode(phone));
        form.findViewById(R.id.commit).performClick();
        TestSupport.idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
