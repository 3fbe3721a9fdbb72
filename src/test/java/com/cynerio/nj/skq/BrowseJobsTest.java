/*
 * Drives the browsing screens with Robolectric. Each test starts from a tap on a home button,
 * follows the intent the tapped view started, and builds the next activity from that intent with
 * open, so one chain checks both each screen and the extras handed from one screen to the next.
 * The static helpers find text and lists by id, either in an activity's decor view or in a given
 * row view. row forces a large layout so that rows far down a RecyclerView have view holders.
 * TestSupport.idle runs around every build, so pending requests and their callbacks have finished
 * before anything is asserted.
 */
package com.cynerio.nj.skq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.entitiy.DocSchedule;
import com.cynerio.nj.skq.entitiy.Schedule;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.act.CommonDepartmentActivity;
import com.cynerio.nj.skq.ui.act.DepartmentChoiceActivity;
import com.cynerio.nj.skq.ui.act.DepartmentInfoActivity;
import com.cynerio.nj.skq.ui.act.DepartmentListActivity;
import com.cynerio.nj.skq.ui.act.DocInfoActivity;
import com.cynerio.nj.skq.ui.act.ExpertListActivity;
import com.cynerio.nj.skq.ui.act.MainActivity;
import com.cynerio.nj.skq.ui.act.OrderActivity;
import com.cynerio.nj.skq.ui.act.SelectDocActivity;
import com.cynerio.nj.skq.ui.frag.DocInfoFragment;
import com.cynerio.nj.skq.ui.frag.DocListFragment;
import com.cynerio.nj.skq.ui.frag.ScheduleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Departments, doctors by date, general clinic, doctor page, expert list, department overview. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Checks the intent's target class before building, so a wrong navigation fails here as a
     * class-name mismatch rather than later as a missing view. Idling before setup finishes work
     * left by the previous screen; idling after lets the new screen's own loads deliver.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        TestSupport.idle();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off the shadow's queue, so each call
     * returns the oldest intent not yet read, or null when there is none.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a home button; the intent it starts. */
    static Intent home(int button) {
        // A fresh MainActivity is built on every call, so taps in different tests or calls share
        // no screen state; the button is looked up in the view of the fragment held in
        // R.id.fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        main.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(button).performClick();
        return next(main);
    }

    /** Home 挂号 / 预约, then the department row. */
    static SelectDocActivity selectDoc(int button, int department) {
        // department is an adapter position in the department list, not an id; position 3 maps to
        // id "0104", as the first test shows.
        DepartmentChoiceActivity choice = open(DepartmentChoiceActivity.class, home(button));
        row(list(choice), department).performClick();
        return open(SelectDocActivity.class, next(choice));
    }

    /** Lays the list out large enough for every row; the row at the position. */
    static View row(RecyclerView list, int position) {
        // EXACTLY 4000 px in both dimensions makes the RecyclerView lay out far more rows than a
        // default window would. findViewHolderForAdapterPosition has no holder for a row that was
        // not laid out. Measuring again on every call means a call made after the data changed
        // sees the current rows.
        int spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Linear scan from position 0 that compares the TextView with the given id in each row. When
     * no row matches, the scan ends with an exception from row once a position has no view holder.
     */
    static View rowWith(RecyclerView list, int id, String text) {
        int i = 0;
        while (!text.equals(text(row(list, i), id))) {
            i++;
        }
        return row(list, i);
    }

    /**
     * in is either an Activity, searched from its decor view, or a View searched directly;
     * anything else fails the cast.
     */
    static String text(Object in, int id) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * findViewById returns the first match in the tree, so on SelectDocActivity this finds the
     * date strip rather than a fragment's list; use the fragment overload for those.
     */
    static MyRecyclerView list(Object in) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return root.findViewById(R.id.recyclerView);
    }

    /**
     * Takes the first fragment of the class among those held by the support FragmentManager and
     * returns its view; it throws an AssertionError naming the class when none is attached, for
     * example before a tab has been shown.
     */
    static View view(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static MyRecyclerView list(FragmentActivity activity, Class<? extends Fragment> cls) {
        return list(view(activity, cls));
    }

    /**
     * Only valid for lists whose adapter is a BaseAdapter of Schedule items, such as the
     * ScheduleFragment lists.
     */
    static Schedule item(RecyclerView list, int position) {
        return (Schedule) ((BaseAdapter) list.getAdapter()).getItem(position);
    }

    /**
     * Returns null when the empty view is not VISIBLE, so null means the list is not in its empty
     * state; otherwise it returns the empty view's second child's text.
     */
    static String emptyText(MyRecyclerView list) {
        return list.getEmptyView().getVisibility() == View.VISIBLE
                ? ((TextView) list.getEmptyView().getChildAt(1)).getText().toString() : null;
    }

    static String day(int plus) {
        // ISO yyyy-MM-dd text of today plus plus days, the same form as getClinicDate and the
        // selectedDate extra; for example, plus 1 on a Monday gives that Tuesday's date.
        return LocalDate.now().plusDays(plus).toString();
    }

    /** Home 挂号 / 预约 -> departments with their descriptions -> SelectDocActivity for the action. */
    @Test
    public void homeButtonsListDepartmentsForTheDoctorChoice() {
        // For 预约 only the intent's type extra is checked; the rest of the test follows 挂号.
        assertEquals(Type.Action.预约, home(R.id.order).getSerializableExtra("type"));
        DepartmentChoiceActivity choice = open(DepartmentChoiceActivity.class, home(R.id.register));
        View first = row(list(choice), 0);
        assertEquals("口腔颌面外科", text(first, R.id.department));
        assertEquals("开展牙拔除、颌面部外伤及肿瘤的诊治。", text(first, R.id.hint));
        assertEquals(View.VISIBLE, first.findViewById(R.id.hint).getVisibility());
        // Position 3 must carry department id "0104" and the 挂号 action into SelectDocActivity,
        // whose title then names that department.
        row(list(choice), 3).performClick();
        Intent select = next(choice);
        assertEquals("0104", select.getStringExtra("departmentId"));
        assertEquals(Type.Action.挂号, select.getSerializableExtra("type"));
        assertEquals("口腔预防科", text(open(SelectDocActivity.class, select), R.id.title));
    }

    /** 预约: 全部 + 15 days; today and days without schedules cannot be picked; a date narrows the list. */
    @Test
    public void appointmentDateStripPicksOnlyScheduledDays() {
        // 口腔正畸科: general clinic Monday to Friday, 张丽 Tuesday, Thursday, Saturday
        SelectDocActivity activity = selectDoc(R.id.order, 2);
        // The first recyclerView in the activity is the date strip. It has 16 cells: 全部 at
        // position 0, today at 1, and the day i days ahead at i + 1 for i from 1 to 14.
        MyRecyclerView strip = list(activity);
        assertEquals(16, strip.getAdapter().getItemCount());
        View all = row(strip, 0);
        assertEquals("全部", text(all, R.id.day));
        assertTrue(all.isSelected() && all.isClickable());
        // Today's cell shows only the 今 hint, with empty text, and cannot be tapped in 预约 mode.
        View today = row(strip, 1);
        assertEquals("今", ((TextView) today.findViewById(R.id.day)).getHint().toString());
        assertEquals("", text(today, R.id.day));
        assertFalse(today.isClickable());
        assertEquals("有号", text(activity, R.id.state));
        MyRecyclerView doctors = list(activity, DocListFragment.class);
        assertEquals("张丽", text(row(doctors, 0), R.id.name));
        assertEquals("有号", text(row(doctors, 0), R.id.state));

        // Any 14 consecutive days hold each weekday exactly twice, so the loop keeps the later
        // Monday and Tuesday, both between 8 and 14 and never left at 0. Only Sundays are
        // unclickable, because the general clinic covers weekdays and the doctor covers Saturday.
        int monday = 0;
        int tuesday = 0;
        for (int i = 1; i <= 14; i++) {
            DayOfWeek dow = LocalDate.now().plusDays(i).getDayOfWeek();
            assertEquals(dow != DayOfWeek.SUNDAY, row(strip, i + 1).isClickable());
            monday = dow == DayOfWeek.MONDAY ? i : monday;
            tuesday = dow == DayOfWeek.TUESDAY ? i : tuesday;
        }
        // Monday stays selectable through the general clinic, but the doctor has no schedule that
        // day, so the doctor list shows its empty text.
        row(strip, monday + 1).performClick();
        assertTrue(row(strip, monday + 1).isSelected());
        assertEquals("没有专家排班", emptyText(doctors));
        // On Tuesday the doctor's intent carries that date and a DocSchedule narrowed to that
        // single day's schedule.
        row(strip, tuesday + 1).performClick();
        row(doctors, 0).performClick();
        Intent doc = next(activity);
        assertEquals(day(tuesday), doc.getStringExtra("selectedDate"));
        assertEquals(1, ((DocSchedule) doc.getParcelableExtra("DocSchedule")).getSchedules().size());
    }

    /** 挂号 (today only, strip hidden) and the general clinic: 普通号 slots of today -> OrderActivity. */
    @Test
    public void registerShowsTodayAndGeneralClinicOpensOrder() {
        TestSupport.loginDemo();
        SelectDocActivity activity = selectDoc(R.id.register, 0);
        // In 挂号 mode both the date strip's parent and the today view are GONE, because only today
        // applies.
        assertEquals(View.GONE, ((View) list(activity).getParent()).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.today).getVisibility());
        MyRecyclerView doctors = list(activity, DocListFragment.class);
        assertEquals(2, doctors.getAdapter().getItemCount());
        // Rows are found by name because their order is not asserted; one doctor has slots today
        // and the other shows an empty state.
        assertEquals("有号", text(rowWith(doctors, R.id.name, "王志强"), R.id.state));
        assertEquals("", text(rowWith(doctors, R.id.name, "李梅"), R.id.state));
        assertEquals("有号", text(activity, R.id.state));

        // ll_common is the general-clinic entry; its slots are today's 上午 and 下午.
        activity.findViewById(R.id.ll_common).performClick();
        CommonDepartmentActivity common = open(CommonDepartmentActivity.class, next(activity));
        assertEquals("普通号", text(common, R.id.title));
        MyRecyclerView slots = list(common, ScheduleFragment.class);
        assertEquals(2, slots.getAdapter().getItemCount());
        assertEquals(day(0), item(slots, 0).getClinicDate());
        assertEquals("有号", text(row(slots, 1), R.id.state));
        assertEquals("上午", text(row(slots, 0), R.id.see_time));
        assertEquals("下午", text(row(slots, 1), R.id.see_time));
        assertTrue(row(slots, 1).isClickable());
        // The afternoon slot leads to OrderActivity with type "1", a schedule flow ending in "|3"
        // and a DocSchedule that reports common().
        row(slots, 1).performClick();
        Intent order = next(common);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("type"));
        assertTrue(((Schedule) order.getParcelableExtra("Schedule")).getScheduFlow().endsWith("|3"));
        assertTrue(((DocSchedule) order.getParcelableExtra("DocSchedule")).common());
    }

    /** Doctor page: header, tabs 预约挂号 / 医生简介; 李梅's full slots say 约满 and cannot be tapped. */
    @Test
    public void doctorPageShowsSlotsAndFullOnesCannotBeTapped() {
        TestSupport.loginDemo();
        SelectDocActivity select = selectDoc(R.id.order, 0);
        MyRecyclerView doctors = list(select, DocListFragment.class);
        // The doctor list in select stays usable, so later taps start further intents from the
        // same activity.
        rowWith(doctors, R.id.name, "李梅").performClick();
        DocInfoActivity li = open(DocInfoActivity.class, next(select));
        assertEquals("副主任医师", text(li, R.id.doc_title));
        assertEquals("口腔颌面外科", text(li, R.id.department));
        TabLayout tabs = li.findViewById(R.id.tabLayout);
        assertEquals("预约挂号", tabs.getTabAt(0).getText().toString());
        assertEquals("医生简介", tabs.getTabAt(1).getText().toString());
        MyRecyclerView slots = list(li, ScheduleFragment.class);
        // 14 slots, matching the 14 days after today in 预约; the first is 约满, so its row cannot be
        // tapped.
        assertEquals(14, slots.getAdapter().getItemCount());
        assertEquals("约满", text(row(slots, 0), R.id.state));
        assertFalse(row(slots, 0).isClickable());

        rowWith(doctors, R.id.name, "王志强").performClick();
        DocInfoActivity wang = open(DocInfoActivity.class, next(select));
        ((TabLayout) wang.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the 医生简介 tab only creates DocInfoFragment's view after idling; view would
        // throw without it.
        TestSupport.idle();
        View info = view(wang, DocInfoFragment.class);
        assertEquals("颌面部肿瘤、阻生齿拔除", text(info, R.id.docSpeciality));
        assertEquals("从事口腔颌面外科临床工作三十年。", text(info, R.id.docDes));
        // The ScheduleFragment stays attached after the tab switch, so its list is still found by
        // class.
        slots = list(wang, ScheduleFragment.class);
        assertEquals("有号", text(row(slots, 0), R.id.state));
        assertTrue(row(slots, 0).isClickable());
        row(slots, 0).performClick();
        Intent order = next(wang);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(day(1), ((Schedule) order.getParcelableExtra("Schedule")).getClinicDate());
        // The first bookable slot is tomorrow, because 预约 excludes today, and a doctor slot sends
        // type "2" where the general clinic sends "1".
        assertEquals("2", order.getStringExtra("type"));
    }

    /** Home 专家介绍 -> doctors grouped by department name -> DocInfoActivity with today's and later slots. */
    @Test
    public void expertListGroupsDoctorsByDepartment() {
        // Three department groups; each group row holds its own nested list of experts.
        ExpertListActivity activity = open(ExpertListActivity.class, home(R.id.expert_aboult));
        MyRecyclerView groups = list(activity);
        assertEquals(3, groups.getAdapter().getItemCount());
        // row also works on the nested list, because it measures and lays that list out itself.
        RecyclerView experts = rowWith(groups, R.id.name, "口腔颌面外科").findViewById(R.id.itemRecyclerView);
        assertEquals(2, experts.getAdapter().getItemCount());
        rowWith(experts, R.id.name, "王志强").performClick();
        Intent intent = next(activity);
        // The expert list sends no type, and the doctor page then lists 15 slots, from today to 14
        // days ahead, unlike the 14 it shows under 预约.
        assertNull(intent.getSerializableExtra("type"));
        DocInfoActivity doc = open(DocInfoActivity.class, intent);
        assertEquals("主任医师", text(doc, R.id.doc_title));
        MyRecyclerView slots = list(doc, ScheduleFragment.class);
        assertEquals(15, slots.getAdapter().getItemCount());
        assertEquals(day(0), item(slots, 0).getClinicDate());
    }

    /** Home 科室介绍 -> description, speciality, experts grid (or 暂无科室专家) -> DocInfoActivity. */
    @Test
    public void departmentOverviewShowsExperts() {
        DepartmentListActivity overview = open(DepartmentListActivity.class, home(R.id.department_aboult));
        // Four departments; position 0 has experts and position 3 has none.
        assertEquals(4, list(overview).getAdapter().getItemCount());
        row(list(overview), 0).performClick();
        DepartmentInfoActivity info = open(DepartmentInfoActivity.class, next(overview));
        assertEquals("开展牙拔除、颌面部外伤及肿瘤的诊治。", text(info, R.id.description));
        assertEquals("阻生齿拔除", text(info, R.id.speciality));
        assertEquals(2, list(info).getAdapter().getItemCount());
        assertNull(emptyText(list(info)));
        rowWith(list(info), R.id.name, "李梅").performClick();
        DocInfoActivity doc = open(DocInfoActivity.class, next(info));
        assertEquals("口腔颌面外科", text(doc, R.id.department));

        // The overview is still alive, so it can start a second detail screen; the empty
        // department shows 暂无科室专家.
        row(list(overview), 3).performClick();
        DepartmentInfoActivity prevention = open(DepartmentInfoActivity.class, next(overview));
        assertEquals(0, list(prevention).getAdapter().getItemCount());
        assertEquals("暂无科室专家", emptyText(list(prevention)));

        // the system destroys the overview while its progress shows: the dialog goes with it
        ActivityController<DepartmentListActivity> closed = Robolectric.buildActivity(DepartmentListActivity.class).setup();
        closed.get().showProgress();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The lifecycle runs in the real order pause, stop, destroy; the dialog must be dismissed
        // by the end.
        closed.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
