/*
 * Lets the user pick a doctor schedule for one department. A horizontal strip of dates from
 * git2WeekDate, led by an undated "all" entry, filters the schedules fetched by QuerySchudele. The
 * full response is kept in expertSchedules, and schedulesShow holds the subset on screen.
 * refreshItems pushes that subset to the common-clinic row and to DocListFragment. onCreate reads
 * departmentId and queryType from the intent before calling getData, whose request and response
 * handler depend on them. For same-day queries the date strip is hidden and selectedDate is fixed
 * to today.
 */
package com.cynerio.nj.skq.ui.act;

import android.support.v7.widget.LinearLayoutManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.delegate.TextViewD;
import com.cynerio.baselib.utils.UtilDate;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.department.QuerySchudele;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.DocSchedule;
import com.cynerio.nj.skq.entitiy.ExpertSchedules;
import com.cynerio.nj.skq.entitiy.Schedule;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.frag.DocListFragment;

import java.util.Date;
import java.util.List;

public class SelectDocActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {

    private MyRecyclerView recyclerView;
    /**
     * Full server result; date clicks read their doctor schedules from here rather than from
     * schedulesShow.
     */
    private ExpertSchedules expertSchedules = new ExpertSchedules();
    /**
     * The subset currently displayed, rebuilt on each response and on each date click.
     */
    private ExpertSchedules schedulesShow = new ExpertSchedules();
    /**
     * Compared by equals with clinic dates, so a date only matches if it uses this same yyyy-MM-dd
     * pattern.
     */
    private String today = UtilDate.toStr(new Date(), "yyyy-MM-dd");
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_choice_date, null);
        }

        @Override
        public BaseHolder onCreateViewHolder(View view, int viewType) {
            return new BaseHolder(view) {

                private TextView week;
                private TextView day;

                @Override
                public void initView() {
                    super.initView();
                    week = bindText(R.id.week);
                    day = bindText(R.id.day);
                }

                @Override
                public void onBindView(int position) {
                    // Position 0 is the placeholder Schedule added in onCreate with no clinic
                    // date; it renders as the "all" entry and stays clickable.
                    Schedule schedule = (Schedule) list.get(position);
                    List<Schedule> timeBody = expertSchedules.getTimeBody();
                    if (TextUtils.isEmpty(schedule.getClinicDate())) {
                        week.setVisibility(View.GONE);
                        itemView.setClickable(true);
                        day.setHint("全部");
                        day.setText("全部");
                    } else {
                        week.setVisibility(View.VISIBLE);
                        if (today.equals(schedule.getClinicDate())) {
                            week.setHint(schedule.gitWeek());
                            week.setText(schedule.gitWeek());
                            day.setHint("今");
                            day.setText("今");
                        } else {
                            week.setHint(schedule.gitWeek());
                            week.setText(schedule.gitWeek());
                            day.setHint(schedule.gitDay());
                            day.setText(schedule.gitDay());
                        }
                        // Dates with no entry in the fetched time list are made unclickable and
                        // their text is cleared, so only the hint remains and only days with
                        // schedules can be chosen.
                        if (timeBody.contains(schedule)) {
                            itemView.setClickable(true);
                        } else {
                            itemView.setClickable(false);
                            week.setText("");
                            day.setText("");
                        }
                    }
                    // The highlight follows the adapter's select id, which onCreate sets to 0, the
                    // "all" entry.
                    if (position == getSelectId()) {
                        itemView.setSelected(true);
                    } else {
                        itemView.setSelected(false);
                    }
                }
            };
        }
    };
    private String departmentName;
    private String departmentId;
    private TextView todayTv;
    private TextViewD common = new TextViewD();
    private String selectedDate;
    private LinearLayout llcommon;
    private TextView state;
    private DocListFragment docListFragment = new DocListFragment();
    private Type.Action queryType;

    /**
     * Callers pass the name shown as the title, the id sent to QuerySchudele, and a Type.Action
     * that must be Serializable to travel as an extra.
     */
    public static void start(Context context, String name, String departmentId, Type.Action queryType) {
        Intent intent = new Intent(context, SelectDocActivity.class);
        intent.putExtra("departmentName", name);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("type", queryType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_doc);
        departmentName = getIntent().getStringExtra("departmentName");
        departmentId = getIntent().getStringExtra("departmentId");
        queryType = (Type.Action) getIntent().getSerializableExtra("type");
        docListFragment.setType(queryType);
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title(departmentName);
        todayTv = (TextView) findViewById(R.id.today);
        state = (TextView) findViewById(R.id.state);
        llcommon = (LinearLayout) findViewById(R.id.ll_common);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLineLayoutManager(LinearLayoutManager.HORIZONTAL);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        // An empty Schedule is prepended as the "all" entry and selected before data arrives, so
        // the strip shows at once; clickability is redrawn when the response reaches refreshItems.
        List<Schedule> list = expertSchedules.git2WeekDate();
        list.add(0, new Schedule());
        adapter.setSelectId(0);
        adapter.setList(list);
        recyclerView.notifyDataSetChanged();
        todayTv.setText("今天是" + today);
        // Same-day queries skip date choice: selectedDate is today, and the strip and date label
        // are hidden. Otherwise selectedDate stays null until a date is clicked.
        if (queryType.isToday()) {
            selectedDate = today;
            recyclerView.setParentVisibility(View.GONE);
            todayTv.setVisibility(View.GONE);
        }
        common.bind(this, R.id.common);
        // Opens the common clinic screen with the current date selection, the department, the
        // query type and the common schedule from schedulesShow.
        llcommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDepartmentActivity.start(SelectDocActivity.this, selectedDate, departmentId, queryType, schedulesShow.gitCommon());
            }
        });
        loadFragment(docListFragment);
        getData();
    }

    private void getData() {
        // Cleared first because onResponse adds to it rather than replacing it.
        expertSchedules.clear();
        showProgress();
        new QuerySchudele(departmentId, queryType).post(new CallBack<ExpertSchedules>() {
            @Override
            protected void onEnd() {
                dismissProgress();
            }

            @Override
            protected void onResponse(BaseResponse<ExpertSchedules> result) {
                expertSchedules.add(result.getBody());
                schedulesShow.clear();
                List<Schedule> timeBody = expertSchedules.getTimeBody();
                expertSchedules.getExpertBody();
                // For queries that are not same-day, today's entries are dropped from the time
                // list. The i-- keeps the index on the element that shifted into the removed slot:
                // with [today, tomorrow], i=0 removes today, i returns to 0, and tomorrow is then
                // checked.
                if (!queryType.isToday()) {
                    for (int i = 0; i < timeBody.size(); i++) {
                        Schedule schedule = timeBody.get(i);
                        if (today.equals(schedule.getClinicDate())) {
                            timeBody.remove(i--);
                        }
                    }
                }
                // schedulesShow is rebuilt from the whole result, so a response always brings back
                // the unfiltered view.
                schedulesShow.add(expertSchedules);
                refreshItems();
            }
        });
    }

    private void refreshItems() {
        // A null common schedule hides the common row; otherwise the state label shows whether
        // canOrder allows booking.
        DocSchedule common = schedulesShow.gitCommon();
        if (common == null) {
            this.common.gone();
            llcommon.setVisibility(View.GONE);
        } else {
            this.common.show();
            llcommon.setVisibility(View.VISIBLE);
            if (common.canOrder()) {
                state.setText("有号");
            } else {
                state.setText("无号");
            }
        }
        // The remaining schedules and selectedDate go to the fragment, and the strip is redrawn so
        // clickability reflects the new time list.
        docListFragment.refresh(schedulesShow.gitOther(), selectedDate);
        recyclerView.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position, Object o) {
        // Narrows schedulesShow to the clicked day: its Schedule becomes the only time entry, and
        // the doctor schedules come from expertSchedules.gitDate for that date. selectedDate is
        // kept for the fragment and for the common screen.
        Schedule item = (Schedule) adapter.getItem(position);
        selectedDate = item.getClinicDate();
        List<DocSchedule> dateSchedules = expertSchedules.gitDate(item.getClinicDate());
        schedulesShow.clear();
        schedulesShow.getTimeBody().add(item);
        schedulesShow.getExpertBody().addAll(dateSchedules);
        refreshItems();
    }
}
