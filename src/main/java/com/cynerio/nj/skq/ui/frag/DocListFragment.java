/*
 * Scrollable list of doctor schedules for one selected date. The adapter is built at field
 * initialization and draws each DocSchedule with name, title, description, photo and an
 * availability label. initView attaches the adapter to the recycler with a divider and empty-list
 * text. The owner feeds data through refresh and sets the booking action with setType. A row tap
 * turns the schedule into a Doctor and opens DocInfoActivity with that schedule, date and action.
 */
package com.cynerio.nj.skq.ui.frag;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.entitiy.DocSchedule;
import com.cynerio.nj.skq.entitiy.Doctor;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.act.DocInfoActivity;

import java.util.List;

/**
 * 描述 医生列表
 */
public class DocListFragment extends BaseFragment implements BaseAdapter.OnItemClickListener{

    @Override
    protected int layoutId() {
        return R.layout.view_recycler;
    }


    /**
     * Created with the fragment, so it already exists when initView registers this fragment as its
     * click listener.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_doc, parent,false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View itemView,int viewType) {
            return new BaseHolder(itemView) {
                private TextView name;
                private TextView title;
                private TextView profile;
                private TextView state;
                private SimpleDraweeView head;

                @Override
                public void initView() {
                    super.initView();
                    name = bindText(R.id.name);
                    title = bindText(R.id.title);
                    state = bindText(R.id.state);
                    profile = bindText(R.id.profile);
                    head = (SimpleDraweeView) itemView.findViewById(R.id.head);
                }

                @Override
                public void onBindView(int position) {
                    DocSchedule docSchedule = (DocSchedule)list.get(position);
                    name.setText(docSchedule.getExpertName());
                    title.setText(docSchedule.getExpertTitle());
                    // Both branches set the label, so a holder bound again never keeps the
                    // previous row's text.
                    if(docSchedule.canOrder()){
                        state.setText("有号");
                    }else {
                        state.setText("");
                    }
                    profile.setText(docSchedule.getExpertDesc());
                    head.setImageURI(docSchedule.getImgUrl());
                }
            };
        }
    };
    private MyRecyclerView recyclerView;
    /**
     * Passed on unchanged to DocInfoActivity; it stays null until setType is called.
     */
    private Type.Action    type;
    private String         selectedDate; //选择的日期

    @Override
    protected void initView() {
        super.initView();
        adapter.setItemClickListener(this);
        recyclerView = (MyRecyclerView)mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(UtilApp.topx(1.0));
        recyclerView.setAdapter(adapter);
        recyclerView.getEmptyView().setEmptyText("没有专家排班");
    }



    /**
     * recyclerView is only assigned in initView, so refresh must run after the view is built. The
     * date is stored before the list changes, so any tap on the new rows carries it.
     */
    public void refresh(List<DocSchedule> docScheduleList, String selectedDate) {
        this.selectedDate = selectedDate;
        this.adapter.setList(docScheduleList);
        this.recyclerView.notifyDataSetChanged();
    }

    public void setType(Type.Action action) {
        this.type = action;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position, Object data) {
        // The row is read back from the adapter by position rather than taken from the data
        // argument.
        DocSchedule docSchedule = (DocSchedule) adapter.getItem(position);

        Doctor doctor = new Doctor(docSchedule);
        DocInfoActivity.start(getCtx(), doctor,docSchedule,selectedDate, type);
    }
}
