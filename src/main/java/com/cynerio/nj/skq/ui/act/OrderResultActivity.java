/*
 * Displays the outcome of a booking. start() packs the RegisterHis record, a time string, a
 * success flag and a message into the Intent, and onCreate reads them, fills the detail labels and
 * loads an HTML page into the JsWebView. The flag picks setResultOk or setResultErr. An empty
 * yyzjghflag switches the heading, title and button to registration wording, and any other value
 * to appointment wording. findView must run after registerHis is read and before the result
 * methods, since it reads the record and assigns the views they write to.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynerio.baselib.ui.JsWebView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.RegisterHis;

public class OrderResultActivity extends BaseActivity implements View.OnClickListener {

    private RegisterHis registerHis;
    private String signTime = "";
    private boolean result;
    /**
     * Fallback text that onCreate replaces with the msg extra; getStringExtra yields null when
     * that extra is absent.
     */
    private String msg = "请检查网络、预约信息后再次尝试！";

    private ImageView img;
    private TextView state;
    private TextView hintState;

    private TextView tvName;
    private TextView tvDepartment;
    private TextView tvDoc;
    private TextView tvTime;
    private TextView tvRegistrationFee;
    private TextView tvSerialNumber;

    private LinearLayout llName;
    private LinearLayout llDepartment;
    private LinearLayout llDoc;
    private LinearLayout llTime;
    private LinearLayout llRegistrationFee;
    private LinearLayout llSerialNumber;
    private TextView button;

    private JsWebView webView;

    public static void start(Context context, RegisterHis registerHis, String signTime, boolean result, String msg) {
        Intent intent = new Intent(context,OrderResultActivity.class);
        intent.putExtra("signTime",signTime);
        intent.putExtra("registerHis",registerHis);
        intent.putExtra("result",result);
        intent.putExtra("msg",msg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_order_result);

        signTime = getIntent().getStringExtra("signTime");
        result = getIntent().getBooleanExtra("result",false);
        msg = getIntent().getStringExtra("msg");
        // Read with getSerializableExtra, so the RegisterHis put by start has to travel as a
        // Serializable.
        registerHis = (RegisterHis)getIntent().getSerializableExtra("registerHis");

        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);

        findView();

        if(result) {
            setResultOk();
        } else {
            setResultErr();
        }
        button.setText("".equals(registerHis.getYyzjghflag()) ? "查看挂号记录" : "查看预约记录");
    }

    private void findView() {
        img = (ImageView)findViewById(R.id.state_img);
        state = (TextView)findViewById(R.id.state_text);
        hintState = (TextView)findViewById(R.id.state_hint);

        tvName = (TextView)findViewById(R.id.tv_name);
        tvDepartment = (TextView)findViewById(R.id.tv_department);
        tvDoc = (TextView)findViewById(R.id.tv_doc);
        tvTime = (TextView)findViewById(R.id.tv_time);
        tvRegistrationFee = (TextView)findViewById(R.id.tv_registration_fee);
        tvSerialNumber = (TextView)findViewById(R.id.tv_serial_number);

        llName = (LinearLayout)findViewById(R.id.ll_name);
        llDepartment = (LinearLayout)findViewById(R.id.ll_department);
        llDoc = (LinearLayout)findViewById(R.id.ll_doc);
        llTime = (LinearLayout)findViewById(R.id.ll_time);
        llRegistrationFee = (LinearLayout)findViewById(R.id.ll_registration_fee);
        llSerialNumber = (LinearLayout)findViewById(R.id.ll_serial_number);
        button = (TextView)findViewById(R.id.button);
        webView = (JsWebView)findViewById(R.id.webView);

        tvName.setText(registerHis.getPatientName());
        tvDoc.setText(registerHis.getExpertName());
        tvDepartment.setText(registerHis.getDepartmentName());
        tvTime.setText(registerHis.getClinicDate());
        // The diagnose fee is shown with the currency unit 元 appended, e.g. 10 becomes "10元".
        tvRegistrationFee.setText(registerHis.getDiagnoseFee() + "元");
        // The order number here is set by OrderActivity only after a successful pay-way result
        // that returned an orderNumber extra.
        tvSerialNumber.setText(registerHis.getOrderNmuber());
        webView.readFiel("reserve_result.html");

        String html = webView.readFiel("register_result_2.html");
        webView.loadData(html);

        webView.setWebViewClient(new JsWebView.JsWebViewClient(webView){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        button.setOnClickListener(this);
    }

    private void setResultOk() {
        state.setText("".equals(registerHis.getYyzjghflag()) ? "恭喜您挂号成功！" : "恭喜您预约成功！");
        title.title("".equals(registerHis.getYyzjghflag()) ? "挂号成功" : "预约成功");
        img.setImageResource(R.drawable.resutl_ok);
    }

    private void setResultErr() {
        state.setText("".equals(registerHis.getYyzjghflag()) ? "挂号失败！" : "预约失败！");
        title.title("".equals(registerHis.getYyzjghflag()) ? "挂号失败" : "预约失败");
        img.setImageResource(R.drawable.resutl_err);
        // Only the failure path fills the hint line, using the message taken from the Intent.
        hintState.setText(msg);
    }

    @Override
    public void onClick(View v) {
        // The button opens MainActivity and then calls toActivity for MyRegisterActivity, leading
        // from the result to the registration list.
        switch (v.getId()) {
            case R.id.button: {
                MainActivity.start(OrderResultActivity.this);
                toActivity(MyRegisterActivity.class);
            }
        }
    }
}
