/*
 * Tests family-member management against the test server returned by TestSupport.server(). Screens
 * are built with Robolectric, requests deliver when idle() runs, and results are read from the
 * latest toast, from the list rows and from the server's own member search. Adding a member fills
 * name, phone and ID, asks for an SMS code, reads that code back with lastCode and commits; the
 * list screen reloads only when it is handed the add screen's result. swipeDelete replays the drag
 * that uncovers the delete button. Every test logs in the demo user first.
 */
package com.cynerio.nj.skq;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.system.SendVerifyCode;
import com.cynerio.nj.skq.api.user.comm.ModifyCommUser;
import com.cynerio.nj.skq.api.user.comm.SearchCommUser;
import com.cynerio.nj.skq.entitiy.CommUser;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.act.AddCommUserActivity;
import com.cynerio.nj.skq.ui.act.CommUserActivity;
import com.cynerio.nj.skq.ui.act.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.cynerio.nj.skq.TestSupport.idle;
import static com.cynerio.nj.skq.TestSupport.server;
import static com.cynerio.nj.skq.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Family members: list, swipe-delete, add with its checks and SMS code, refresh, limit of 3. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {
    // valid GB 11643 numbers (check digit computed; the first ends in X), none a registered user
    private static final String[] IDS = {"11010119800101007X", "110101201005050022", "440301197512120038", "110101202001010044"};
    /**
     * Paired with IDS by index; each member added in a test uses the phone and the ID at the same
     * index.
     */
    private static final String[] PHONES = {"13911112222", "13933334444", "13955556666", "13977778888"};

    @Test
    public void addMemberFromMineThenSwipeDelete() {
        TestSupport.loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Mine tab's view must exist before comm_user can be found, hence the idle after
        // switching.
        main.findViewById(R.id.main_mine).performClick();
        idle();
        main.findViewById(R.id.comm_user).performClick();
        android.content.Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CommUserActivity.class.getName(), open.getComponent().getClassName());
        CommUserActivity list = Robolectric.buildActivity(CommUserActivity.class, open).setup().get();
        idle();
        // The demo user starts with no members, and the add button shows while there are fewer
        // than three.
        assertEquals(0, rows(list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.add).getVisibility());

        list.findViewById(R.id.add).performClick();
        // The add screen is started for a result, and forResult.intent is kept so the result can
        // later be delivered to the list against the same request.
        ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddCommUserActivity.class.getName(), forResult.intent.getComponent().getClassName());
        AddCommUserActivity add = Robolectric.buildActivity(AddCommUserActivity.class, forResult.intent).setup().get();
        // The ID is typed in lower case; the masked row later ends in upper-case X, so the
        // lower-case letter is accepted.
        fill(add, "李小红", PHONES[0], IDS[0].toLowerCase());
        add.findViewById(R.id.send_sms).performClick();
        idle();
        assertFalse(add.findViewById(R.id.send_sms).isClickable()); // countdown running
        // The code typed is whatever the server recorded for this phone when send_sms ran.
        type(add, R.id.sms, server().lastCode(PHONES[0]));
        add.findViewById(R.id.commit).performClick();
        idle();
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        assertEquals(ActivityResult.REFRESH, shadowOf(add).getResultCode());

        // Without handing the result code and intent back, the list would keep showing its earlier
        // 0 rows; REFRESH makes it reload.
        shadowOf(list).receiveResult(forResult.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        assertEquals(1, rows(list).getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("李小红", text(row, R.id.name));
        // masked ID and phone (UtilCipher.transformation)
        assertEquals("1101**********007X", text(row, R.id.idNo));
        assertEquals("139****2222", text(row, R.id.phone));

        // The deletion must reach the server as well as the adapter, which serverMembers confirms.
        swipeDelete(list, 0);
        assertEquals(0, rows(list).getAdapter().getItemCount());
        assertTrue(serverMembers().isEmpty());
    }

    @Test
    public void addChecksInOrderAndSelfRefused() {
        TestSupport.loginDemo();
        AddCommUserActivity add = Robolectric.buildActivity(AddCommUserActivity.class).setup().get();
        // Each step fixes the field the previous step broke and breaks one later check, so the
        // toasts prove the order: name, phone (empty, then 10 digits), ID (empty, then a wrong
        // check digit, then a birth date that does not exist), code, the user's own ID, and the
        // code value itself.
        String[][] steps = {
                // name, phone, ID, code -> toast
                {"", PHONES[1], IDS[1], "123456", "请输入姓名"},
                {"张三", "", IDS[1], "123456", "请输入正确的手机号"},
                {"张三", "1391111222", IDS[1], "123456", "请输入正确的手机号"},
                {"张三", PHONES[1], "", "123456", "请输入正确的身份证"},
                {"张三", PHONES[1], IDS[1].substring(0, 17) + "3", "123456", "请输入正确的身份证"},
                {"张三", PHONES[1], "11010119800230001X", "123456", "请输入正确的身份证"},
                {"张三", PHONES[1], IDS[1], "", "请输入验证码"},
                {"张三", PHONES[1], TestSupport.DEMO_ID, "123456", "不可以添加自己"},
                {"张三", PHONES[1], IDS[1], "000000", "验证码错误"},
        };
        // One screen is reused: fill overwrites all three fields each time, and the screen must
        // stay open after every refusal.
        for (String[] s : steps) {
            fill(add, s[0], s[1], s[2]);
            type(add, R.id.sms, s[3]);
            add.findViewById(R.id.commit).performClick();
            idle();
            assertEquals(s[4], toast());
            assertFalse(add.isFinishing());
        }
        // no code is asked for a bad phone
        type(add, R.id.phone, "2391111222");
        add.findViewById(R.id.send_sms).performClick();
        idle();
        assertEquals("请输入正确的手机号", toast());
        assertNull(server().lastCode("2391111222"));
        assertEquals("发送验证码", ((TextView) add.findViewById(R.id.send_sms)).getText().toString());
        // None of the refused attempts added a member.
        assertTrue(serverMembers().isEmpty());
    }

    @Test
    public void addHiddenAtThreeMembersAndFourthRefused() {
        TestSupport.loginDemo();
        // The three members are added straight through requests, so only the list's handling of
        // the limit is exercised through the UI.
        for (int i = 0; i < 3; i++) {
            addByRequest("成员" + i, PHONES[i], IDS[i]);
        }
        CommUserActivity list = Robolectric.buildActivity(CommUserActivity.class).setup().get();
        idle();
        assertEquals(3, rows(list).getAdapter().getItemCount());
        // With three members the add button is GONE.
        assertEquals(View.GONE, list.findViewById(R.id.add).getVisibility());
        assertEquals("4403**********0038", text(row(list, 2), R.id.idNo));

        // the server holds the limit too
        AddCommUserActivity add = Robolectric.buildActivity(AddCommUserActivity.class).setup().get();
        fill(add, "成员3", PHONES[3], IDS[3]);
        add.findViewById(R.id.send_sms).performClick();
        idle();
        type(add, R.id.sms, server().lastCode(PHONES[3]));
        add.findViewById(R.id.commit).performClick();
        idle();
        assertEquals("最多添加3位家庭成员", toast());
        assertFalse(add.isFinishing());

        // Deleting the middle row leaves members 0 and 2 and brings the add button back.
        swipeDelete(list, 1);
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.add).getVisibility());
        assertEquals("成员2", text(row(list, 1), R.id.name));
    }

    /**
     * lastCode is read while the second request is being built, after the first has been posted
     * and before idle() runs. Both callbacks ignore the response, so a failure here only shows up
     * later in the row counts.
     */
    private static void addByRequest(String name, String phone, String idNo) {
        new SendVerifyCode(null, phone).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse res) {
            }
        });
        new ModifyCommUser(Type.UserAction.新增, idNo, name, phone, server().lastCode(phone)).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse res) {
            }
        });
        idle();
    }

    private static List<?> serverMembers() {
        // A one-element array carries the list out of the anonymous callback. The result is null
        // if the callback has not run by the time idle() returns.
        final List<?>[] out = new List[1];
        new SearchCommUser().post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse res) {
                out[0] = res.list("commUserList", CommUser.class);
            }
        });
        idle();
        return out[0];
    }

    /** Drags the row's top layer to the left, which reveals 删除, and taps it. */
    private static void swipeDelete(CommUserActivity list, int position) {
        // Child 1 of the row is the sliding top layer, and the delete view lies under it. The
        // touch starts 10 px from the right edge, moves 40 px left five times, and lifts 200 px
        // left after 60 ms. The assert requires the top layer to rest at exactly minus the delete
        // button's width, within half a pixel, before tapping it.
        View swipe = row(list, position);
        View surface = ((ViewGroup) swipe).getChildAt(1);
        View delete = swipe.findViewById(R.id.delete);
        long t = SystemClock.uptimeMillis();
        float y = swipe.getHeight() / 2f, x = swipe.getWidth() - 10;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        assertEquals(-delete.getWidth(), surface.getTranslationX(), 0.5f);
        delete.performClick();
        idle();
    }

    /**
     * Unlike BrowseJobsTest.row, no layout is forced here, so only rows the activity's own layout
     * has produced can be found.
     */
    private static RecyclerView rows(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerView);
    }

    private static View row(Activity a, int position) {
        return rows(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sets only name, phone and ID; the SMS field keeps its earlier text unless type sets it.
     */
    private static void fill(Activity a, String name, String phone, String idNo) {
        type(a, R.id.name, name);
        type(a, R.id.phone, phone);
        type(a, R.id.idNo, idNo);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
