/*
 * Shows one doctor: a header with name, picture, title and department, plus two tabs, schedule
 * first and profile second. start passes a Doctor, a date, an optional DocSchedule and an optional
 * type. onCreate reads these extras, wires the tabs, fills the header and profile, and calls
 * refresh. If no schedule was passed in, onResume queries QueryExpertSchedule for 挂号, 预约 or both,
 * merges the results into expertSchedules and keeps the first DocSchedule, narrowed to
 * selectedDate. refresh then hands that schedule to ScheduleFragment. For 预约, refresh first drops
 * any entries dated today.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynerio.baselib.base.BaseFragmentAdapter;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.utils.UtilDate;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.department.QueryExpertSchedule;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.DocSchedule;
import com.cynerio.nj.skq.entitiy.Doctor;
import com.cynerio.nj.skq.entitiy.ExpertSchedules;
import com.cynerio.nj.skq.entitiy.Schedule;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.frag.DocInfoFragment;
import com.cynerio.nj.skq.ui.frag.ScheduleFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 专家信息
 */
public class DocInfoActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseFragmentAdapter adapter;
    /**
     * Created with the activity and added to the pager in onCreate, which makes it the first tab.
     */
    private ScheduleFragment scheduleFragment = new ScheduleFragment();
    /**
     * The second tab, which holds the doctor's description and speciality.
     */
    private DocInfoFragment docInfoFragment = new DocInfoFragment();
    private TextView name;
    private TextView department;
    private TextView docTitle;
    private SimpleDraweeView head;

    private DocSchedule docSchedule;
    /**
     * Collects schedule responses from one or two queries. It is cleared at the start of each
     * onResume fetch so earlier results don't pile up.
     */
    private ExpertSchedules expertSchedules = new ExpertSchedules();
    private Doctor doctor;
    /**
     * May be null, for example when DepartmentInfoActivity starts this screen. It is passed to
     * getSchedules(selectedDate) to narrow the fetched schedule.
     */
    private String selectedDate;

    private Type.Action type;

    /**
     * docSchedule is put into the intent only when non-null. Without it, getParcelableExtra
     * returns null and onResume fetches schedules from the server.
     */
    public static void start(Context context, Doctor doctor, DocSchedule docSchedule, String selectedDate, Type.Action type) {
        Intent intent = new Intent(context, DocInfoActivity.class);

        intent.putExtra("Doctor", doctor);
        intent.putExtra("selectedDate", selectedDate);
        if (docSchedule != null) {
            intent.putExtra("DocSchedule", docSchedule);
        }
        intent.putExtra("type", type);

        context.startActivity(intent);
    }

    /**
     * Today's date as a "yyyy-MM-dd" string, set when the activity instance is built. refresh
     * compares it to each clinic date by exact string equality, so clinic dates must use the same
     * format.
     */
    private String today;

    {
        today = UtilDate.toStr(new Date(), "yyyy-MM-dd");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_doc);
        // The schedule travels as a Parcelable, while the doctor and type travel as Serializable.
        docSchedule = (DocSchedule) getIntent().getParcelableExtra("DocSchedule");
        doctor = (Doctor) getIntent().getSerializableExtra("Doctor");
        selectedDate = getIntent().getStringExtra("selectedDate");
        type = (Type.Action) getIntent().getSerializableExtra("type");
        // With no type, the schedule fragment is given no type code.
        if (type != null) {
            scheduleFragment.setType(type.code());
        }

        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);

        name = (TextView) findViewById(R.id.name);
        docTitle = (TextView) findViewById(R.id.doc_title);
        department = (TextView) findViewById(R.id.department);

        department = (TextView) findViewById(R.id.department);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        head = (SimpleDraweeView) findViewById(R.id.head);

        tabLayout.setupWithViewPager(viewPager);
        // The fragment order set here fixes the tab order: schedule first, info second.
        viewPager.setAdapter(adapter = new BaseFragmentAdapter(getSupportFragmentManager()));
        adapter.addFragment(scheduleFragment);
        adapter.addFragment(docInfoFragment);
        adapter.notifyDataSetChanged();

        // The doctor is used without a null check, so start must be given a non-null Doctor.
        title.title(doctor.getDocName());
        name.setText(doctor.getDocName());
        head.setImageURI(doctor.getDocPicUrl());
        //专家简介
        docInfoFragment.setDes(doctor.getDocDescription());
        docInfoFragment.setDocSpeciality(doctor.getDocGood());
        // This only has an effect when a schedule came in the intent. Otherwise docSchedule is
        // still null and refresh returns at once.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A schedule passed in is never refetched. Once a response has set docSchedule, later
        // resumes also skip the queries.
        if (docSchedule != null) return;

        expertSchedules.clear();
        // A null type runs both queries. Each one shows progress and adds its body to the shared
        // expertSchedules.
        if (type == null || Type.Action.挂号 == type) {
            showProgress();
            new QueryExpertSchedule(doctor.getDeptCode(), Type.Action.挂号.code(), doctor.getDocHosCode()).post(new CallBack<ExpertSchedules>() {
                @Override
                protected void onResponse(BaseResponse<ExpertSchedules> response) {
                    // Each response adds to the merged collection and then takes its first
                    // DocSchedule. With two queries, the later response picks the first entry
                    // across both results.
                    expertSchedules.add(response.getBody());
                    List<DocSchedule> list = expertSchedules.getExpertBody();
                    // An empty result leaves docSchedule null, and refresh then does nothing.
                    if (list.size() > 0) {
                        docSchedule = list.get(0);
                        // The schedule is narrowed to selectedDate and written back, so the
                        // fragment shows only that date's entries.
                        List<Schedule> schedules = docSchedule.getSchedules(selectedDate);
                        docSchedule.setSchedules(schedules);
                    }
                    refresh();
                }

                @Override
                protected void onEnd() {
                    super.onEnd();
                    dismissProgress();
                }
            });
        }

        // Same steps as the 挂号 query, using the 预约 code.
        if (type == null || Type.Action.预约 == type) {
            showProgress();
            new QueryExpertSchedule(doctor.getDeptCode(), Type.Action.预约.code(), doctor.getDocHosCode()).post(new CallBack<ExpertSchedules>() {
                @Override
                protected void onResponse(BaseResponse<ExpertSchedules> response) {
                    expertSchedules.add(response.getBody());
                    List<DocSchedule> list = expertSchedules.getExpertBody();
                    if (list.size() > 0) {
                        docSchedule = list.get(0);
                        List<Schedule> schedules = docSchedule.getSchedules(selectedDate);
                        docSchedule.setSchedules(schedules);
                    }
                    refresh();
                }

                @Override
                protected void onEnd() {
                    super.onEnd();
                    dismissProgress();
                }
            });
        }
    }

    /**
     * Pushes the current schedule into the schedule tab and the header. It does nothing until a
     * schedule exists.
     */
    private void refresh() {
        if (docSchedule == null) return;
        List<Schedule> schedules = docSchedule.getSchedules();
        List<Schedule> newSchedules = new ArrayList<>();
        // For 预约 only, entries whose clinic date equals today are dropped, and the filtered list
        // replaces the schedule's list. For example, three entries with one dated today leave two.
        if (Type.Action.预约 == type) {
            for (int i = 0; i < schedules.size(); i++) {
                Schedule schedule = schedules.get(i);
                String clinicDate = schedule.getClinicDate();
                if (today.equals(clinicDate)) continue;
                newSchedules.add(schedule);
            }
            docSchedule.setSchedules(newSchedules);
        }
        // The fragment gets the filtered schedule. The title and department then come from the
        // same schedule.
        scheduleFragment.setDocSchedule(docSchedule);
        docTitle.setText(docSchedule.getExpertTitle());
        department.setText(docSchedule.getDepartmentName());
    }
}
