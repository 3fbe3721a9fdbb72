/*
 * Receives a list of lab reports through its intent and shows it in a ReportListFragment inside
 * the generic fragment layout.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.PltMzReportInfoRsp;
import com.cynerio.nj.skq.ui.frag.ReportListFragment;

import java.util.ArrayList;

public class ReportListActivity extends BaseActivity {

    private ArrayList<PltMzReportInfoRsp> list = new ArrayList<>();

    public static void start(Context ctx, ArrayList<PltMzReportInfoRsp> list) {
        Intent intent = new Intent(ctx, ReportListActivity.class);
        // The list travels as a Parcelable array list under "list".
        intent.putParcelableArrayListExtra("list", list);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment);
        // Replaces the empty default with the intent's list, which is what the fragment receives.
        list = getIntent().getParcelableArrayListExtra("list");
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("报告查询");

        addFragment(ReportListFragment.newInstance(list));
    }
}
