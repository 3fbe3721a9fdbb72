/*
 * Shows one registration order passed in through start, including a QR code of its verify code,
 * and offers pay and cancel buttons chosen from the order state and queryType. While the order can
 * still be signed on open, it loads hospital coordinates, watches the device position and posts a
 * ClinicAppoint sign request once the distance is under 500. Meanwhile statusPoll re-reads the
 * order status every 5000 ms. Fast repeated taps on the title menu post the same sign request
 * directly. Changes the caller should see are reported with ActivityResult.REFRESH, and onDestroy
 * stops GPS and closes the hospital info.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationListener;
import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.IBaseUI;
import com.cynerio.baselib.callback.OnResult;
import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.order.PreRegisterCancel;
import com.cynerio.nj.skq.api.order.RegisterRefund;
import com.cynerio.nj.skq.api.sign.ClinicAppoint;
import com.cynerio.nj.skq.api.sign.QueryClinicAppoint;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.Card;
import com.cynerio.nj.skq.entitiy.HosInfo;
import com.cynerio.nj.skq.entitiy.RegisterHis;
import com.cynerio.nj.skq.ui.dia.CardListDia;
import com.tzj.bd.map.UtilGPS;
import com.tzj.bd.map.entity.Point;
import com.tzj.zxing.UtilQRCode;

import java.util.Map;

/**
 * 描述：挂号详情
 */
public class RegisterDetalActivity extends BaseActivity {

    /**
     * Read from the "RegisterHis" extra in onCreate; statusPoll updates it in place, so canSign,
     * canPay and canCancel follow the latest poll.
     */
    private RegisterHis registerHis;
    private TextView name;
    private TextView card;
    private TextView department;
    private TextView doc;
    private TextView time;
    private TextView fee;
    private ImageView qr;
    private TextView hint;

    /**
     * The OnResult receives whatever this screen passes to setResult, such as REFRESH after a
     * sign, payment or cancel.
     */
    public static void start(IBaseUI ui, RegisterHis registerHis, String queryType, OnResult result) {
        Intent intent = new Intent(ui.getCtx(), RegisterDetalActivity.class);
        intent.putExtra("RegisterHis", registerHis);
        intent.putExtra("queryType", queryType);
        ui.start(intent, result);
    }

