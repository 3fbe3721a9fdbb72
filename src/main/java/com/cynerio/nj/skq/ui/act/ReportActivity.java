/*
 * Looks up lab reports by report number for a chosen person, who starts as the current user. The
 * number is typed or filled from a barcode scan started with ZXing's IntentIntegrator, whose
 * result comes back in onActivityResult. A GetReportInfo request is sent, the returned list is cut
 * down to reports whose ID number matches the selected person, and a non-empty list opens
 * ReportListActivity.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.utils.UtilCheck;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.report.GetReportInfo;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.CommUser;
import com.cynerio.nj.skq.entitiy.PltMzReportInfoRsp;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.dia.CommUserDia;

import java.util.ArrayList;
import java.util.Iterator;

public class ReportActivity extends BaseActivity {

    private TextView name;
    private EditText number;
    private TextView commit;
    /**
     * Starts as UserEnv.current; picking a person in CommUserDia replaces it with a User built
     * from that CommUser.
     */
    private User user = UserEnv.current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_report);
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("报告查询");

        name = (TextView) findViewById(R.id.name);
        number = (EditText) findViewById(R.id.number);
        commit = (TextView) findViewById(R.id.commit);
        name.setText(user.getUserName());
        findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommUserDia(ReportActivity.this).itemClick(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseAdapter adapter, View view, int position, Object data) {
                        CommUser user = (CommUser) data;
                        ReportActivity.this.user = new User(user);
                        name.setText(ReportActivity.this.user.getUserName());
                        // The number field is cleared on a switch, so a number entered for one
                        // person is not sent for another.
                        number.setText("");
                    }
                }).show();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reportNo = number.getText().toString();
                // Accepted only if non-empty and not judged an ID number by UtilCheck.ID.isID; an
                // empty field or a typed ID number gives the toast below instead of a request.
                if (!TextUtils.isEmpty(reportNo) && !UtilCheck.ID.isID(reportNo)) {
                    // Stays up until the callback's onEnd dismisses it.
                    showProgress();
                    new GetReportInfo("1", reportNo, user.getUserIdNo(), user.getUserName())
                            .post(new CallBack() {
                                @Override
                                protected void onResponse(BaseResponse bean) {
                                    ArrayList<PltMzReportInfoRsp> list = (ArrayList<PltMzReportInfoRsp>) bean.list("rspData", PltMzReportInfoRsp.class);
                                    Iterator<PltMzReportInfoRsp> iterator = list.iterator();
                                    // keep only the reports of the selected user
                                    while (iterator.hasNext()) {
                                        PltMzReportInfoRsp report = iterator.next();
                                        // The user's ID number is the receiver of equals, so
                                        // reports with a null ID number are removed as well.
                                        if (!user.getUserIdNo().equals(report.getIdNo())) {
                                            iterator.remove();
                                        }
                                    }
                                    // Checked after filtering, so a response holding only other
                                    // people's reports still ends in the "no report" toast.
                                    if (list.size() > 0) {
                                        ReportListActivity.start(ReportActivity.this, list);
                                    } else {
                                        UtilApp.showToast("该用户暂无报告信息");
                                    }
                                }

                                @Override
                                protected void onEnd() {
                                    super.onEnd();
                                    dismissProgress();
                                }
                            });
                } else {
                    UtilApp.showToast("请输入正确的检验单号");
                }
            }
        });
        findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new IntentIntegrator(ReportActivity.this).initiateScan();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results not from the scanner, and getContents is
        // null for a cancelled scan; either case leaves the field unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String contents = result.getContents();
            if (number != null && contents != null) {
                number.setText(contents);
                // Puts the cursor after the scanned text.
                number.setSelection(contents.length());
            }
        }
    }
}
