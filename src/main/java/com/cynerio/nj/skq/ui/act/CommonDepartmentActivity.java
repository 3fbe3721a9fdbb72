/*
 * Shows the ordinary registration schedule of one department in a ScheduleFragment. onCreate reads
 * the date, department, query type and an initial DocSchedule from the intent and passes that
 * schedule and the type code to the fragment at once. Each onResume queries the department's
 * schedules again and takes the common schedule out of the result. When a date was chosen, it
 * narrows that schedule to the day before replacing the fragment's schedule.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.department.QuerySchudele;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.DocSchedule;
import com.cynerio.nj.skq.entitiy.ExpertSchedules;
import com.cynerio.nj.skq.entitiy.Schedule;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.frag.ScheduleFragment;

import java.util.List;

public class CommonDepartmentActivity extends BaseActivity {

    private ScheduleFragment scheduleFragment = new ScheduleFragment();
    /**
     * Reused across resumes and cleared before each response is added, so results from earlier
     * resumes do not pile up.
     */
    private ExpertSchedules expertSchedules = new ExpertSchedules();
    private String selectedDate;
    private DocSchedule docSchedule;
    private String departmentId;
    private Type.Action queryType;

    /**
     * selectedDate may be null, which leaves the schedule unfiltered. docSchedule travels as a
     * parcelable and type as a serializable enum.
     */
    public static void start(Context context, String selectedDate, String departmentId, Type.Action type, DocSchedule docSchedule) {
        Intent intent = new Intent(context, CommonDepartmentActivity.class);
        intent.putExtra("selectedDate", selectedDate);
        intent.putExtra("DocSchedule", docSchedule);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment);
        selectedDate = getIntent().getStringExtra("selectedDate");
        docSchedule = getIntent().getParcelableExtra("DocSchedule");
        departmentId = getIntent().getStringExtra("departmentId");
        queryType = (Type.Action) getIntent().getSerializableExtra("type");

        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("普通号");


        loadFragment(scheduleFragment);
        scheduleFragment.setDocSchedule(docSchedule);
        // queryType must not be null, since its code is read here and it is also sent with every
        // query.
        scheduleFragment.setType(queryType.code());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches the schedules again.
        new QuerySchudele(departmentId, queryType).post(new CallBack<ExpertSchedules>() {
            @Override
            protected void onResponse(BaseResponse<ExpertSchedules> response) {
                expertSchedules.clear();
                expertSchedules.add(response.getBody());
                docSchedule = expertSchedules.gitCommon();
                if (selectedDate != null) {
                    // 将所选日期对应的排班设置进去
                    List<Schedule> schedules = docSchedule.getSchedules(selectedDate);
                    // Replaces the schedule list with only the selected day's entries, so the
                    // fragment receives one day.
                    docSchedule.setSchedules(schedules);
                }
                scheduleFragment.setDocSchedule(docSchedule);
            }

            @Override
            protected void onEnd() {
                dismissProgress();
            }
        });

    }
}
