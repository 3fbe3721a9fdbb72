/*
 * Lists the user's saved visit patients in swipe rows, each with a delete control. The add button
 * stays visible only while fewer than three are saved. initData fetches the list from the server
 * and rebuilds both the rows and the add button. It runs on create, after a delete succeeds, and
 * when AddCommUserActivity reports a refresh, so rows are never edited locally.
 */
package com.cynerio.nj.skq.ui.act;

import android.support.v7.widget.LinearLayoutManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.callback.OnResult;
import com.cynerio.baselib.entity.ActivityResult;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.delegate.TextViewD;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.user.comm.ModifyCommUser;
import com.cynerio.nj.skq.api.user.comm.SearchCommUser;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.base.BaseSwipeAdapter;
import com.cynerio.nj.skq.entitiy.CommUser;
import com.cynerio.nj.skq.entitiy.Type;

import java.util.List;

// 常用就诊人
public class CommUserActivity extends BaseActivity {
    private MyRecyclerView recyclerView;
    private TextView add;

    /**
     * getSwipeLayoutResourceId tells the swipe adapter which view in each row, the one with id
     * swipeLayout, is the swipe layout.
     */
    private BaseSwipeAdapter adapter = new BaseSwipeAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
            return inflater.inflate(R.layout.item_comm_user, viewGroup, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View view, int viewType) {
            return new BaseHolder(view) {
                private TextView name;
                private TextView idNo;
                private TextView phone;
                private TextView delete;

                @Override
                public void initView() {
                    super.initView();
                    name = bindText(R.id.name);
                    idNo = bindText(R.id.idNo);
                    phone = bindText(R.id.phone);
                    delete = bindText(R.id.delete);
                }

                @Override
                public void onBindView(int position) {
                    // item is final so the delete listener, which is rebound on every bind,
                    // deletes the user shown at this bind.
                    final CommUser item = (CommUser) list.get(position);
                    name.setText(item.getCommUserName());
                    idNo.setText(item.gitCommUserIdNo());
                    phone.setText(item.gitCommUserPhone());
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUserActivity.this.delete(item);
                        }
                    });
                }
            };
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipeLayout;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comm_user);

        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("常用就诊人");

        add = (TextView) findViewById(R.id.add);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        // Opens the add screen and reloads only when it reports refresh, so backing out without
        // saving sends no request.
        new TextViewD().bind(this, R.id.add).click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AddCommUserActivity.class);
                start(intent, new OnResult() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.refresh()) {
                            initData();
                        }
                    }
                });
            }
        });

        initData();
    }

    private void initData() {
        showProgress();
        new SearchCommUser().post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse response) {
                // Pulls the list out of the untyped response, using the key that CommUser supplies
                // through listKeyName.
                List<CommUser> users = response.list(new CommUser().listKeyName(), CommUser.class);
                // Three or more saved users hide the add button, e.g. 3 users gives GONE and 2
                // gives VISIBLE.
                if (users.size() >= 3) {
                    add.setVisibility(View.GONE);
                } else {
                    add.setVisibility(View.VISIBLE);
                }
                adapter.setList(users);
                recyclerView.notifyDataSetChanged();
            }

            @Override
            protected void onEnd() {
                dismissProgress();
            }
        });
    }

    /**
     * Sends a delete action with the user's id number, name and phone and null for the last field.
     * On success it reloads the whole list instead of removing the row.
     */
    private void delete(final CommUser commUser) {
        showProgress();
        // 删除
        new ModifyCommUser(Type.UserAction.删除, commUser.getCommUserIdNo(), commUser.getCommUserName(), commUser.getCommUserPhone(), null).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse response) {
                initData();
            }

            @Override
            protected void onEnd() {
                dismissProgress();
            }
        });
    }

}
