/*
 * Shows one lab report received as a Parcelable: a header with sample and report type, patient,
 * diagnosis, testing doctor and date, and a list of its normal-report items. Each row shows the
 * item's name and code, its value marked by the sign of result() with an arrow and colour, and the
 * reference range followed by the unit when one exists.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.PltMzReportInfoRsp;
import com.cynerio.nj.skq.entitiy.PltMzRptitemDetailItemRsp;

import java.util.List;

public class ReportInfoActivity extends BaseActivity {

    private PltMzReportInfoRsp rsp;
    private TextView type;
    private TextView patient;
    private TextView resutl;
    private TextView doc;
    private TextView time;
    private RecyclerView recyclerView;

    /**
     * Opened with plain startActivity, so nothing returns to the caller.
     */
    public static void start(Context ctx, PltMzReportInfoRsp rsp) {
        Intent intent = new Intent(ctx, ReportInfoActivity.class);
        intent.putExtra("rsp", rsp);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_report_info);
        // Every view below is filled from rsp, so the "rsp" extra must be present.
        rsp = getIntent().getParcelableExtra("rsp");
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("报告详情");
        type = (TextView) findViewById(R.id.type);
        patient = (TextView) findViewById(R.id.patient);
        resutl = (TextView) findViewById(R.id.resutl);
        doc = (TextView) findViewById(R.id.doc);
        time = (TextView) findViewById(R.id.time);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // adapter is a field initialised when the activity is constructed, so it already exists
        // here though declared further down.
        recyclerView.setAdapter(adapter);

        List<PltMzRptitemDetailItemRsp> normalReportList = rsp.getNormalReportList();
        adapter.addList(normalReportList);
        adapter.notifyDataSetChanged();

        // Shown as sample type followed by the report type in parentheses.
        type.setText(rsp.getSampleType() + "(" + rsp.getReportType() + ")");
        patient.setText(rsp.getPatientName());
        resutl.setText(rsp.getDiagName());
        doc.setText(rsp.getTestDocName());
        time.setText(rsp.getReportDate());
    }

    /**
     * Rows inflate item_report_item and cast each item to PltMzRptitemDetailItemRsp, so the list
     * must hold only that type.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_report_item, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View itemView, int viewType) {
            return new BaseHolder(itemView) {

                private TextView type;
                private TextView result;
                private TextView normal;

                @Override
                public void initView() {
                    super.initView();
                    type = bindText(R.id.type);
                    result = bindText(R.id.result);
                    normal = bindText(R.id.normal);
                }

                @Override
                public void onBindView(int position) {
                    PltMzRptitemDetailItemRsp itemRsp = (PltMzRptitemDetailItemRsp) getItem(position);
                    type.setText(itemRsp.getItemName() + "\n" + itemRsp.getItemCode());
                    // Positive result() gives the value plus "↑" in red, negative gives "↓" in
                    // green, zero the plain value in black. Each branch sets its own colour so a
                    // recycled row never keeps the previous one.
                    if (itemRsp.result() > 0) {
                        result.setText(itemRsp.getItemValue() + "↑");
                        result.setTextColor(getResources().getColor(R.color.red));
                    } else if (itemRsp.result() < 0) {
                        result.setText(itemRsp.getItemValue() + "↓");
                        result.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        result.setText(itemRsp.getItemValue());
                        result.setTextColor(getResources().getColor(R.color.text_black));
                    }

                    // The unit goes on a second line only when non-empty, avoiding a blank
                    // trailing line.
                    if (TextUtils.isEmpty(itemRsp.getItemUnit())) {
                        normal.setText(itemRsp.getItemRefrence());
                    } else {
                        normal.setText(itemRsp.getItemRefrence() + "\n" + itemRsp.getItemUnit());
                    }
                }
            };
        }
    };
}
