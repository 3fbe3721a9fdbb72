/*
 * Tests outpatient payments: the home tab's pay button, MyPaymentActivity's unpaid and paid tabs,
 * the pay-method screen and the family-member switch. openPayments logs in the demo user and
 * follows the home click to a built MyPaymentActivity. tab, row and texts then read its lists;
 * texts flattens a row's visible TextViews into a '|'-joined string that the assertions search.
 * The 2000dp-high screen qualifier gives the lists room to lay out rows, which
 * findViewHolderForAdapterPosition needs before it returns a holder. The @After hook sets the
 * Alipay answer back to unpaid, so a paid answer does not carry into the next test.
 */
package com.cynerio.nj.skq;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.system.SendVerifyCode;
import com.cynerio.nj.skq.api.user.comm.ModifyCommUser;
import com.cynerio.nj.skq.entitiy.PreNoInfo;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.act.ChoicePayWay4PaymentActivity;
import com.cynerio.nj.skq.ui.act.MainActivity;
import com.cynerio.nj.skq.ui.act.MyPaymentActivity;
import com.cynerio.nj.skq.ui.frag.HomeFragment;
import com.tzj.ali.pay.PaidAlipay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outpatient payments: MyPaymentActivity's tabs, patient switch, paying a fee. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PaymentJobsTest {

    /**
     * Ignores every answer. It is used where a request only has to reach the server, such as
     * sending a code or adding a family member.
     */
    private static final CallBack NONE = new CallBack() {
        @Override
        protected void onResponse(BaseResponse res) {
        }
    };

    @After
    public void unpaid() {
        PaidAlipay.set(false);
    }

    /** Home 缴费 -> MyPaymentActivity (demo patient logged in). */
    private MyPaymentActivity openPayments() {
        TestSupport.loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(home instanceof HomeFragment);
        home.getView().findViewById(R.id.pay).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPaymentActivity.class.getName(), intent.getComponent().getClassName());
        MyPaymentActivity act = Robolectric.buildActivity(MyPaymentActivity.class, intent).setup().get();
        TestSupport.idle();
        return act;
    }

    /** The list of tab i (0 未缴费, 1 已缴费), shown first. */
    private static RecyclerView tab(MyPaymentActivity act, int i) {
        // setCurrentItem plus idle lets the pager attach tab i before the list is read from its
        // fragment's view.
        ViewPager pager = (ViewPager) act.findViewById(R.id.viewPager);
        pager.setCurrentItem(i);
        TestSupport.idle();
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return (RecyclerView) f.getView().findViewById(R.id.swipe_target_touch);
    }

    private static View row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // ends here in a NullPointerException.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** All visible texts under v, joined by "|". */
    private static String texts(View v) {
        // A hidden layout drops its whole subtree. That is how a folded row's item lines disappear
        // from the text.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView ends the recursion. Any other view that is not a ViewGroup contributes the
        // empty string.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void paysAnOpenFeeWhichThenShowsAsPaid() {
        MyPaymentActivity act = openPayments();
        RecyclerView open = tab(act, 0);
        // Two unpaid fees are listed at first. The first totals 440.00元, which its items 90.00 +
        // 350.00 make up once it is expanded.
        assertEquals(2, open.getAdapter().getItemCount());
        String first = texts(row(open, 0));
        assertTrue(first, first.contains("2024-01-15 09:30:00|") && first.contains("440.00元|") && first.contains("立即支付|"));
        assertFalse(first.contains("全景片"));

        // the row expands into its items (fen shown as yuan)
        row(open, 0).findViewById(R.id.info_layout).performClick();
        // Item fees are stored in fen and shown divided by 100, so 9000 fen reads as 90.00元.
        TestSupport.idle();
        first = texts(row(open, 0));
        assertTrue(first, first.contains("全景片|1|90.00元|") && first.contains("阻生齿拔除术|1|350.00元|"));
        // expanding another row folds this one up
        row(open, 1).findViewById(R.id.info_layout).performClick();
        TestSupport.idle();
        assertFalse(texts(row(open, 0)).contains("全景片"));

        row(open, 0).findViewById(R.id.pay).performClick();
        // The pay screen is started for a result, which the test later feeds back with
        // receiveResult.
        Intent payIntent = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(ChoicePayWay4PaymentActivity.class.getName(), payIntent.getComponent().getClassName());
        ChoicePayWay4PaymentActivity pay = Robolectric.buildActivity(ChoicePayWay4PaymentActivity.class, payIntent).setup().get();
        TestSupport.idle();
        assertEquals("440.00元", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        RecyclerView methods = (RecyclerView) pay.findViewById(R.id.recyclerView);
        assertEquals(3, methods.getAdapter().getItemCount());
        // A pay method must be picked before commit. Without one, commit only toasts, as the next
        // test shows.
        row(methods, 0).performClick();
        TestSupport.idle();

        // Even with Alipay answering paid, the screen stays open, because it waits for the server
        // to report the order settled.
        PaidAlipay.set(true);
        pay.findViewById(R.id.commit).performClick();
        TestSupport.idle();
        assertFalse(pay.isFinishing());
        // the provider settles the order; the next poll sees it paid, then BizResultQuery typeId 3
        assertTrue(TestSupport.server().settle(TestSupport.server().lastOrderNumber()));
        // Advancing the clock 3000 ms lets the next poll see the settled order. The screen then
        // finishes with REFRESH and the 成功 toast.
        TestSupport.idleFor(3000);
        assertTrue(pay.isFinishing());
        assertEquals(Type.BizState.成功.name(), TestSupport.toast());
        assertEquals(ActivityResult.REFRESH, shadowOf(pay).getResultCode());

        // Feeding REFRESH back makes MyPaymentActivity reload. The 440.00元 fee leaves the unpaid
        // tab, leaving the 480.00元 one, and history lists it as paid beside a 120.00元 payment.
        shadowOf(act).receiveResult(payIntent, ActivityResult.REFRESH, null);
        TestSupport.idle();
        assertEquals(1, open.getAdapter().getItemCount());
        assertTrue(texts(row(open, 0)).contains("480.00元|"));
        RecyclerView his = tab(act, 1);
        assertEquals(2, his.getAdapter().getItemCount());
        String paid = texts(row(his, 0)) + texts(row(his, 1));
        assertTrue(paid, paid.contains("120.00元|已支付|") && paid.contains("440.00元|已支付|"));
    }

    @Test
    public void unpaidAlipayAnswerClosesThePayScreen() {
        MyPaymentActivity act = openPayments();
        row(tab(act, 0), 1).findViewById(R.id.pay).performClick();
        Intent payIntent = shadowOf(act).getNextStartedActivityForResult().intent;
        ChoicePayWay4PaymentActivity pay = Robolectric.buildActivity(ChoicePayWay4PaymentActivity.class, payIntent).setup().get();
        TestSupport.idle();
        assertEquals("480.00元", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        // Commit with no method chosen only toasts; payment does not start.
        pay.findViewById(R.id.commit).performClick();
        assertEquals("请选择支付方式", TestSupport.toast());
        row((RecyclerView) pay.findViewById(R.id.recyclerView), 0).performClick();
        // PaidAlipay is false here, since the @After hook resets it after every test. The answer
        // is therefore unpaid, and the screen closes at once with a toast instead of polling.
        pay.findViewById(R.id.commit).performClick();
        TestSupport.idle();
        assertEquals("支付未完成（支付服务替身）", TestSupport.toast());
        assertTrue(pay.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void historyLabelsAndFeesInYuan() {
        MyPaymentActivity act = openPayments();
        RecyclerView his = tab(act, 1);
        // Hand-made fees replace the server's history to check each status code and fee
        // conversion. Status 0, 1 and 2 read 未支付, 已支付 and 已退款, and 5, 1250 and 100 fen read 0.05,
        // 12.50 and 1.00元.
        PreNoInfo[] fees = new PreNoInfo[3];
        String[][] rows = {{"0", "5"}, {"1", "1250"}, {"2", "100"}};
        for (int i = 0; i < 3; i++) {
            fees[i] = new PreNoInfo();
            fees[i].setPaymentStatus(rows[i][0]);
            fees[i].setTotalFee(rows[i][1]);
        }
        ((BaseAdapter<PreNoInfo>) his.getAdapter()).setList(Arrays.asList(fees));
        // notifyDataSetChanged follows setList so the rows rebind to the new fees before idle and
        // the reads.
        his.getAdapter().notifyDataSetChanged();
        TestSupport.idle();
        String[] expected = {"0.05元|未支付", "12.50元|已支付", "1.00元|已退款"};
        for (int i = 0; i < 3; i++) {
            // In history the pay label is never clickable and the hint is gone, whatever the
            // status.
            View pay = row(his, i).findViewById(R.id.pay);
            assertTrue(texts(row(his, i)), texts(row(his, i)).contains(expected[i] + "|"));
            assertFalse(pay.isClickable());
            assertEquals(View.GONE, row(his, i).findViewById(R.id.hint).getVisibility());
        }
    }

    @Test
    public void familyMemberPickedInTheTitleSwitchesBothTabs() {
        TestSupport.loginDemo();
        String phone = "13900139000";
        // The code is sent first because ModifyCommUser needs the code the server recorded for
        // that phone.
        new SendVerifyCode(null, phone).post(NONE);
        new ModifyCommUser(Type.UserAction.新增, "320106201001011236", "王小红", phone,
                TestSupport.server().lastCode(phone)).post(NONE);
        MyPaymentActivity act = openPayments();
        assertEquals(2, tab(act, 0).getAdapter().getItemCount());
        TextView menu = (TextView) act.findViewById(R.id.menu);
        assertEquals(TestSupport.DEMO_NAME, menu.getText().toString());

        menu.performClick();
        TestSupport.idle();
        // The title menu opens a dialog with the demo user in row 0 and the newly added member in
        // row 1.
        RecyclerView people = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(2, people.getAdapter().getItemCount());
        row(people, 1).performClick();
        TestSupport.idle();
        assertEquals("王小红", menu.getText().toString());
        // The member has no fees, so both tabs being empty shows that each tab queried again for
        // the new patient.
        assertEquals(0, tab(act, 0).getAdapter().getItemCount());
        assertEquals(0, tab(act, 1).getAdapter().getItemCount());
    }
}
