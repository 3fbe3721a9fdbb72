/*
 * Lists a user's payment records in one of two modes, chosen by the type argument. type_pre shows
 * items awaiting payment with an active pay button, and type_his shows past records with a
 * read-only status label. newInstance stores the title and type in the arguments, and initView
 * reads the type, sets up the list and marks it refreshing. onRefresh posts the matching query for
 * the held user and replaces the adapter's list with the response's preNoInfoList. Tapping a row's
 * info area expands that row to show its detail items in a nested list, and paying opens a
 * pay-method screen, then reloads when it returns.
 */
package com.cynerio.nj.skq.ui.frag;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.callback.OnResult;
import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.RefreshView;
import com.cynerio.baselib.widget.LayoutManager.LinearLayoutManager;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.order.PayedPrenosQuery;
import com.cynerio.nj.skq.api.order.PrenosQuery;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.PreNoInfo;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.act.ChoicePayWay4PaymentActivity;

import java.util.List;

public class MyPaymentFragment extends BaseFragment {

    /**
     * This is read from the arguments in initView. Any value other than type_pre or type_his makes
     * onRefresh load nothing.
     */
    private int type;

    public final static int type_pre = 1;
    public final static int type_his = 2;

    private MyRecyclerView recyclerView;

    /**
     * Taken from UserEnv.current when the fragment is created. setUser can swap it for another
     * user either before or after the view exists.
     */
    private User user = UserEnv.current;

