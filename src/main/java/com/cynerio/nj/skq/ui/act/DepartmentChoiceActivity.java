/*
 * Lists the departments the server returns for one action type, and opens SelectDocActivity for
 * the department the user taps. start puts a Type.Action into the intent under "type". onCreate
 * reads it back, sets up a vertical list bound to the adapter, shows progress and posts
 * QueryDepart with type.code(). The callback fills the adapter, and onEnd hides the progress. The
 * type field links onCreate and onItemClick, so each tap passes on the same type this screen was
 * started with.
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
 * 选择科室
 */
public class DepartmentChoiceActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {
    private MyRecyclerView recyclerView;
    /**
     * Row adapter: inflates item_department for each row and binds the name and description of the
     * Department at that position. The list it reads is whatever the query callback hands to
     * setList.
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
                    // The item is cast to Department, so the adapter's list must hold only
                    // Department objects.
                    Department dept = (Department) list.get(position);
                    department.setText(dept.getDepartmentName());
                    hint.setText(dept.getDeptDescription());
                    // A null or empty description hides the hint, so the row shows only the name.
                    // The VISIBLE branch is needed because holders are reused: a hint hidden for
                    // one item would otherwise stay hidden for the next item bound to that holder.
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
     * Set once in onCreate from the intent. It supplies the query code and is passed on when a
     * department is tapped.
     */
    private Type.Action type;

    /**
     * The "type" key must match the key read in onCreate.
     */
    public static void start(Context context, Type.Action type) {
        Intent intent = new Intent(context, DepartmentChoiceActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_list);
        // type.code() is called below without a null check, so callers must pass a non-null type
        // to start.
        type = (Type.Action) getIntent().getSerializableExtra("type");
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("选择科室");

        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(getResources().getDimension(R.dimen.padding));

        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        // Progress is shown before the request is posted and hidden in the callback's onEnd.
        showProgress();
        new QueryDepart(type.code()).post(new CallBack<Body<Department>>() {
            @Override
            protected void onResponse(BaseResponse<Body<Department>> response) {
                // The response body wraps a Body whose own getBody() returns the department list.
                List<Department> deptInfo = response.getBody().getBody();

                adapter.setList(deptInfo);
                // The list is replaced first, then the view is told to redraw, so the rows reflect
                // the new data.
                recyclerView.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(BaseResponse<Body<Department>> response, Exception e) {
                super.onFailure(response, e);
            }

            @Override
            protected void onEnd() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onItemClick(BaseAdapter baseAdapter, View view, final int position, Object o) {
        // The tapped item is read from the adapter's current list at that position, the same list
        // that was used to bind the row.
        List<Object> list = baseAdapter.getList();
        Department department = (Department) list.get(position);
        // The department name and id are passed on with the type read from the intent.
        SelectDocActivity.start(this, department.getDepartmentName(), department.getDepartmentId(), type);
    }
}
