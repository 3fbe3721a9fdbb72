/*
 * Robolectric tests of booking a slot in OrderActivity and paying for it in ChoicePayWayActivity,
 * with static helpers that other tests share. openOrder fetches a doctor's schedule through
 * QueryExpertSchedule and opens OrderActivity on the first slot. book commits that screen and
 * opens the pay-way screen from the intent it started. payAli picks the first pay method and
 * commits. PaidAlipay decides whether a payment reports paid; the @After method resets it so a
 * paid setting never carries into the next test.
 */
package com.cynerio.nj.skq;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.card.RegPatient;
import com.cynerio.nj.skq.api.department.QueryExpertSchedule;
import com.cynerio.nj.skq.api.system.SendVerifyCode;
import com.cynerio.nj.skq.api.user.comm.ModifyCommUser;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.Card;
import com.cynerio.nj.skq.entitiy.DocSchedule;
import com.cynerio.nj.skq.entitiy.ExpertSchedules;
import com.cynerio.nj.skq.entitiy.RegisterHis;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.act.ChoicePayWayActivity;
import com.cynerio.nj.skq.ui.act.MainActivity;
import com.cynerio.nj.skq.ui.act.MyRegisterActivity;
import com.cynerio.nj.skq.ui.act.OrderActivity;
import com.cynerio.nj.skq.ui.act.OrderResultActivity;
import com.cynerio.nj.skq.ui.dia.CommUserDia;
import com.tzj.ali.pay.PaidAlipay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.cynerio.nj.skq.TestSupport.idle;
import static com.cynerio.nj.skq.TestSupport.server;
import static com.cynerio.nj.skq.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking in OrderActivity and paying a registration through ChoicePayWayActivity. */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {

    @After
    public void unpaid() {
        PaidAlipay.set(false);
    }

    // ------------------------------------------------------------------ shared steps (also MyRegisterJobsTest)

    /** OrderActivity for 王志强's first slot of the next 14 days, opened as ScheduleFragment does. */
    static OrderActivity openOrder() {
        // A one-element array carries the result out of the anonymous callback; idle must run
        // before it is read, or it is still null.
        final ExpertSchedules[] got = new ExpertSchedules[1];
        new QueryExpertSchedule("0101", "2", "1001").post(new CallBack<ExpertSchedules>() {
            @Override
            protected void onResponse(BaseResponse<ExpertSchedules> res) {
                got[0] = res.getBody();
            }
        });
        idle();
        // Opens the first doctor in the answer and that doctor's first slot.
        DocSchedule doc = got[0].getExpertBody().get(0);
        // A plain activity launches OrderActivity; the intent it started is taken from its shadow
        // and used to build the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderActivity.start(from, doc, doc.getSchedules().get(0), "");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return order;
    }

    /** Books with the patient's first card: commit on OrderActivity, the pay-way screen takes the slot. */
    static ChoicePayWayActivity book() {
        OrderActivity order = openOrder();
        click(order, R.id.commit);
        // Commit starts the pay-way screen, which is built from that started intent.
        return Robolectric.buildActivity(ChoicePayWayActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
    }

    /** Picks 支付宝 and commits; the Alipay stand-in answers (unpaid unless PaidAlipay says paid). */
    static void payAli(ChoicePayWayActivity pay) {
        idle();
        // Row 0 is the only pay method that can be picked; commit then sends the payment.
        row(pay.findViewById(R.id.recyclerView), 0).performClick();
        click(pay, R.id.commit);
        idle();
    }

    /** A family member of the logged-in user, added with the SMS code as AddCommUserActivity does. */
    static void addMember(String name, String idNo, String phone) {
        // The code is sent first so that lastCode has one for this phone; both posts have no
        // callback and complete once idle runs.
        new SendVerifyCode(null, phone).post(null);
        new ModifyCommUser(Type.UserAction.新增, idNo, name, phone, server().lastCode(phone)).post(null);
        idle();
    }

    static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        // Measuring and laying out at 2000 by 2000 pixels makes the list bind its rows; without it
        // findViewHolderForAdapterPosition finds nothing and reading itemView throws.
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        recycler.measure(size, size);
        recycler.layout(0, 0, 2000, 2000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and returns the newest one that has the
        // given type and is still showing, or null if none does.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ booking

    @Test
    public void bookShowsSlotPatientAndCardThenOpensPayWay() {
        TestSupport.loginDemo();
        OrderActivity order = openOrder();
        // The screen shows the doctor, department and fee of the slot, plus the logged-in user and
        // that user's card.
        assertEquals("王志强", text(order, R.id.doc));
        assertEquals("口腔颌面外科", text(order, R.id.department));
        assertEquals("29.00", text(order, R.id.fee));
        assertEquals(TestSupport.DEMO_NAME, text(order, R.id.name));
        assertEquals("100000001", text(order, R.id.card));

        // the patient picker: the user first, 添加家庭成员 while fewer than 3 members
        click(order, R.id.name);
        CommUserDia users = dialog(CommUserDia.class);
        // Only the user is listed, and with fewer than three members the add button is visible.
        assertEquals(1, rows(users.findViewById(R.id.recyclerView)));
        assertEquals(View.VISIBLE, users.findViewById(R.id.submit).getVisibility());
        users.findViewById(R.id.cancle).performClick();

        // Commit passes the registration and the card to the pay-way screen as serializable
        // extras.
        click(order, R.id.commit);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(ChoicePayWayActivity.class.getName(), pay.getComponent().getClassName());
        RegisterHis his = (RegisterHis) pay.getSerializableExtra("RegisterHis");
        assertEquals(TestSupport.DEMO_ID, his.getIdno());
        assertEquals("100000001", ((Card) pay.getSerializableExtra("Card")).getCardNo());
    }

    @Test
    public void cardMustBelongToThePatient() {
        TestSupport.loginDemo();
        // Two family members are added; then the hospital registers a card for the second member's
        // ID number under a different name.
        addMember("李华", "32010419850612234X", "13900000001");
        addMember("赵六", "320102198001011238", "13900000002");
        // the hospital holds a card for 赵六's ID number under another person's name
        new RegPatient(new User("赵大", "320102198001011238", "13900000003", null)).post(null);
        OrderActivity order = openOrder();

        // 李华 has no card: commit is refused, the dialog registers one with RegPatient
        click(order, R.id.name);
        // Row 0 is the user; row 1 is the first member, who has no card, so a dialog offering to
        // register one appears.
        row(dialog(CommUserDia.class).findViewById(R.id.recyclerView), 1).performClick();
        idle();
        assertEquals("李华", text(order, R.id.name));
        AlertDialog reg = dialog(AlertDialog.class);
        // While that dialog is open, commit is refused because no card is chosen.
        click(order, R.id.commit);
        assertEquals("请选择就诊卡", toast());
        // The negative button registers a card through RegPatient; the new card number starts with
        // 2.
        reg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        String card = text(order, R.id.card);
        assertTrue(card, card.startsWith("2"));

        // 赵六's card carries another name: refused, commit still blocked
        click(order, R.id.name);
        // The second member's card carries another name, so it is rejected and the card field
        // stays empty.
        row(dialog(CommUserDia.class).findViewById(R.id.recyclerView), 2).performClick();
        idle();
        assertEquals("就诊卡信息与就诊人不匹配", toast());
        assertEquals("", text(order, R.id.card));
        click(order, R.id.commit);
        assertEquals("请选择就诊卡", toast());
        // Neither refused commit started a screen.
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ paying a registration

    @Test
    public void payRegistrationThroughAlipay() {
        TestSupport.loginDemo();
        OrderActivity order = openOrder();
        click(order, R.id.commit);
        Intent payIntent = shadowOf(order).getNextStartedActivity();
        ChoicePayWayActivity pay = Robolectric.buildActivity(ChoicePayWayActivity.class, payIntent).setup().get();
        idle();
        View methods = pay.findViewById(R.id.recyclerView);
        // Three pay methods are listed, and the amount shown is 30.00元.
        assertEquals(3, rows(methods));
        assertEquals("30.00元", text(pay, R.id.money));

        // only 支付宝 can be picked; commit needs a method
        row(methods, 1).performClick();
        assertEquals("暂不支持该种支付方式", toast());
        click(pay, R.id.commit);
        assertEquals("请选择支付方式", toast());

        // the stand-in answers unpaid: its memo, the screen closes
        payAli(pay);
        assertEquals("支付未完成（支付服务替身）", toast());
        assertTrue(pay.isFinishing());

        // paid: the provider settles the order, both polls succeed, RESULT_OK with the order number
        PaidAlipay.set(true);
        // A fresh pay screen, built from the same intent, pays again with paid now set true.
        pay = Robolectric.buildActivity(ChoicePayWayActivity.class, payIntent).setup().get();
        payAli(pay);
        String orderNumber = server().lastOrderNumber();
        // The server settles the last order. Moving the clock 3 seconds on lets both status polls
        // finish, and the screen closes with RESULT_OK and the order number.
        assertTrue(server().settle(orderNumber));
        TestSupport.idleFor(3000);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent data = shadowOf(pay).getResultIntent();
        assertEquals(orderNumber, data.getStringExtra("orderNumber"));

        // Handing that result to OrderActivity makes it open OrderResultActivity.
        shadowOf(order).receiveResult(payIntent, Activity.RESULT_OK, data);
        idle();
        Intent resultIntent = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        OrderResultActivity result = Robolectric.buildActivity(OrderResultActivity.class, resultIntent).setup().get();
        assertEquals("恭喜您预约成功！", text(result, R.id.state_text));
        assertEquals(orderNumber, text(result, R.id.tv_serial_number));
        // The result page's web view loads text that contains the 温馨提示 notice.
        assertTrue(shadowOf((WebView) result.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("温馨提示"));
        click(result, R.id.button);
        // main, then the registration list on top of it (latest start first)
        assertEquals(MyRegisterActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
