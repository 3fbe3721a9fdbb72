/*
 * Lists the registrations of a user, fetched by QueryRegister for the queryType given at creation,
 * and lets each row be cancelled or paid. Rows come from onRefresh, which posts QueryRegister for
 * the current user and replaces the adapter list. Cancel, pay and detail screens end by calling
 * mRefreshView.setRefreshing(true) to ask for a reload. queryType decides two things: "1" rows
 * skip the pay and hint update, and "0" cancels with PreRegisterCancel while any other value
 * refunds with RegisterRefund.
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
import com.cynerio.baselib.callback.OnResult;
import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.RefreshView;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.order.PreRegisterCancel;
import com.cynerio.nj.skq.api.order.QueryRegister;
import com.cynerio.nj.skq.api.order.RegisterRefund;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.Card;
import com.cynerio.nj.skq.entitiy.RegisterHis;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.act.ChoicePayWayActivity;
import com.cynerio.nj.skq.ui.act.RegisterDetalActivity;
import com.cynerio.nj.skq.ui.dia.CardListDia;

import java.util.ArrayList;
import java.util.List;

public class MyRegisterFragment extends BaseFragment implements BaseAdapter.OnItemClickListener {


    /**
     * Both values go into the arguments bundle: getTitle reads "title" and initView reads
     * "queryType".
     */
    public static MyRegisterFragment newInstance(String title, String queryType) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("queryType", queryType);
        MyRegisterFragment fragment = new MyRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Taken from UserEnv.current when the fragment is built; setUser can replace it, and onRefresh
     * and prePay always read this field.
     */
    private User user = UserEnv.current;


    private MyRecyclerView recyclerView;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_my_register, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View v, int viewType) {
            return new BaseHolder(v) {
                private TextView docName;
                private TextView state;
                private TextView department;
                private TextView title;
                private TextView time;
                private TextView patient;
                private TextView money;
                private TextView hint;
                private TextView pay;
                private TextView cancle;

                @Override
                public void initView() {
                    super.initView();
                    docName = bindText(R.id.doc_name);
                    state = bindText(R.id.state);
                    department = bindText(R.id.department);
                    title = bindText(R.id.title);
                    time = bindText(R.id.time);
                    patient = bindText(R.id.patient);
                    money = bindText(R.id.money);
                    hint = bindText(R.id.hint);
                    pay = bindText(R.id.pay);
                    cancle = bindText(R.id.cancle);
                }

                @Override
                public void onBindView(int position) {
                    RegisterHis his = (RegisterHis) getItem(position);
                    state.setText(his.gitStatus());
                    docName.setText(his.getExpertName());
                    department.setText(his.getDepartmentName());
                    // Joins clinic date, APM text, formatted see time and the period range with
                    // spaces, as in date AM time start - end.
                    time.setText(his.getClinicDate() + " " + his.gitAPM() + " " + his.getSeeTimeFormat()
                            + " " + his.getPeriodStartTime() + " - " + his.getPeriodEndTime());
                    patient.setText(his.getPatientName());
                    money.setText(his.getTotalFee());
                    hint.setText("请于" + his.getClinicDate() + "  " + his.pre15MMin() + "之前到达医院");

                    // Visibility is set in both branches because a recycled holder keeps whatever
                    // state its previous row left.
                    if (his.canCancel()) {
                        cancle.setVisibility(View.VISIBLE);
                    } else {
                        cancle.setVisibility(View.GONE);
                    }
                    // The row position is kept in the tag so the one shared cancleListener can
                    // find which RegisterHis was tapped.
                    cancle.setTag(position);
                    cancle.setOnClickListener(cancleListener);


                    // For queryType "1" binding stops here, so hint and pay are not updated for
                    // that row.
                    if ("1".equals(queryType)) {
                        return;
                    }

                    if (his.izPayed()) {
                        hint.setVisibility(View.GONE);
                    } else {
                        hint.setVisibility(View.VISIBLE);
                    }
                    if (his.canPay()) {
                        pay.setVisibility(View.VISIBLE);
                    } else {
                        pay.setVisibility(View.GONE);
                    }
                    pay.setTag(position);
                    pay.setOnClickListener(payListener);

                }
            };
        }
    };

    /**
     * Shared by every row; it reads the position stored in the tag by onBindView and ignores views
     * with no tag.
     */
    private View.OnClickListener payListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();
            if (position == null)
                return;
            RegisterHis his = (RegisterHis) adapter.getItem(position);
            prePay(his);
        }
    };

    /**
     * Same lookup as payListener, but it routes the row to cancle.
     */
    private View.OnClickListener cancleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();
            if (position == null)
                return;
            RegisterHis his = (RegisterHis) adapter.getItem(position);
            cancle(his);
        }
    };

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
        // queryType must be read before the first refresh, since onRefresh and the row binding
        // depend on it.
        queryType = getArguments().getString("queryType");
        mRefreshView.bind(mRootView, R.id.loadLayout);
        adapter.setItemClickListener(this);
        recyclerView = (MyRecyclerView) mRootView.findViewById(R.id.swipe_target_touch);
        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(getResources().getDimension(R.dimen.divider));
        recyclerView.setAdapter(adapter);
        // Starts the first load of the list.
        mRefreshView.setRefreshing(true);
    }

    /**
     * Before initView has run, only the field changes; the first load started in initView then
     * uses the new user.
     */
    public void setUser(User user) {
        this.user = user;
        if (recyclerView != null)
            mRefreshView.setRefreshing(true);
    }

    /**
     * Set from the arguments in initView; it is compared only with "0" and "1".
     */
    private String queryType;

    @Override
    public void onRefresh(final RefreshView refreshView) {
        // Every call sends the same "0" and "10" arguments, so each refresh replaces the list
        // rather than adding to it.
        QueryRegister queryRegister = new QueryRegister(user.getUserIdNo(), queryType, "0", "10");
        queryRegister.post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse response) {
                List<RegisterHis> list = response.list("queryList", RegisterHis.class);
                adapter.setList(list);
                recyclerView.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(BaseResponse response, Exception e) {
                // On failure the list is emptied instead of keeping the old rows, and the spinner
                // is stopped here as well as in onEnd.
                adapter.setList(new ArrayList<>());
                recyclerView.notifyDataSetChanged();
                refreshView.setRefreshing(false);
            }

            @Override
            protected void onEnd() {
                refreshView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position, Object item) {
        // Opens the detail screen with the row and queryType; the list reloads only if the
        // returned result asks for a refresh.
        RegisterHis his = (RegisterHis) adapter.getItem(position);
        RegisterDetalActivity.start(this, his, queryType, new OnResult() {
            @Override
            public void onActivityResult(ActivityResult res) {
                if (res.refresh()) {
                    mRefreshView.setRefreshing(true);
                }
            }
        });
    }

    /**
     * Shows the user's cards; the chosen card's patient name must equal the registration's
     * exactly. A card for patient A on a registration for patient B only shows the mismatch toast.
     * Any return from the pay screen reloads the list, whatever the result.
     */
    private void prePay(final RegisterHis his) {
        CardListDia cardListDia = new CardListDia(getCtx(), this.user);
        cardListDia.itemClick(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position, Object item) {
                Card card = (Card) item;
                String patientName = card.getPatientName();
                String hisName = his.getPatientName();
                if (!patientName.equals(hisName)) {
                    showToast("就诊卡信息与就诊人不匹配");
                } else {
                    ChoicePayWayActivity.start(MyRegisterFragment.this, his, card, new OnResult() {
                        @Override
                        public void onActivityResult(ActivityResult res) {
                            mRefreshView.setRefreshing(true);
                        }
                    });
                }

            }
        }).show();
    }

    /**
     * Only success is handled: onResponse reloads the list. A failed post leaves the list as it
     * is, and this method shows no message.
     */
    private void cancle(final RegisterHis his) {
        if ("0".equals(queryType)) {
            // 取消预约
            PreRegisterCancel cancel = new PreRegisterCancel(his.getRegisterFlow());
            cancel.post(new CallBack() {
                @Override
                protected void onResponse(BaseResponse response) {
                    mRefreshView.setRefreshing(true);
                }
            });
        } else {
            // 退号
            RegisterRefund refund = new RegisterRefund(his.getRegisterFlow(), his.getIdno(),
                    his.getClinicDate(), his.getSeeTime(), his.getDepartmentId(), his.getExpertId(), his.getTotalFee());
            refund.post(new CallBack() {
                @Override
                protected void onResponse(BaseResponse response) {
                    mRefreshView.setRefreshing(true);
                }
            });

        }
    }
}
