/*
 * Tests the registration records: BookJobsTest helpers create bookings, and the test server moves
 * them between states by settling payments, moving the clinic day to today or signing them in. The
 * tests check which tab each state lands in, which row controls show, and what cancel does on each
 * tab. MyRegisterActivity's tabs are keyed by a queryType argument, "0" for open and "1" for
 * history, and a tab loads only once shown, so list selects it before looking for it. The detail
 * tests cover sign-in by a simulated GPS fix and by rapid taps, then the polling that reveals the
 * pay button.
 */
package com.cynerio.nj.skq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.nj.skq.api.sign.ClinicAppoint;
import com.cynerio.nj.skq.ui.act.ChoicePayWayActivity;
import com.cynerio.nj.skq.ui.act.MyRegisterActivity;
import com.cynerio.nj.skq.ui.act.RegisterDetalActivity;
import com.cynerio.nj.skq.ui.dia.CardListDia;
import com.cynerio.nj.skq.ui.dia.CommUserDia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cynerio.nj.skq.BookJobsTest.book;
import static com.cynerio.nj.skq.BookJobsTest.click;
import static com.cynerio.nj.skq.BookJobsTest.dialog;
import static com.cynerio.nj.skq.BookJobsTest.row;
import static com.cynerio.nj.skq.BookJobsTest.rows;
import static com.cynerio.nj.skq.BookJobsTest.text;
import static com.cynerio.nj.skq.TestSupport.DEMO_ID;
import static com.cynerio.nj.skq.TestSupport.idle;
import static com.cynerio.nj.skq.TestSupport.server;
import static com.cynerio.nj.skq.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My registrations, registration detail and sign-in, the RegisterHis state rules. */
@RunWith(RobolectricTestRunner.class)
public class MyRegisterJobsTest {
    // the hospital's coordinate in the seed
    private static final double LAT = 32.0486493765, LNG = 118.7820754114;

    /** A later-day registration (00 待签到) moved to today, so that it can be signed in. */
    private static String bookedForToday() {
        // lastRegisterFlow returns the flow of the booking just made for the demo user; its clinic
        // day then becomes today.
        book();
        String flow = server().lastRegisterFlow(DEMO_ID);
        server().setClinicDayToday(flow);
        return flow;
    }

    /** A registration paid through the Alipay stand-in and settled by the provider (20 待就诊). */
    private static void paid() {
        // The order paid is the one payAli just created, and settle must report success for the
        // state to move on.
        BookJobsTest.payAli(book());
        assertTrue(server().settle(server().lastOrderNumber()));
    }

