/*
 * Shows experts grouped by department. onCreate posts QueryExpertInfo, groups the returned
 * "doctorInfos" list with Doctor.groupByDeptName into the map field, and hands the map's keys to
 * the outer adapter as rows. Each row holder looks up its key's doctors in that shared map and
 * binds them to a nested grid through its own ItemAdapter. Tapping a doctor opens DocInfoActivity.
 * The map has to be filled before the keys reach the adapter, because binding a row reads from it.
 */
package com.cynerio.nj.skq.ui.act;

import android.support.v7.widget.LinearLayoutManager;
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
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.api.department.QueryExpertInfo;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.entitiy.Doctor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpertListActivity extends BaseActivity {
	private MyRecyclerView recyclerView;
	/**
	 * Rows hold only department-name keys. The doctor lists stay in the map field, which must
	 * already contain every key by the time a row binds.
	 */
	private BaseAdapter adapter = new BaseAdapter<String>() {
		@Override
		public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
			return inflater.inflate(R.layout.item_department_expert,parent,false);
		}

		@Override
		public BaseHolder onCreateViewHolder(View itemView, int viewType) {
			return new BaseHolder(itemView) {
				private MyRecyclerView itemRecyclerView;
				private TextView name;
				// Each row holder owns one inner adapter. A recycled holder keeps that adapter and
				// gets the list for its new key on every bind.
				private BaseAdapter<Doctor> itemAdapter = new ItemAdapter();

				@Override
				public void initView() {
					super.initView();
					name = bindText(R.id.name);
					itemRecyclerView = itemView.findViewById(R.id.itemRecyclerView);
					itemRecyclerView.setGridLayoutManager(4);
				}

				@Override
				public void onBindView(int position) {
					String key = getItem(position);
					name.setText(key);
					// A key missing from the map yields null here, and that null is passed on to
					// setList.
					List<Doctor> list = map.get(key);
					itemAdapter.setList(list);
					// The listener and adapter are set again on every bind, so a recycled row
					// always points at its current list.
					itemAdapter.setItemClickListener(itemClickListener);
					itemRecyclerView.setAdapter(itemAdapter);
					itemRecyclerView.notifyDataSetChanged();
				}

				private BaseAdapter.OnItemClickListener itemClickListener = new BaseAdapter.OnItemClickListener<Doctor>() {
					@Override
					public void onItemClick(BaseAdapter adapter, View view, int position, Doctor item) {
						Doctor doctor = itemAdapter.getItem(position);
						// Only the doctor is passed; the three remaining arguments are null.
						DocInfoActivity.start(view.getContext(),doctor,null,null,null);
					}
				};
			};
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_title_recycler);

		title.bind(this);
		title.bindBack(R.id.back);
		title.bindTitle(R.id.title);
		title.title("专家介绍");

		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
		recyclerView.setDividerHeight(getResources().getDimension(R.dimen.divider));
		recyclerView.setAdapter(adapter);

		new QueryExpertInfo().post(new CallBack() {
			@Override
			protected void onResponse(BaseResponse response) {
				List<Doctor> list = response.list("doctorInfos",Doctor.class);
				// The map is assigned before setList and the refresh, so rows bound afterwards
				// find their keys in it.
				map = Doctor.groupByDeptName(list);
				Set<String>keySet = map.keySet();
				// Row order follows the key iteration order of the map returned by Doctor.groupByDeptName.
				List<String>keyList = new ArrayList<>(keySet);
				adapter.setList(keyList);
				recyclerView.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Holds the department-to-doctors map shared by the activity and the row holders. It stays
	 * null until the query responds, and the outer adapter gets its key list in that same
	 * response.
	 */
	private Map<String,List<Doctor>>map;
	/**
	 * Static, so it keeps no reference to the activity. Its holders reach their items through
	 * ItemAdapter.this.
	 */
	private static class ItemAdapter extends BaseAdapter<Doctor> {
		@Override
		public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
			return inflater.inflate(R.layout.item_expert,parent,false);
		}

		@Override
		public BaseHolder onCreateViewHolder(View itemView, int viewType) {
			return new BaseHolder(itemView) {
				TextView name;
				SimpleDraweeView head;

				@Override
				public void initView() {
					super.initView();
					name = bindText(R.id.name);
					head = itemView.findViewById(R.id.head);
				}

				@Override
				public void onBindView(int position) {
					Doctor doctor = ItemAdapter.this.getItem(position);

					name.setText(doctor.getDocName());
					// The doctor's picture URL string goes to the Fresco view, which loads the
					// image.
					head.setImageURI(doctor.getDocPicUrl());
				}
			};
		}
	}
}
