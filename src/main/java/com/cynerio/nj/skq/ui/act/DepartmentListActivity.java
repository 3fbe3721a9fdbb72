/*
 * Shows a browsable list of departments with no action type passed in. onCreate sets up a vertical
 * list, shows progress and posts QueryDepart with the code of Type.BizType.挂号 and "1". The
 * callback fills the adapter, and onEnd hides the progress. Tapping a department opens
 * DepartmentInfoActivity with that Department.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.department.QueryDepart;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.Body;
import com.cynerio.nj.skq.entitiy.Department;
import com.cynerio.nj.skq.entitiy.Type;

import java.util.List;

/**
 * 科室列表
 */
public class DepartmentListActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {
    private MyRecyclerView recyclerView;

    /**
     * Row adapter: inflates item_department and binds the name and description of each Department.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_department, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View view, int viewType) {
            return new BaseHolder(view) {
                private TextView department;

                private TextView hint;

                @Override
                public void initView() {
                    super.initView();

                    department = bindText(R.id.department);
                    hint = bindText(R.id.hint);
                }

                @Override
                public void onBindView(int position) {
                    // The cast requires the list to hold only Department objects.
                    Department dept = (Department) list.get(position);
                    department.setText(dept.getDepartmentName());
                    hint.setText(dept.getDeptDescription());
                    // A null or empty description hides the hint. The row is set back to VISIBLE
                    // otherwise, because recycled holders keep the visibility of the item they
                    // last showed.
                    if (TextUtils.isEmpty(dept.getDeptDescription())) {
                        hint.setVisibility(View.GONE);
                    } else {
                        hint.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
    };

    /**
     * Takes no extras, since the query arguments are fixed in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DepartmentListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);

        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("科室总览");

        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(getResources().getDimension(R.dimen.padding));

        // The adapter is attached before the request is posted, so the callback only has to swap
        // the list and notify.
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        showProgress();
        // The query always uses the 挂号 business-type code and "1". Only onResponse and onEnd are
        // overridden, so failures get CallBack's default handling.
        new QueryDepart(Type.BizType.挂号.code(), "1").post(new CallBack<Body<Department>>() {
            @Override
            protected void onResponse(BaseResponse<Body<Department>> response) {
                // The outer body wraps a Body whose getBody() returns the department list.
                List<Department> deptInfo = response.getBody().getBody();
                adapter.setList(deptInfo);
                recyclerView.notifyDataSetChanged();
            }

            @Override
            protected void onEnd() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onItemClick(BaseAdapter baseAdapter, View view, int position, Object o) {
        // The tapped item is taken from the adapter by position and cast to Department.
        Department item = (Department) baseAdapter.getItem(position);

        // The tapped row's own context is used to launch the department detail screen.
        DepartmentInfoActivity.start(view.getContext(), item);
    }
}
