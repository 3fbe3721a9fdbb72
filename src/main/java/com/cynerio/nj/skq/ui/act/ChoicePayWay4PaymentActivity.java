/*
 * Pays a pending fee described by a PreNoInfo through Alipay. It loads the allowed pay methods,
 * lets the user pick one, confirms the order and launches Alipay with the signed string from the
 * server. onCreate reads PreNoInfo from the intent. registerSummary fills preOrderResult and the
 * method list. Commit calls registerOrderConfirm, which uses preOrderResult. The first PayDetail
 * goes to aliPay. After an Alipay success, QueryPayResult polls the payment status, then hands off
 * to QueryOrderResult, which polls the business result until it is OK and closes the screen. Each
 * polling stage allows up to 10 queries, 3 seconds apart, under one progress dialog.
 */
package com.cynerio.nj.skq.ui.act;

import android.support.v7.widget.LinearLayoutManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.base.IBaseUI;
import com.cynerio.baselib.callback.OnResult;
import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.order.PrenosOrderConfirm;
import com.cynerio.nj.skq.api.pay.BizResultQuery;
import com.cynerio.nj.skq.api.pay.OrderPayQuery;
import com.cynerio.nj.skq.api.pay.PrenosSummary;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.PreNoInfo;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.entitiy.pay.BizResult;
import com.cynerio.nj.skq.entitiy.pay.OrderResult;
import com.cynerio.nj.skq.entitiy.pay.PayDetail;
import com.cynerio.nj.skq.entitiy.pay.PayMethodInfo;
import com.cynerio.nj.skq.entitiy.pay.PreOrderResult;
import com.tzj.ali.pay.PayResult;
import com.tzj.ali.pay.UtilAlipay;

import java.util.List;

public class ChoicePayWay4PaymentActivity extends BaseActivity implements View.OnClickListener {
    private TextView laveTime, money, name, department, time;
    private MyRecyclerView recyclerView;

    /**
     * The PreNoInfo is stored under the "PreNoInfo" key that onCreate reads back. onResult
     * receives whatever this screen sets with setResult.
     */
    public static void start(IBaseUI ui, PreNoInfo preNoInfo, OnResult onResult) {
        Intent intent = new Intent(ui.getCtx(), ChoicePayWay4PaymentActivity.class);
        intent.putExtra("PreNoInfo", preNoInfo);
        ui.start(intent, onResult);
    }

