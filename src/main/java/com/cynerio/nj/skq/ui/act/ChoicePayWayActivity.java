/*
 * Runs the payment step of a registration. It shows the fee, patient, department and visit time
 * from the RegisterHis extra, fetches a pre-order summary that fills the list of pay methods, and
 * on commit confirms the order with the chosen method. The first pay detail of the confirmed order
 * goes to the Alipay SDK. After the SDK reports success, two polling Runnables run in turn, first
 * checking the payment status and then the registration status. registerOrderConfirm reads
 * preOrderResult, which registerSummary sets, so the summary call must have answered before commit
 * is pressed.
 */
package com.cynerio.nj.skq.ui.act;

import android.support.v7.widget.LinearLayoutManager;
import android.app.Activity;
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
import com.cynerio.nj.skq.api.pay.BizResultQuery;
import com.cynerio.nj.skq.api.pay.OrderPayQuery;
import com.cynerio.nj.skq.api.pay.RegisterOrderConfirm;
import com.cynerio.nj.skq.api.pay.RegisterSummary;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.Card;
import com.cynerio.nj.skq.entitiy.RegisterHis;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.entitiy.pay.BizResult;
import com.cynerio.nj.skq.entitiy.pay.OrderResult;
import com.cynerio.nj.skq.entitiy.pay.PayDetail;
import com.cynerio.nj.skq.entitiy.pay.PayMethodInfo;
import com.cynerio.nj.skq.entitiy.pay.PreOrderResult;
import com.tzj.ali.pay.PayResult;
import com.tzj.ali.pay.UtilAlipay;

import java.util.List;

/**
 * Acts as its own click listener for the commit button.
 */
public class ChoicePayWayActivity extends BaseActivity implements View.OnClickListener {
    private TextView laveTime;
    private TextView money;
    private TextView name;
    private TextView department;
    private TextView time;
    private MyRecyclerView recyclerView;

    private RegisterHis registerHis;
    private Card card;
    private PreOrderResult preOrderResult;
    /**
     * Adapter position of the last Alipay row the user picked. -1 means none yet, and the item
     * listener restores this value when a non-Alipay row is tapped, so an unsupported tap falls
     * back to the earlier choice or to no choice.
     */
    private int aliPosition = -1;

    /**
     * Puts the registration and the card into the intent as extras under the keys onCreate reads
     * back, then launches through ui.start with onResult attached so the caller can react to the
     * result this screen sets.
     */
    public static void start(IBaseUI ui, RegisterHis registerHis, Card card, OnResult onResult) {
        Intent intent = new Intent(ui.getCtx(), ChoicePayWayActivity.class);
        intent.putExtra("RegisterHis", registerHis);
        intent.putExtra("Card", card);
        ui.start(intent, onResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choice_pay_way);
        // Both extras must be present, because initView dereferences registerHis right away to
        // fill the header.
        registerHis = (RegisterHis) getIntent().getSerializableExtra("RegisterHis");
        card = (Card) getIntent().getSerializableExtra("Card");
        initView();
        // Runs after initView so the adapter is already attached when the pay method list arrives.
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

        // The fee is shown with a yuan suffix, e.g. a total fee of 25 displays as 25元.
        money.setText(registerHis.getTotalFee() + "元");
        name.setText(registerHis.getPatientName());
        department.setText(registerHis.getDepartmentName());
        time.setText(registerHis.getClinicDate() + " " + registerHis.gitAPM() + " " + registerHis.getSeeTimeFormat());

        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(UtilApp.topx(20.0));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position, Object item) {
                PayMethodInfo payMethodInfo = (PayMethodInfo) adapter.getItem(position);
                Type.PayType payType = payMethodInfo.gitItemMethod();
                // Only the Alipay type is accepted. Picking it stores its position and redraws
                // every row, so the mark on the previously chosen row is cleared.
                if (payType == Type.PayType.支付宝) {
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
     * Single-choice list of pay methods. BaseAdapter's select id tracks the chosen row, and both
     * the item listener and onClick read it.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            return layoutInflater.inflate(R.layout.item_pay_way, viewGroup, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View view, int viewType) {
            return new BaseHolder(view) {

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
                    PayMethodInfo payMethodInfo = (PayMethodInfo) getItem(position);
                    Type.PayType payType = payMethodInfo.gitItemMethod();
                    ico.setImageResource(payType.res());
                    pay.setText(payType.name());
                    // Each row's selected state is recomputed from the select id when it binds,
                    // which is why a change of choice is followed by notifyDataSetChanged.
                    selected.setSelected(getSelectId() == position);
                }
            };
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commit) {
            // -1 is the starting value and the value a rejected tap restores, so this blocks
            // commit until an Alipay row has been chosen.
            if (adapter.getSelectId() == -1) {
                showToast("请选择支付方式");
                return;
            }
            registerOrderConfirm();
        }
    }

