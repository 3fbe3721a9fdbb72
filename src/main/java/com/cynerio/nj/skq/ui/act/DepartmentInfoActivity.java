/*
 * Shows one department's description and speciality, taken from the Department passed in the
 * intent. It then loads that department's doctors with QueryExpertInfo and shows them in a
 * four-column grid with a custom empty state. The department field is set in onCreate and reused
 * in onItemClick, which copies the department id onto the tapped Doctor before opening
 * DocInfoActivity.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.ui.BaseEmpty;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.department.QueryExpertInfo;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.Department;
import com.cynerio.nj.skq.entitiy.Doctor;

import java.util.List;

/**
 * 科室信息
 */
public class DepartmentInfoActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {
    private MyRecyclerView recyclerView;
    private TextView speciality;
    private TextView description;
    private Department department;

    /**
     * Grid adapter: inflates item_expert and binds each Doctor's name and picture.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_expert, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(View view, int viewType) {
            return new BaseHolder(view) {
                private TextView name;
                private SimpleDraweeView head;

                @Override
                public void initView() {
                    super.initView();
                    name = bindText(R.id.name);
                    // The head view is looked up directly and cast, because it is a
                    // SimpleDraweeView rather than a TextView.
                    head = (SimpleDraweeView) itemView.findViewById(R.id.head);
                }

                @Override
                public void onBindView(int position) {
                    Doctor doctor = (Doctor) getItem(position);
                    name.setText(doctor.getDocName());
                    // The picture is given as a URL string, and the Fresco SimpleDraweeView loads
                    // it.
                    head.setImageURI(doctor.getDocPicUrl());
                }
            };
        }
    };

    /**
     * The "department" key must match the key read in onCreate.
     */
    public static void start(Context context, Department department) {
        Intent intent = new Intent(context, DepartmentInfoActivity.class);
        intent.putExtra("department", department);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_department_info);
        // department is used directly below, so start must be given a non-null Department.
        department = (Department) getIntent().getSerializableExtra("department");
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title("科室总览");

        description = (TextView) findViewById(R.id.description);
        speciality = (TextView) findViewById(R.id.speciality);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);

        // A null field shows as empty text.
        description.setText(department.getDeptDescription());
        speciality.setText(department.getDepartmentSpeciality());

        adapter.setItemClickListener(this);
        // Four doctors per row.
        recyclerView.setGridLayoutManager(4);
        recyclerView.setAdapter(adapter);

        // The empty view shows a text-only message on a white background when the doctor list is
        // empty.
        BaseEmpty emptyView = recyclerView.getEmptyView();
        emptyView.setEmptyText("暂无科室专家");
        emptyView.setImgGone();
        emptyView.setBackground(getResources().getColor(R.color.white));
        // This request shows no progress and overrides only onResponse, so failures get CallBack's
        // default handling.
        new QueryExpertInfo(department.getDepartmentId()).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse response) {
                // The doctors are read from the "doctorInfos" entry of the response and mapped to
                // Doctor objects.
                List<Doctor> docs = response.list("doctorInfos", Doctor.class);
                adapter.setList(docs);
                recyclerView.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(BaseAdapter baseAdapter, View view, int position, Object o) {
        Doctor doctor = (Doctor) baseAdapter.getItem(position);
        // DocInfoActivity passes doctor.getDeptCode() to QueryExpertSchedule, so the department id
        // is copied onto the doctor before it is sent.
        doctor.setDeptCode(department.getDepartmentId());
        // With no schedule, no date and no type, DocInfoActivity fetches schedules itself in
        // onResume, querying both 挂号 and 预约 because type is null.
        DocInfoActivity.start(this, doctor, null, null, null);
    }
}
