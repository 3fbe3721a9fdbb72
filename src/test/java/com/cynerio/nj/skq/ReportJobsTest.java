/*
 * Tests the report screens: the logged-in patient's report list, a report's detail with result
 * colours, lookup by a typed or scanned number, and the rules that refuse or drop a number. main()
 * starts the app as a launch does, Entry to Welcome to Main, with follow() checking and building
 * each next activity from its started intent. For the family-member cases, 李华 is added through the
 * same verify-code and ModifyCommUser requests the app sends, then picked from CommUserDia. Found
 * report lists are run through a Parcel copy before being read.
 */
package com.cynerio.nj.skq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.system.SendVerifyCode;
import com.cynerio.nj.skq.api.user.comm.ModifyCommUser;
import com.cynerio.nj.skq.entitiy.PltMzReportInfoRsp;
import com.cynerio.nj.skq.entitiy.PltMzRptitemDetailItemRsp;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.act.EntryActivity;
import com.cynerio.nj.skq.ui.act.LoginActivity;
import com.cynerio.nj.skq.ui.act.MainActivity;
import com.cynerio.nj.skq.ui.act.ReportActivity;
import com.cynerio.nj.skq.ui.act.ReportInfoActivity;
import com.cynerio.nj.skq.ui.act.ReportListActivity;
import com.cynerio.nj.skq.ui.act.ReportMyActivity;
import com.cynerio.nj.skq.ui.act.WelcomeActivity;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.cynerio.nj.skq.TestSupport.idle;
import static com.cynerio.nj.skq.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My reports, report by number or scan, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    /**
     * ID number of the family member 李华, who is added by addLiHua and owns report 2401200003.
     */
    private static final String LI_ID = "32010419850612234X";

    /**
     * Takes the next started intent off the queue, so nested calls follow a chain of starts, as
     * main() does.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    /** As Android does on startActivity: the extras travel through a Parcel. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading must restart at position 0 after writing, or createFromParcel would start at the
        // end of the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The app's class loader is set so the PltMzReportInfoRsp list in the copy can be
        // unparcelled when the extras are read.
        copy.setExtrasClassLoader(PltMzReportInfoRsp.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView has no children until it is measured and laid out, hence the fixed
        // 1080x1920 pass. getChildAt then takes a visible-row index, which equals the adapter
        // position while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The app's own start: Entry (fills the login-guarded list) -> Welcome -> Main. */
    private static MainActivity main() {
        TestSupport.grantPermissions();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Advancing the clock 2000 ms lets Entry's start of WelcomeActivity happen before follow
        // looks for it.
        TestSupport.idleFor(2000);
        return follow(follow(entry, WelcomeActivity.class), MainActivity.class);
    }

    /** 李华 becomes the demo user's family member through the app's own requests. */
    private static void addLiHua() {
        // The answers are not needed. The idle at the end lets both requests finish before
        // CommUserDia is opened.
        CallBack<Object> none = new CallBack<Object>() {
            @Override
            protected void onResponse(BaseResponse<Object> res) {
            }
        };
        new SendVerifyCode(null, "13900139000").post(none);
        new ModifyCommUser(Type.UserAction.新增, LI_ID, "李华", "13900139000",
                TestSupport.server().lastCode("13900139000")).post(none);
        idle();
    }

    /** The patient name row opens CommUserDia; its second row is the family member. */
    private static void pickMember(Activity activity, int nameRow) {
        activity.findViewById(nameRow).performClick();
        idle();
        Dialog dia = ShadowDialog.getLatestDialog();
        // row() lays out the dialog's list so that row 1 exists to click.
        row((RecyclerView) dia.findViewById(R.id.recyclerView), 1).performClick();
        idle();
    }

    private static Intent query(ReportActivity activity, String number) {
        ((EditText) activity.findViewById(R.id.number)).setText(number);
        // Returns the started intent, or null when the number was refused or nothing was found.
        activity.findViewById(R.id.commit).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myReportsJobListsSwitchesPatientAndMarksItems() {
        MainActivity main = main();
        // Without login, the report button leads to LoginActivity instead.
        main.findViewById(R.id.report).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginDemo();
        main.findViewById(R.id.report).performClick();
        ReportMyActivity my = follow(main, ReportMyActivity.class);
        assertEquals(TestSupport.DEMO_NAME, text(my, R.id.name));
        RecyclerView list = (RecyclerView) my.findViewById(R.id.swipe_target_touch);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("2024-01-15 10:20:00", text(first, R.id.time));
        first.performClick();

        ReportInfoActivity info = follow(my, ReportInfoActivity.class);
        assertEquals("血液(血常规)", text(info, R.id.type));
        assertEquals("牙周炎", text(info, R.id.resutl));
        RecyclerView items = (RecyclerView) info.findViewById(R.id.recyclerView);
        // Each row's result text and colour are checked together: red for the ↑ value, black for
        // the plain one, green for the ↓ one.
        int[] colors = {R.color.red, R.color.text_black, R.color.green};
        String[] values = {"11.2↑", "4.8", "90↓"};
        for (int i = 0; i < 3; i++) {
            TextView result = (TextView) row(items, i).findViewById(R.id.result);
            assertEquals(values[i], result.getText().toString());
            assertEquals(info.getResources().getColor(colors[i]), result.getCurrentTextColor());
        }
        // The reference range and the unit share one cell, split by a newline.
        assertEquals("125－350\n10^9/L", text(row(items, 2), R.id.normal));

        addLiHua();
        // Picking 李华 reloads the list with her single report, which names her as patient.
        pickMember(my, R.id.ll);
        assertEquals("李华", text(my, R.id.name));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("李华", text(row(list, 0), R.id.patient));
    }

    @Test
    public void reportByNumberJobTypedAndScanned() {
        TestSupport.loginDemo();
        MainActivity main = main();
        // On the mine tab the same report id leads to ReportActivity, whereas on the home tab it
        // opened ReportMyActivity.
        main.findViewById(R.id.main_mine).performClick();
        idle();
        main.findViewById(R.id.report).performClick();
        ReportActivity activity = follow(main, ReportActivity.class);
        assertEquals(TestSupport.DEMO_NAME, text(activity, R.id.name));

        // The parcelled copy shows the report list survives the trip with its nested item list
        // intact. The check uses item 2's value, unit, range and type.
        Intent found = parcelled(query(activity, "2401150001"));
        assertEquals(ReportListActivity.class.getName(), found.getComponent().getClassName());
        ArrayList<PltMzReportInfoRsp> reports = found.getParcelableArrayListExtra("list");
        assertEquals(1, reports.size());
        assertEquals(TestSupport.DEMO_ID, reports.get(0).getIdNo());
        PltMzRptitemDetailItemRsp plt = reports.get(0).getNormalReportList().get(2);
        assertEquals("90 10^9/L 125－350 N", plt.getItemValue() + " " + plt.getItemUnit() + " "
                + plt.getItemRefrence() + " " + plt.getValueType());
        // Built from the parcelled intent, as ReportListActivity would receive it after
        // startActivity.
        ReportListActivity listActivity = Robolectric.buildActivity(ReportListActivity.class, found).setup().get();
        idle();
        RecyclerView list = (RecyclerView) listActivity.findViewById(R.id.swipe_target_touch);
        assertEquals("血液", text(row(list, 0), R.id.type));

        activity.findViewById(R.id.scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        EditText number = (EditText) activity.findViewById(R.id.number);
        // A cancelled scan leaves the earlier typed number in the field.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, new Intent());
        assertEquals("2401150001", number.getText().toString());
        // A successful scan carries the code in SCAN_RESULT, which replaces the field's text.
        Intent result = new Intent("com.google.zxing.client.android.SCAN")
                .putExtra("SCAN_RESULT", "2401200002").putExtra("SCAN_RESULT_FORMAT", "CODE_128");
        activity.findViewById(R.id.scan).performClick();
        scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);
        assertEquals("2401200002", number.getText().toString());
        // The scanned number finds a different report, of type 凝血功能.
        activity.findViewById(R.id.commit).performClick();
        idle();
        reports = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("list");
        assertEquals("凝血功能", reports.get(0).getReportType());
    }

    @Test
    public void reportNumberRefusedFilteredAndNotFound() {
        TestSupport.loginDemo();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // An empty number and an ID number are both refused with the same toast and start nothing.
        assertNull(query(activity, ""));
        assertEquals("请输入正确的检验单号", toast());
        assertNull(query(activity, TestSupport.DEMO_ID));
        assertEquals("请输入正确的检验单号", toast());

        // 李华's report, asked for as the demo user: the server answers it, the app drops it
        assertNull(query(activity, "2401200003"));
        assertEquals("该用户暂无报告信息", toast());
        // Reset, so the next check cannot pass on the identical toast already shown.
        ShadowToast.reset();
        // A number with no report gets the same toast as a report dropped for belonging to another
        // patient.
        assertNull(query(activity, "2409999999"));
        assertEquals("该用户暂无报告信息", toast());

        // picked as the patient, 李华 gets the report; the typed number is cleared on the switch
        addLiHua();
        pickMember(activity, R.id.name);
        assertEquals("", ((EditText) activity.findViewById(R.id.number)).getText().toString());
        // With 李华 picked as patient, the same number now passes the app's filter, and the report
        // names her.
        ArrayList<PltMzReportInfoRsp> reports = query(activity, "2401200003").getParcelableArrayListExtra("list");
        assertEquals("李华", reports.get(0).getPatientName());
    }
}
