/*
 * Message-centre list page whose rows come from four empty-string placeholders. The holders find
 * their four text views but bind nothing into them, so every row shows its layout defaults. The
 * activity serves as both its item-click listener and its refresh callback. Clicks do nothing, and
 * a refresh only stops the spinner.
 */
package com.cynerio.nj.skq.ui.act;

import android.support.v7.widget.LinearLayoutManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.ui.RefreshView;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MstPayActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {
	private MyRecyclerView recyclerView;
	private List<String>list = new ArrayList<>();
	/**
	 * Raw BaseAdapter, so items reach onItemClick as plain Objects.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
			return inflater.inflate(R.layout.item_msg_item,parent,false);
		}

		@Override
		public BaseHolder onCreateViewHolder(View itemView, int viewType) {
			return new BaseHolder(itemView) {
				private TextView type;
				private TextView time;
				private TextView content;
				private TextView detail;

				@Override
				public void initView() {
					super.initView();
					type = bindText(R.id.type);
					time = bindText(R.id.time);
					content = bindText(R.id.content);
					detail = bindText(R.id.detail);
				}

				@Override
				public void onBindView(int position) {}
			};
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_title_refresh);

		title.bind(this);
		title.bindBack(R.id.back);
		title.bindTitle(R.id.title);
		// The back arrow is hidden, so the title bar offers no way back.
		title.back.setVisibility(View.GONE);
		title.title("消息中心");

		// refreshView comes from BaseActivity and wraps the list; the recycler is found by its id
		// inside that layout.
		refreshView.bind(this,R.id.loadLayout);
		recyclerView = findViewById(R.id.swipe_target_touch);
		recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
		recyclerView.setDividerHeight(getResources().getDimension(R.dimen.divider));
		recyclerView.setAdapter(adapter);

		// Four entries give four identical rows.
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		adapter.setList(list);
		adapter.setItemClickListener(this);
		recyclerView.notifyDataSetChanged();
		// The refreshing state is switched on at the end of onCreate; onRefresh switches it off
		// when called.
		refreshView.setRefreshing(true);
	}

	@Override
	public void onRefresh(RefreshView view) {
		// Ends each refresh at once without loading any data.
		view.setRefreshing(false);
	}

	@Override
	public void onItemClick(BaseAdapter adapter, View view, int position, Object obj) {

	}
}