    /** The tab's list; a tab loads when it is first shown, so the tab is tapped first. */
    private static View list(MyRegisterActivity activity, String queryType) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(Integer.parseInt(queryType)).select();
        // Selecting the tab and idling creates the tab's fragment and loads its rows.
        idle();
        // Fragments are matched by their queryType argument, the same string that gave the tab
        // index. The view returned is the one the BookJobsTest row helpers read.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (queryType.equals(f.getArguments().getString("queryType"))) {
                return f.getView().findViewById(R.id.swipe_target_touch);
            }
        }
        throw new AssertionError("no tab " + queryType);
    }

    private static String rowText(View list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Returns the visibility constant, so callers compare against View.VISIBLE or View.GONE.
     */
    private static int rowShows(View list, int position, int id) {
        return row(list, position).findViewById(id).getVisibility();
    }

    private static MyRegisterActivity openList() {
        MyRegisterActivity activity = Robolectric.buildActivity(MyRegisterActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Opens the detail of a list row as a tap on the row does. */
    private static RegisterDetalActivity openDetail(MyRegisterActivity activity, String queryType, int position) {
        // The detail intent must carry the tab's queryType; cancel acts differently for tab 0 and
        // tab 1.
        row(list(activity, queryType), position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(queryType, intent.getStringExtra("queryType"));
        RegisterDetalActivity detail = Robolectric.buildActivity(RegisterDetalActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    /** Pays as the user does from a list row or the detail: pick the card, the pay-way screen lists methods. */
    private static void pickCardOpensPayWay(Activity activity) {
        // Picks the first card in the card dialog, and the pay-way screen it opens must list three
        // payment methods.
        row(dialog(CardListDia.class).findViewById(R.id.recyclerView), 0).performClick();
        ChoicePayWayActivity pay = Robolectric.buildActivity(ChoicePayWayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(3, rows(pay.findViewById(R.id.recyclerView)));
    }

    // ------------------------------------------------------------------ my registrations

    @Test
    public void myRegistrationsTabsPayAndPatientSwitch() {
        TestSupport.loginDemo();
        // book then paid gives two bookings: one unpaid (待签到, tab 0) and one settled (待就诊, tab 1).
        book();
        paid();
        MyRegisterActivity activity = openList();
        // The menu shows the current patient's name.
        assertEquals(TestSupport.DEMO_NAME, text(activity, R.id.menu));
        View open = list(activity, "0");
        View history = list(activity, "1");
        assertEquals(1, rows(open));
        assertEquals("待签到", rowText(open, 0, R.id.state));
        assertEquals(1, rows(history));
        assertEquals("待就诊", rowText(history, 0, R.id.state));

        // the menu switches the patient: both tabs reload for 李华
        BookJobsTest.addMember("李华", "32010419850612234X", "13900000001");
        // Row 1 of the patient dialog is the member just added; choosing it reloads both tabs, and
        // the new patient has no bookings.
        click(activity, R.id.menu);
        row(dialog(CommUserDia.class).findViewById(R.id.recyclerView), 1).performClick();
        idle();
        assertEquals("李华", text(activity, R.id.menu));
        assertEquals(0, rows(open));
        assertEquals(0, rows(history));
    }

    @Test
    public void statesDecideRowsAndCancelOrRefundByTab() {
        TestSupport.loginDemo();
        // Three bookings in all; bookedForToday makes the third, and signing it in moves it to
        // 待支付.
        book();                                   // 00 待签到
        paid();                                   // 20 待就诊
        new ClinicAppoint(bookedForToday()).post(null); // signed: 10 待支付
        MyRegisterActivity activity = openList();
        View open = list(activity, "0");
        // The paid booking is not in tab 0, which holds only the two unpaid ones.
        assertEquals(2, rows(open));
        // newest first: 待支付 can be paid, 待签到 not; both unpaid (hint) and cancellable
        assertEquals("待支付", rowText(open, 0, R.id.state));
        assertEquals(View.VISIBLE, rowShows(open, 0, R.id.pay));
        assertEquals(View.VISIBLE, rowShows(open, 0, R.id.hint));
        assertEquals("待签到", rowText(open, 1, R.id.state));
        assertEquals(View.GONE, rowShows(open, 1, R.id.pay));
        assertEquals(View.VISIBLE, rowShows(open, 1, R.id.hint));
        assertEquals(View.VISIBLE, rowShows(open, 1, R.id.cancle));

        // Paying from a row opens the card dialog before the pay-way screen.
        row(open, 0).findViewById(R.id.pay).performClick();
        idle();
        pickCardOpensPayWay(activity);

        // tab 0 cancels (PreRegisterCancel): 待签到 becomes 已取消 and leaves the open list
        row(open, 1).findViewById(R.id.cancle).performClick();
        // After cancelling, the open list reloads with only the 待支付 row left.
        idle();
        assertEquals(1, rows(open));
        assertEquals("待支付", rowText(open, 0, R.id.state));

        // tab 1: the paid one opens a detail without QR code or pay; its cancel refunds
        RegisterDetalActivity detail = openDetail(activity, "1", 0);
        // Tab 1's paid booking shows no QR code and no pay button, but it can still be cancelled.
        assertEquals(View.GONE, detail.findViewById(R.id.qr).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.pay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancle).getVisibility());
        click(detail, R.id.cancle);
        assertTrue(detail.isFinishing());
        assertEquals(ActivityResult.REFRESH, shadowOf(detail).getResultCode());
        // The detail only sets its result, so the test delivers REFRESH to the list itself to make
        // tab 1 reload.
        shadowOf(activity).receiveResult(detail.getIntent(), ActivityResult.REFRESH, null);
        idle();
        // History lists the refunded booking first and the cancelled one second, and neither can
        // be cancelled again.
        View history = list(activity, "1");
        assertEquals("已退费", rowText(history, 0, R.id.state));
        assertEquals(View.GONE, rowShows(history, 0, R.id.cancle));
        assertEquals("已取消", rowText(history, 1, R.id.state));
        assertEquals(View.GONE, rowShows(history, 1, R.id.cancle));
        // history rows offer no payment and no arrival hint
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, rowShows(history, i, R.id.pay));
            assertEquals(View.GONE, rowShows(history, i, R.id.hint));
        }
    }

    // ------------------------------------------------------------------ registration detail

    @Test
    public void detailSignsInByGpsWithin500m() {
        // Permissions are granted so the detail can listen for location fixes.
        TestSupport.grantPermissions();
        TestSupport.loginDemo();
        bookedForToday();
        RegisterDetalActivity detail = openDetail(openList(), "0", 0);
        assertEquals(TestSupport.DEMO_NAME, text(detail, R.id.name));
        assertEquals(DEMO_ID, text(detail, R.id.card));
        assertEquals("王志强", text(detail, R.id.doc));
        assertEquals("29.00", text(detail, R.id.fee));
        // An unsigned booking for today shows its QR code and no pay button.
        assertNotNull(((ImageView) detail.findViewById(R.id.qr)).getDrawable());
        assertEquals(View.GONE, detail.findViewById(R.id.pay).getVisibility());

        // about 600 m north of the hospital: too far
        locate(LAT + 0.0054);
        // 0.0054 degrees of latitude at about 111 km per degree is about 600 m, beyond the 500 m
        // the test name sets.
        assertEquals("您不在省口腔医院,无法签到", toast());
        assertEquals(View.GONE, detail.findViewById(R.id.pay).getVisibility());
        // about 400 m: signed in, pay shown, the caller is told to refresh
        TestSupport.idleFor(5000);
        // 0.0036 × 111 km is about 400 m, inside 500 m, so sign-in succeeds and pay appears.
        locate(LAT + 0.0036);
        assertEquals("签到成功", toast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay).getVisibility());
        // The detail stays open but sets REFRESH for the list that opened it.
        assertEquals(ActivityResult.REFRESH, shadowOf(detail).getResultCode());

        click(detail, R.id.pay);
        pickCardOpensPayWay(detail);
    }

    @Test
    public void tenQuickTapsSignInAndPollingShowsPay() {
        TestSupport.loginDemo();
        bookedForToday();
        RegisterDetalActivity detail = openDetail(openList(), "0", 0);
        View menu = detail.findViewById(R.id.menu);
        // Eleven taps in the same instant sign in, and the only feedback is the 签到 toast.
        for (int i = 0; i < 11; i++) {
            menu.performClick();
        }
        assertEquals("签到", toast());
        // Pay stays hidden right after the taps; only the next poll reveals it.
        assertEquals(View.GONE, detail.findViewById(R.id.pay).getVisibility());
        // the next QueryClinicAppoint poll finds it payable
        TestSupport.idleFor(5000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay).getVisibility());

        // tab 0 cancel on the detail cancels the registration (PreRegisterCancel)
        click(detail, R.id.cancle);
        // Cancelling from a tab-0 detail finishes the screen, and a fresh list shows tab 0 empty,
        // so the cancel reached the server.
        assertTrue(detail.isFinishing());
        assertEquals(0, rows(list(openList(), "0")));
    }

    private static void locate(double lat) {
        // Only latitude varies while longitude stays at LNG, so the offset is purely north-south.
        // The fix carries 5 m accuracy and the current wall and elapsed times, and
        // simulateLocation hands it to the listeners registered with the manager. idle() then lets
        // any request it triggers complete.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(LNG);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        idle();
    }
}
