/*
 * Shows the message-center tab as a vertical list of message titles and contents. initView sets up
 * a title bar with its back button hidden, binds the refresh layout and the list, attaches the
 * adapter to the fragment's own list, and then asks for a refresh. Loading happens in onRefresh,
 * which posts a message query for the current user's id number. The response replaces the whole
 * list in place, and the refresh indicator is switched off when the request ends.
 */
package com.cynerio.nj.skq.ui.frag;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.RefreshView;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.msg.QueryMsgList;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.entitiy.Msg;
import com.cynerio.nj.skq.env.UserEnv;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment implements BaseAdapter.OnItemClickListener {

    private MyRecyclerView recyclerView;

    /**
     * The adapter is handed this same list object, so getData clears and refills it rather than
     * replacing it. Assigning a new list to this field would leave the adapter showing the old
     * one.
     */
    private List<Msg> list = new ArrayList<>();
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_msg, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View view, int viewType) {
            return new BaseHolder(view) {
                private ImageView ico;
                private TextView type;
                private TextView hint;
                @Override
                public void initView() {
                    super.initView();
                    ico = bindImage(R.id.msg_ico);
                    type = bindText(R.id.msg_type);
                    hint = bindText(R.id.msg_hint);
                }

                @Override
                public void onBindView(int position) {
                    // Every row holds a Msg, because getData fills the list only from the
                    // response's msgList field, read as Msg objects.
                    Msg msg = (Msg) getItem(position);
                    type.setText(msg.getTitle());
                    hint.setText(msg.getContent());
                }
            };
        }
    };

    @Override
    protected void initView() {
        super.initView();

        this.title.bind(mRootView);
        this.title.bindBack(R.id.back);
        this.title.bindTitle(R.id.title);
        this.title.back.setVisibility(View.GONE);
        this.title.title("消息中心");

        mRefreshView.bind(mRootView, R.id.loadLayout);
        recyclerView = (MyRecyclerView) findViewById(R.id.swipe_target_touch);
        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(getResources().getDimension(R.dimen.divider));
        recyclerView.setAdapter(adapter);
        adapter.setList(list);
        adapter.setItemClickListener(this);
        setRefresh();
    }

    private void getData() {
        // This needs UserEnv.current to be set, since the query is built from that user's id
        // number.
        new QueryMsgList(UserEnv.current.getUserIdNo()).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse resp) {
                // Clearing before adding makes each load a full replacement, so repeated refreshes
                // never pile up duplicate entries.
                list.clear();
                list.addAll(resp.list("msgList", Msg.class));
                recyclerView.notifyDataSetChanged();
            }

            @Override
            protected void onEnd() {
                super.onEnd();
                // Turns the indicator off once the request has ended, after super.onEnd has run.
                mRefreshView.setRefreshing(false);
            }
        });
    }

    public void setRefresh() {
        // Before the refresh view is bound, this does nothing. After that it only marks the view
        // as refreshing; the data itself is fetched in onRefresh.
        if (mRefreshView.isBinded()) {
            mRefreshView.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh(RefreshView view) {
        getData();
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position, Object item) {

    }

    @Override
    protected int layoutId() {
        return R.layout.view_title_refresh;
    }
}