    private BaseAdapter adapter = new BaseAdapter() {

        // Index of the single expanded row, or -1 when no row is expanded.
        private int showItem = -1;

        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_my_payment, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View view, int viewType) {
            return new BaseHolder(view) {

                private TextView idNo, name, time, fee, hint, pay,card;
                private ImageView arrow;
                private RecyclerView itemRecyclerView;

                @Override
                public void initView() {
                    idNo = bindText(R.id.idNo);
                    name = bindText(R.id.patient);
                    time = bindText(R.id.time);
                    fee = bindText(R.id.total_fee);
                    hint = bindText(R.id.hint);
                    pay = bindText(R.id.pay);
                    arrow = bindImage(R.id.arrow);
                    card = bindText(R.id.card);
                    bindView(R.id.info_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getLayoutPosition gives this holder's current row. With showItem at
                            // 2, tapping row 2 collapses it back to -1, while tapping row 4 moves
                            // the expansion to 4.
                            if (showItem == getLayoutPosition()) {
                                showItem = -1;
                            } else {
                                showItem = getLayoutPosition();
                            }
                            // Every row rebinds, so a row that was expanded folds up.
                            notifyDataSetChanged();
                        }
                    });
                    itemRecyclerView = (RecyclerView) bindView(R.id.item_recyclerView);
                    LinearLayoutManager manager = new LinearLayoutManager(MyPaymentFragment.this.getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    itemRecyclerView.setLayoutManager(manager);
                }

                @Override
                public void onBindView(int position) {
                    PreNoInfo item = (PreNoInfo) getItem(position);
                    idNo.setText(item.getPatientId());
                    card.setText(item.getCardNo());
                    name.setText(item.getPatientName());
                    time.setText(item.getTradeTime());
                    fee.setText(item.gitTotalFee() + "元");
                    hint.setText("请在当天17:00前完成支付");

                    // The row position is stored in the tag so that the one shared payListener can
                    // find the record it belongs to.
                    pay.setTag(position);
                    pay.setOnClickListener(payListener);

                    // History rows show a status instead of a pay action: the button is made
                    // unclickable and marked selected, and the deadline hint is hidden. Payment
                    // status 0 reads unpaid, 1 reads paid and 2 reads refunded.
                    if (type == type_his) {
                        pay.setClickable(false);
                        pay.setSelected(true);
                        if ("0".equals(item.getPaymentStatus())) {
                            pay.setText("未支付");
                        } else if ("1".equals(item.getPaymentStatus())) {
                            pay.setText("已支付");
                        } else if ("2".equals(item.getPaymentStatus())) {
                            pay.setText("已退款");
                        }
                        hint.setVisibility(View.GONE);
                    } else {
                        pay.setText("立即支付");
                        pay.setClickable(true);
                        pay.setSelected(false);
                        hint.setVisibility(View.VISIBLE);
                    }

                    // Only the expanded row fills the nested list. Because at most one row is
                    // expanded at a time, every holder can share the single itemAdapter, which is
                    // given that row's detail list.
                    if (showItem == position) {
                        arrow.setImageResource(R.drawable.arrow_down);
                        itemRecyclerView.setVisibility(View.VISIBLE);
                        itemAdapter.setList(item.getDetailList());
                        itemRecyclerView.setAdapter(itemAdapter);
                    } else {
                        arrow.setImageResource(R.drawable.arrow_right);
                        itemRecyclerView.setVisibility(View.GONE);
                    }

                }
            };
        }
    };

    /**
     * Adapter for the drug detail items of the currently expanded row, shared by every payment
     * holder.
     */
    private BaseAdapter itemAdapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_drug, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View view, int viewType) {
            return new BaseHolder(view) {
                private TextView id,name,num,fee;
                @Override
                public void initView() {
                    id = bindText(R.id.drug_id);
                    name = bindText(R.id.drug_name);
                    num = bindText(R.id.drug_num);
                    fee = bindText(R.id.drug_fee);
                }

                @Override
                public void onBindView(int position) {
                    PreNoInfo.Detail item = (PreNoInfo.Detail) getItem(position);
                    id.setText(item.getPreno());
                    name.setText(item.getItemName());
                    num.setText(item.getItemAmount());
                    fee.setText(item.gitItemCharges() + "元");
                }
            };
        }
    };

    private View.OnClickListener payListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the position stored by onBindView. A view without that tag is ignored.
            Integer position = (Integer) v.getTag();
            if (position != null) {
                PreNoInfo preNoInfo = (PreNoInfo) adapter.getItem(position);
                pay(preNoInfo);
            }
        }
    };

    /**
     * The title and type travel in the fragment's arguments, and getTitle and initView read them
     * back from there.
     */
    public static MyPaymentFragment newInstance(String title, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        MyPaymentFragment fragment = new MyPaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getArguments().getString("title");
    }

    @Override
    protected int layoutId() {
        return R.layout.view_refresh;
    }

    @Override
    protected void initView() {
        super.initView();
        type = getArguments().getInt("type");
        mRefreshView.bind(mRootView, R.id.loadLayout);
        recyclerView = (MyRecyclerView) mRootView.findViewById(R.id.swipe_target_touch);
        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(getResources().getDimension(R.dimen.divider));
        recyclerView.setAdapter(adapter);
        // Marks the list as refreshing right after setup, which is the same step setUser uses to
        // reload.
        mRefreshView.setRefreshing(true);
    }

    public void setUser(User user) {
        this.user = user;
        // recyclerView is only assigned in initView. Before the view exists, this just stores the
        // user, and the refresh marked in initView later loads data for that user.
        if (recyclerView != null) {
            mRefreshView.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh(RefreshView view) {
        if (type == type_pre) {
            getPre();
        }
        if (type == type_his) {
            getHis();
        }
    }

    private void getHis() {
        new PayedPrenosQuery(user.getUserIdNo(), user.getUserIdNo(), "0", "20").post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse resp) {
                // Both queries replace the adapter's list with the response's preNoInfoList
                // instead of appending to it, so each refresh shows only the latest set.
                List<PreNoInfo> list = resp.list("preNoInfoList", PreNoInfo.class);
                adapter.setList(list);
                recyclerView.notifyDataSetChanged();
            }

            @Override
            protected void onEnd() {
                // Turns the refresh indicator off once the request has ended.
                mRefreshView.setRefreshing(false);
            }
        });
    }

    private void getPre() {
        new PrenosQuery(user.getUserIdNo(), user.getUserIdNo()).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse resp) {
                List<PreNoInfo> list = resp.list("preNoInfoList", PreNoInfo.class);
                adapter.setList(list);
                recyclerView.notifyDataSetChanged();
            }

            @Override
            protected void onEnd() {
                mRefreshView.setRefreshing(false);
            }
        });
    }

    /**
     * Opens the pay-method screen for the tapped record. When that screen returns, onRefresh(null)
     * reloads the current mode; the null view is safe to pass because onRefresh never reads its
     * argument.
     */
    private void pay(PreNoInfo preNoInfo) {
        //跳转选择支付方式页面
        ChoicePayWay4PaymentActivity.start(this, preNoInfo, new OnResult() {
            @Override
            public void onActivityResult(ActivityResult result) {
                //返回后刷新
                onRefresh(null);
            }
        });
    }
}
