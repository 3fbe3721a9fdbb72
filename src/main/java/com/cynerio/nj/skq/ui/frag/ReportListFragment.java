/*
 * Shows report entries, either passed in when the fragment is created or fetched with
 * GetReportInfo for a user. A non-empty list from the arguments is shown as is, with
 * pull-to-refresh turned off. An empty one starts a fetch at once. Tapping a row opens
 * ReportInfoActivity for that entry.
 */
package com.cynerio.nj.skq.ui.frag;

import android.support.v7.widget.LinearLayoutManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.RefreshView;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.report.GetReportInfo;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.PltMzReportInfoRsp;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.act.ReportInfoActivity;

import java.util.ArrayList;

public class ReportListFragment extends BaseFragment implements BaseAdapter.OnItemClickListener {


    /**
     * The list travels as a parcelable array in the arguments, and initView reads it back under
     * the same "list" key.
     */
    public static ReportListFragment newInstance(ArrayList<PltMzReportInfoRsp> list) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        ReportListFragment fragment = new ReportListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onRefresh and refresh change this list in place rather than replacing it, and onItemClick
     * reads rows from it by position.
     */
    private ArrayList<PltMzReportInfoRsp> list = new ArrayList<>();
    private User user = UserEnv.current;


    private MyRecyclerView recyclerView;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_report, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View v, int viewType) {
            return new BaseHolder(v) {
                private TextView time;
                private TextView type;
                private TextView patient;

                @Override
                public void initView() {
                    super.initView();
                    time = bindText(R.id.time);
                    type = bindText(R.id.type);
                    patient = bindText(R.id.patient);
                }

                @Override
                public void onBindView(int position) {
                    PltMzReportInfoRsp item = (PltMzReportInfoRsp) getItem(position);
                    time.setText(item.getReportDate());
                    type.setText(item.getSampleType());
                    patient.setText(item.getPatientName());
                }
            };
        }
    };

    @Override
    protected void initView() {
        super.initView();
        list = getArguments().getParcelableArrayList("list");
        // Missing arguments fall back to an empty list, which then starts a fetch below.
        if (list == null)
            list = new ArrayList<>();

        recyclerView = (MyRecyclerView) findViewById(R.id.swipe_target_touch);
        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(getResources().getDimension(R.dimen.padding));
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        recyclerView.notifyDataSetChanged();
        adapter.setItemClickListener(this);
        mRefreshView.bind(mRootView, R.id.loadLayout);
        // With entries already given, refresh is turned off and nothing is fetched; with none, a
        // load starts right away.
        if (list.size() > 0) {
            mRefreshView.setRefreshEnabled(false);
        } else {
            mRefreshView.setRefreshing(true);
        }


    }

    /**
     * Swaps the user, asks for a reload and empties the shown rows; it uses recyclerView without a
     * null check, so initView must have run first.
     */
    public void refresh(User user) {
        this.user = user;
        mRefreshView.setRefreshing(true);
        list.clear();
        recyclerView.notifyDataSetChanged();
    }


    @Override
    public void onRefresh(RefreshView refreshView) {
        super.onRefresh(refreshView);
        // The user's ID number is passed twice, together with "1" and the user's name.
        GetReportInfo reportInfo = new GetReportInfo("1", user.getUserIdNo(), user.getUserIdNo(), user.getUserName());
        reportInfo.post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse response) {
                // Clearing before adding makes each response replace the rows instead of adding to
                // them.
                list.clear();
                list.addAll(response.list("rspData", PltMzReportInfoRsp.class));
                recyclerView.notifyDataSetChanged();
            }

            @Override
            protected void onEnd() {
                super.onEnd();
                mRefreshView.setRefreshing(false);

            }
        });

    }

    @Override
    protected int layoutId() {
        return R.layout.view_refresh;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position, Object item) {
        ReportInfoActivity.start(getActivity(), list.get(position));
    }
}