    private TextView pay;
    private TextView cancle;
    /**
     * "0" allows the pay button and makes cancel use PreRegisterCancel; any other value cancels
     * through RegisterRefund.
     */
    private String queryType;
    /**
     * Starts as an empty HosInfo and is replaced when HosInfo.get answers, so location fixes that
     * arrive earlier are measured against the empty instance's coordinates.
     */
    private HosInfo info = new HosInfo();
    /**
     * Created only when the order is signable on open; otherwise it stays null, which onDestroy
     * checks.
     */
    private UtilGPS utilGPS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_detal);
        registerHis = (RegisterHis) getIntent().getSerializableExtra("RegisterHis");
        queryType = getIntent().getStringExtra("queryType");
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.bindMenu(R.id.menu);
        title.menu.click(new View.OnClickListener() {
            // Counts down only on taps that come within 500 ms of the previous one; a slower tap
            // resets it. Example: one tap after a pause resets to 10, then ten more taps each
            // under 500 ms apart reach 0 and fire, eleven taps in all.
            int tapsLeft = 10;

            long lastTime = System.currentTimeMillis();

            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastTime < 500) {
                    tapsLeft--;
                    if (tapsLeft <= 0) {
                        // Reset first, so a further request needs another full burst of taps.
                        tapsLeft = 10;
                        showToast("签到");
                        // Checked at tap time, so a status already refreshed by statusPoll can block
                        // the request.
                        if (registerHis.canSign()) {
                            // Posted without a callback, so this path neither shows a reply nor
                            // sets REFRESH.
                            new ClinicAppoint(registerHis.getRegisterFlow()).post(null);
                        }
                    }
                } else {
                    tapsLeft = 10;
                }
                lastTime = System.currentTimeMillis();
            }
        });
        title.title("订单详情");
        initView();
        // For query type "0", the reason the order cannot be acted on is shown as a toast when the
        // order carries one.
        if ("0".equals(queryType) && registerHis.getNotCanDoReson() != null) {
            UtilApp.showToast("" + registerHis.getNotCanDoReson());
        }

        // Hospital lookup, GPS and polling all start only if the order is signable when the screen
        // opens.
        if (registerHis.canSign()) {
            HosInfo.get(new HosInfo.CallBack() {
                @Override
                public void call(HosInfo info) {
                    RegisterDetalActivity.this.info = info;
                }
            });
            this.utilGPS = new UtilGPS(this).addLocationListener(this.getClass().getSimpleName(), new LocationListener() {
                // Makes the out-of-area toast appear once per screen, however many fixes land
                // outside the radius.
                boolean notInArea;

                @Override
                public void onReceiveLocation(Map<String, Object> map) {
                    // The fix arrives as a map whose "X" and "Y" entries are cast to Double and
                    // compared with the hospital point held in info.
                    double distance = UtilGPS.distance(new Point(info.gitX(), info.gitY()),
                            new Point((Double) map.get("X"), (Double) map.get("Y")));
                    if (distance < 500) {
                        //----------------------to sign------------------------------------
                        if (registerHis.canSign()) {
                            new ClinicAppoint(registerHis.getRegisterFlow()).post(new CallBack() {
                                @Override
                                protected void onResponse(BaseResponse bean) {
                                    UtilApp.showToast(bean.getBizRpsMsg() + "");
                                    // As in initView, pay is offered only for queryType "0".
                                    pay.setVisibility("0".equals(queryType) ? View.VISIBLE : View.GONE);
                                    // Stopping GPS here ends further location callbacks after a
                                    // successful sign.
                                    utilGPS.stop();
                                    setResult(ActivityResult.REFRESH);
                                }

                                @Override
                                protected void onFailure(BaseResponse bean, Exception e) {
                                    onEnd();
                                    // The exception text is shown only when there is one.
                                    if (e != null && e.getMessage() != null) {
                                        UtilApp.showToast(e.getMessage());
                                    }
                                }
                            });
                        }
                    } else {
                        if (!notInArea) {
                            notInArea = true;
                            UtilApp.showToast("您不在省口腔医院,无法签到");
                        }
                    }
                }
            });
            // Location updates begin here with 5000 passed to start; fixes reach the listener
            // registered above under this class's simple name.
            utilGPS.start(5000);
            // The first poll runs at once; the runnable then schedules its own repeats.
            statusPoll.run();
        }
    }

    /**
     * Polls the order status and copies only statusCode and canDoFlag into registerHis. Once the
     * order is payable, it shows pay (for queryType "0"), stops GPS and reports REFRESH.
     */
    private Runnable statusPoll = new Runnable() {
        @Override
        public void run() {
            if (registerHis != null) {
                new QueryClinicAppoint(registerHis.getRegisterFlow()).post(new CallBack<RegisterHis>() {
                    @Override
                    protected void onResponse(BaseResponse<RegisterHis> rsp) {
                        RegisterHis his = rsp.getBody();
                        registerHis.setStatusCode(his.getStatusCode());
                        registerHis.setCanDoFlag(his.getCanDoFlag());
                        if (registerHis.canPay()) {
                            pay.setVisibility("0".equals(queryType) ? View.VISIBLE : View.GONE);
                            // utilGPS is already assigned here, because statusPoll is first run only
                            // after it is created.
                            utilGPS.stop();
                            setResult(ActivityResult.REFRESH);
                        }
                    }
                });
                // Repeats every 5000 ms while registerHis still reports canSign; after a poll
                // copies a status that cannot be signed, the chain stops.
                if (registerHis.canSign()) {
                    postDelay(this, 5000);
                }
            }
        }
    };

    /**
     * Fills the texts once from registerHis; later status changes only alter pay visibility, not
     * these views.
     */
    private void initView() {
        name = (TextView) findViewById(R.id.name);
        card = (TextView) findViewById(R.id.card);
        doc = (TextView) findViewById(R.id.doc);
        department = (TextView) findViewById(R.id.department);
        time = (TextView) findViewById(R.id.time);
        fee = (TextView) findViewById(R.id.fee);
        qr = (ImageView) findViewById(R.id.qr);
        hint = (TextView) findViewById(R.id.hint);
        pay = (TextView) findViewById(R.id.pay);
        cancle = (TextView) findViewById(R.id.cancle);

        name.setText(registerHis.getPatientName());
        card.setText(registerHis.getIdno());
        doc.setText(registerHis.getExpertName());
        department.setText(registerHis.getDepartmentName());
        // Joins clinic date, gitAPM(), the formatted see time and the period's start and end into
        // one line.
        time.setText(registerHis.getClinicDate() + " " + registerHis.gitAPM() + " " + registerHis.getSeeTimeFormat() + " "
                + registerHis.getPeriodStartTime() + " - " + registerHis.getPeriodEndTime());
        fee.setText(registerHis.getDiagnoseFee() + "");
        if (registerHis.canSign()) {
            try {
                // QR of the verify code, sized by UtilApp.topx(150.0); if creation throws, the
                // trace is printed and the image view stays visible but empty.
                Bitmap bitmap = UtilQRCode.createQRCode(this, registerHis.getVerifyCode(), UtilApp.topx(150.0));
                qr.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            qr.setVisibility(View.GONE);
        }
        // The arrival deadline shown is pre15MMin() on the clinic date.
        hint.setText("请于" + registerHis.getClinicDate() + "  " + registerHis.pre15MMin() + "之前到达医院");
        // Pay needs both a payable order and query type "0"; either one alone hides it.
        if (registerHis.canPay() && "0".equals(queryType)) {
            pay.setVisibility(View.VISIBLE);
        } else {
            pay.setVisibility(View.GONE);
        }
        if (registerHis.canCancel()) {
            cancle.setVisibility(View.VISIBLE);
        } else {
            cancle.setVisibility(View.GONE);
        }
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prePay();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });
    }

    /**
     * Lists cards through CardListDia for a User that carries only the order's ID number. A card
     * whose patient name differs from the order's gets a toast and goes no further. A matching
     * card opens ChoicePayWayActivity, and a refresh result from it hides pay and forwards REFRESH
     * to this screen's caller.
     */
    private void prePay() {
        User user = new User();
        user.setUserIdNo(registerHis.getIdno());
        new CardListDia(RegisterDetalActivity.this, user).itemClick(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position, Object data) {
                Card card = (Card) data;
                if (!card.getPatientName().equals(registerHis.getPatientName())) {
                    showToast("就诊卡信息与就诊人不匹配");
                    return;
                }
                ChoicePayWayActivity.start(RegisterDetalActivity.this, registerHis, card, new OnResult() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.refresh()) {
                            setResult(ActivityResult.REFRESH);
                            pay.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * Query type "0" cancels with only the register flow; other types send a refund with the
     * order's flow, ID number, clinic date, see time, department, expert and total fee. Both
     * success paths report REFRESH and close the screen.
     */
    private void cancle() {
        if ("0".equals(queryType)) {
            new PreRegisterCancel(registerHis.getRegisterFlow()).post(new CallBack() {
                @Override
                protected void onResponse(BaseResponse bean) {
                    setResult(ActivityResult.REFRESH);
                    finish();
                }
            });
        } else {
            new RegisterRefund(registerHis.getRegisterFlow(), registerHis.getIdno(),
                    registerHis.getClinicDate(), registerHis.getSeeTime(),
                    registerHis.getDepartmentId(), registerHis.getExpertId(),
                    registerHis.getTotalFee()).post(new CallBack() {
                @Override
                protected void onResponse(BaseResponse bean) {
                    setResult(ActivityResult.REFRESH);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // utilGPS is null when the order was not signable on open.
        if (utilGPS != null) {
            utilGPS.stop();
        }
        // Closes whichever HosInfo is held, the initial empty one or the one returned by
        // HosInfo.get.
        info.close();
    }
}