    private void registerSummary() {
        showProgress();
        // The response body supplies the pay method list for the adapter, plus the receipt number
        // and total fee that registerOrderConfirm uses later.
        new RegisterSummary(registerHis).setCard(card).post(new CallBack<PreOrderResult>() {
            @Override
            protected void onResponse(BaseResponse<PreOrderResult> response) {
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

    // 挂号订单确认
    private void registerOrderConfirm() {
        showProgress();
        int selectId = adapter.getSelectId();
        PayMethodInfo payMethodInfo = (PayMethodInfo) adapter.getItem(selectId);
        // The chosen method is charged the whole total fee from the summary, so one method pays
        // the entire order.
        payMethodInfo.setItemAmt(preOrderResult.getTotalFee());
        new RegisterOrderConfirm(preOrderResult.getRcptStreamNo(), payMethodInfo).post(new CallBack<OrderResult>() {
            @Override
            protected void onResponse(BaseResponse<OrderResult> response) {
                OrderResult orderResult = response.getBody();
                // Only the first pay detail is paid. An empty list ends the flow with no payment
                // started.
                List<PayDetail> payDetails = orderResult.getFatherOrder().getPayDetailList();
                if (payDetails.size() > 0) {
                    aliPay(payDetails.get(0));
                }
            }

            @Override
            protected void onEnd() {
                dismissProgress();
            }
        });
    }

    // 支付宝支付
    private void aliPay(final PayDetail payDetail) {
        // getSignStr supplies the signed order string the SDK needs. The SDK callback then either
        // starts polling or closes the screen.
        UtilAlipay.pay(this, payDetail.getSignStr(), new UtilAlipay.PayCallback() {
            @Override
            public void CallBack(PayResult payResult) {
                if (payResult.isOk()) {
                    // 支付成功, 检查支付结果
                    new QueryPayResult(payDetail).run();
                    // REFRESH is set as soon as the SDK reports success, so the caller is told to
                    // refresh even if polling later times out. The RESULT_OK that QueryOrderResult
                    // sets afterwards overrides it.
                    setResult(ActivityResult.REFRESH);
                } else {
                    showToast(payResult.getMemo());
                    // On an unsuccessful payment the SDK memo is shown and the screen closes, with
                    // no result set here.
                    finish();
                }
            }
        });
    }

    // 支付结果校验
    private class QueryPayResult implements Runnable {

        /**
         * Attempts left, including the first query. Each failure decrements the count before it is
         * checked, so at most ten queries run, separated by up to nine 3-second waits.
         */
        private int count = 10;
        private PayDetail payDetail;

        public QueryPayResult(PayDetail payDetail) {
            this.payDetail = payDetail;
            // The spinner shown here stays up across retries. It is dismissed only on a timeout in
            // either poller or when QueryOrderResult confirms the registration.
            showProgress();
        }

        @Override
        public void run() {
            // Uses the fully qualified name because this PayResult is the server entity, not the
            // SDK PayResult imported above.
            new OrderPayQuery(payDetail).post(new CallBack<com.cynerio.nj.skq.entitiy.pay.PayResult>() {
                @Override
                protected void onResponse(BaseResponse<com.cynerio.nj.skq.entitiy.pay.PayResult> response) {
                    com.cynerio.nj.skq.entitiy.pay.PayResult payResult = response.getBody();
                    if (payResult.isPayOk()) {
                        // Once the payment is confirmed, the same pay detail is handed on to the
                        // registration check.
                        new QueryOrderResult(payDetail).run();
                    } else {
                        queryAgain();
                    }
                }

                @Override
                protected void onFailure(BaseResponse<com.cynerio.nj.skq.entitiy.pay.PayResult> response, Exception e) {
                    super.onFailure(response, e);
                    // A failed request uses up an attempt just like an unpaid status.
                    queryAgain();
                }
            });
        }

        private void queryAgain() {
            count--;
            if (count > 0) {
                // Reposts this same Runnable, so count carries over from one attempt to the next.
                postDelay(this, 3000);
            } else {
                dismissProgress();
                showToast("查询支付状态超时");
            }
        }
    }

    // 挂号预约单状态查询
    private class QueryOrderResult implements Runnable {

        private PayDetail payDetail;
        /**
         * Has its own budget of ten queries, counted separately from the payment check.
         */
        private int count = 10;

        public QueryOrderResult(PayDetail payDetail) {
            this.payDetail = payDetail;
        }

        @Override
        public void run() {
            new BizResultQuery(payDetail.getOrderNumber(), "1").post(new CallBack<BizResult>() {
                @Override
                protected void onResponse(BaseResponse<BizResult> response) {
                    BizResult result = response.getBody();
                    if (result.getRegister().isOk()) {
                        dismissProgress();
                        showToast(response.getBody().getRegister().msg());
                        // Returns the order number to the caller under the orderNumber key,
                        // together with RESULT_OK.
                        Intent intent = new Intent().putExtra("orderNumber", payDetail.getOrderNumber());
                        setResult(Activity.RESULT_OK, intent);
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