    private PreNoInfo preNoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choice_pay_way);
        preNoInfo = (PreNoInfo) getIntent().getSerializableExtra("PreNoInfo");
        initView();
        // initView attaches the adapter first, so the method list from the summary call has
        // somewhere to go.
        registerSummary();
    }

    protected void initView() {
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.back.click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
        title.title("选择支付方式");
        laveTime = (TextView) findViewById(R.id.time_lave);
        money = (TextView) findViewById(R.id.money);
        name = (TextView) findViewById(R.id.name);
        department = (TextView) findViewById(R.id.department);
        time = (TextView) findViewById(R.id.time);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.commit).setOnClickListener(this);
        money.setText(preNoInfo.gitTotalFee() + "元");
        name.setText(preNoInfo.getPatientName());
        department.setText(preNoInfo.getDepartmentName());
        time.setText("请尽快缴费");
        // A non-null reason is only shown as a toast. The screen still loads and allows payment.
        String notCanDoReson = preNoInfo.getNotCanDoReson();
        if (notCanDoReson != null) {
            UtilApp.showToast(notCanDoReson);
        }
        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(UtilApp.topx(20.0));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View itemView, int position, Object bean) {
                // Only the Alipay type is accepted as a choice. Any other type is refused and the
                // earlier selection is kept.
                Type.PayType type = ((PayMethodInfo) adapter.getItem(position)).gitItemMethod();
                if (type == Type.PayType.支付宝) {
                    // aliPosition records the last accepted row so a refused tap can restore it.
                    aliPosition = position;
                    adapter.setSelectId(position);
                    adapter.notifyDataSetChanged();
                } else {
                    // BaseAdapter has already marked the tapped row; put the earlier choice back
                    adapter.setSelectId(aliPosition);
                    showToast("暂不支持该种支付方式");
                }
            }
        });
    }

    /**
     * -1 means nothing is chosen. Restoring -1 keeps the commit guard in onClick blocking.
     */
    private int aliPosition = -1;

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup group, int viewType) {
            return inflater.inflate(R.layout.item_pay_way, group, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View itemView, int viewType) {
            return new BaseHolder(itemView) {
                private View selected;
                private TextView pay;
                private ImageView ico;

                @Override
                public void initView() {
                    selected = bindView(R.id.pay_selected);
                    pay = bindText(R.id.pay);
                    ico = bindImage(R.id.ico);
                }

                @Override
                public void onBindView(int position) {
                    // The icon comes from type.res(), and the label is the enum constant's own
                    // name.
                    PayMethodInfo payMethodInfo = (PayMethodInfo) getItem(position);
                    Type.PayType type = payMethodInfo.gitItemMethod();
                    ico.setImageResource(type.res());
                    pay.setText(type.name());
                    // Only the adapter's selected position is drawn as selected.
                    selected.setSelected(getSelectId() == position);
                }
            };

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit) {
            // Blocks confirming until a row has been accepted by the item click listener.
            if (adapter.getSelectId() == -1) {
                showToast("请选择支付方式");
                return;
            }
            registerOrderConfirm();
        }
    }

    /**
     * Set by the summary response and read by registerOrderConfirm. A row can be selected only
     * after the list loads, and that happens after this assignment.
     */
    private PreOrderResult preOrderResult;

    private void registerSummary() {
        showProgress();
        new PrenosSummary(preNoInfo).post(new CallBack<PreOrderResult>() {
            @Override
            protected void onResponse(BaseResponse<PreOrderResult> response) {
                // Assigned before the list is shown, so any selectable row means preOrderResult is
                // already set.
                preOrderResult = response.getBody();
                List<PayMethodInfo> list = preOrderResult.getPayMethodList();
                adapter.setList(list);
                recyclerView.notifyDataSetChanged();
            }

            @Override
            protected void onEnd() {
                dismissProgress();
            }
        });
    }

    private void registerOrderConfirm() {
        showProgress();
        int selectId = adapter.getSelectId();
        PayMethodInfo payMethodInfo = (PayMethodInfo) adapter.getItem(selectId);
        // The whole total fee is put on the single selected method before confirming.
        payMethodInfo.setItemAmt(preOrderResult.getTotalFee());
        new PrenosOrderConfirm(preOrderResult.getRcptStreamNo(), payMethodInfo).post(new CallBack<OrderResult>() {
            @Override
            protected void onResponse(BaseResponse<OrderResult> response) {
                List<PayDetail> payDetailList = response.getBody().getFatherOrder().getPayDetailList();
                // Only the first pay detail is paid. With an empty list, nothing follows except
                // closing the progress dialog.
                if (payDetailList.size() > 0) {
                    aliPay(payDetailList.get(0));
                }
            }

            @Override
            protected void onEnd() {
                dismissProgress();
            }
        });
    }

    private void aliPay(final PayDetail payDetail) {
        UtilAlipay.pay(this, payDetail.getSignStr(), new UtilAlipay.PayCallback() {
            @Override
            public void CallBack(PayResult result) {
                // On success, polling starts and REFRESH is set, so the caller reloads even if
                // polling later times out. On failure, Alipay's memo is shown and the screen
                // closes.
                if (result.isOk()) {
                    new QueryPayResult(payDetail).run();
                    setResult(ActivityResult.REFRESH);
                } else {
                    showToast(result.getMemo());
                    finish();
                }
            }

        });
    }

    /**
     * Polls the payment status. Each not-paid or failed reply uses one of 10 attempts, so after
     * the 10th miss count reaches 0 and polling stops, after nine 3-second waits.
     */
    private class QueryPayResult implements Runnable {
        private PayDetail payDetail;
        private int count = 10;

        public QueryPayResult(PayDetail payDetail) {
            this.payDetail = payDetail;
            // The dialog opened here stays up through both polling stages. It is closed by
            // QueryOrderResult on success, or by either stage's timeout.
            showProgress();
        }

        @Override
        public void run() {
            new OrderPayQuery(payDetail).post(new CallBack<com.cynerio.nj.skq.entitiy.pay.PayResult>() {
                @Override
                protected void onResponse(BaseResponse<com.cynerio.nj.skq.entitiy.pay.PayResult> response) {
                    if (response.getBody().isPayOk()) {
                        // Once the payment is confirmed, control passes to the order query with
                        // its own count, and the dialog stays open.
                        new QueryOrderResult(payDetail).run();
                    } else {
                        queryAgain();
                    }
                }

                @Override
                protected void onFailure(BaseResponse<com.cynerio.nj.skq.entitiy.pay.PayResult> response, Exception e) {
                    // A network or server failure is retried the same way as a not-paid reply.
                    super.onFailure(response, e);
                    queryAgain();
                }
            });
        }

        private void queryAgain() {
            count--;
            if (count > 0) {
                // The same runnable is posted again, so count carries over between attempts.
                postDelay(this, 3000);
            } else {
                dismissProgress();
                showToast("查询支付状态超时");
            }
        }
    }

    private class QueryOrderResult implements Runnable {
        private PayDetail payDetail;
        private int count = 10;

        public QueryOrderResult(PayDetail payDetail) {
            this.payDetail = payDetail;
        }

        @Override
        public void run() {
            new BizResultQuery(payDetail.getOrderNumber(), "3").post(new CallBack<BizResult>() {
                @Override
                protected void onResponse(BaseResponse<BizResult> response) {
                    // A missing body or payment counts as not finished and is retried, not treated
                    // as an error.
                    if (response.getBody() != null && response.getBody().getPayment() != null && response.getBody().getPayment().isOk()) {
                        dismissProgress();
                        // The server's payment message is shown, then the screen closes with the
                        // REFRESH result set earlier.
                        showToast(response.getBody().getPayment().msg());
                        finish();
                    } else {
                        queryAgain();
                    }
                }

                @Override
                protected void onFailure(BaseResponse<BizResult> response, Exception e) {
                    super.onFailure(response, e);
                    queryAgain();
                }
            });
        }

        /**
         * Has its own budget of 10 attempts, separate from the payment-status polling.
         */
        private void queryAgain() {
            count--;
            if (count > 0) {
                postDelay(this, 3000);
            } else {
                dismissProgress();
                showToast("查询订单状态超时");
            }
        }
    }
}
