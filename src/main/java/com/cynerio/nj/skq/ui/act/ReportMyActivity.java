/*
 * Shows the current user's reports in a ReportListFragment and lets another person be picked from
 * CommUserDia, after which the same fragment is refreshed for that person. Unlike
 * ReportListActivity, no report list is handed to the fragment; it is created with null.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.CommUser;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.dia.CommUserDia;
import com.cynerio.nj.skq.ui.frag.ReportListFragment;

public class ReportMyActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ReportMyActivity.class);
        context.startActivity(intent);
    }

    private TextView name;
    private ReportListFragment fragment;
    /**
     * Starts as UserEnv.current and is replaced by a User built from the chosen CommUser.
     */
    private User user = UserEnv.current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_report);
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("我的报告");


        name = (TextView) findViewById(R.id.name);
        name.setText(user.getUserName());
        // The whole ll row opens the picker, not only the name text.
        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CommUserDia(ReportMyActivity.this)
                        .itemClick(new BaseAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseAdapter adapter, View view, int position, Object data) {
                                CommUser user = (CommUser) data;
                                ReportMyActivity.this.user = new User(user);
                                name.setText(ReportMyActivity.this.user.getUserName());
                                // fragment is assigned in onCreate before any click can arrive, so
                                // it is set by now.
                                fragment.refresh(ReportMyActivity.this.user);
                            }
                        }).show();
            }
        });

        // Kept in a field so the picker can call refresh on this same instance.
        fragment = ReportListFragment.newInstance(null);
        addFragment(fragment);
    }

}
