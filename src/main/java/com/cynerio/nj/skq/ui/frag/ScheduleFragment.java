/*
 * Shows one doctor's schedule slots in a two-column grid and opens the booking screen for a slot
 * that can still be booked. The DocSchedule can arrive through setDocSchedule either before or
 * after the view exists, and both initView and setDocSchedule load its slots into the adapter. A
 * tap passes the doctor, the slot and the type set by setType to OrderActivity.
 */
package com.cynerio.nj.skq.ui.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.entitiy.DocSchedule;
import com.cynerio.nj.skq.entitiy.Schedule;
import com.cynerio.nj.skq.ui.act.OrderActivity;

import java.util.List;

public class ScheduleFragment extends BaseFragment implements BaseAdapter.OnItemClickListener {

    private MyRecyclerView recyclerView;
    private DocSchedule docSchedule;

    @Override
    protected void initView() {
        super.initView();
        // One dimension value serves as both the divider height and the left and right padding of
        // the grid.
        int padding = (int) getResources().getDimension(R.dimen.padding);
        adapter.setItemClickListener(this);
        recyclerView = (MyRecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setGridLayoutManager(2);
        recyclerView.setDividerHeight(padding);
        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.notifyDataSetChanged();
        // Applies a DocSchedule that setDocSchedule stored before the view was created.
        if (docSchedule != null) {
            List<Schedule> schedules = docSchedule.getSchedules();
            adapter.setList(schedules);
            recyclerView.notifyDataSetChanged();
        }
    }

    public void setDocSchedule(DocSchedule docSchedule) {
        this.docSchedule = docSchedule;
        // With no view yet, the schedule is only stored and initView loads it later.
        if (recyclerView != null) {
            List<Schedule> schedules = docSchedule.getSchedules();
            adapter.setList(schedules);
            recyclerView.notifyDataSetChanged();
        }
    }



    @Override
    protected int layoutId() {
        return R.layout.view_recycler;
    }


    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_schedue, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View v, int viewType) {
            return new BaseHolder(v) {
                private TextView time;
                private TextView seeTime;
                private TextView state;

                @Override
                public void initView() {
                    super.initView();
                    time = bindText(R.id.time);
                    seeTime = bindText(R.id.see_time);
                    state = bindText(R.id.state);
                }

                @Override
                public void onBindView(int position) {
                    Schedule schedule = (Schedule) getItem(position);
                    // Joins clinic date, "周" plus the week value, and the section id with no
                    // spaces between them.
                    time.setText(schedule.gitClinicDate() + "周" + schedule.gitWeek() + schedule.getSectionId());
                    seeTime.setText(schedule.getSeeTimeFormat());

                    // A slot is bookable only when its remaining count is above 0, gitTingZheng is
                    // false and gitStopFlag is false. For example, remaining 3 with both flags
                    // false shows "有号" and stays clickable, while remaining 0 shows "约满". Every
                    // branch sets clickable and selected because holders are recycled.
                    if (schedule.gitRemainCount() > 0 && !schedule.gitTingZheng()) {
                        if (schedule.gitStopFlag()) {
                            state.setText("约满");
                            itemView.setClickable(false);
                            itemView.setSelected(false);
                        } else {
                            state.setText("有号");
                            itemView.setClickable(true);
                            itemView.setSelected(true);
                        }
                    } else {
                        state.setText("约满");
                        itemView.setClickable(false);
                        itemView.setSelected(false);
                    }
                }
            };
        }
    };

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position, Object item) {
        Schedule schedule = (Schedule) adapter.getItem(position);
        // Passes the current type, which stays "" unless setType was called.
        OrderActivity.start(getCtx(), docSchedule, schedule, type);
    }

    private String type = "";

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        return "预约挂号";
    }
}
