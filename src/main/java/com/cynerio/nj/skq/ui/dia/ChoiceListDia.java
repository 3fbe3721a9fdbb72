/*
 * A bottom dialog that lists items in a vertical RecyclerView, each row showing its showText().
 * Tapping a row passes it to the listener set by itemClick and closes the dialog. An optional
 * submit button appears only after submit() is called, and subclasses reuse the protected listener
 * and setList.
 */
package com.cynerio.nj.skq.ui.dia;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.ui.BaseDialog;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;

import java.util.List;

public class ChoiceListDia extends BaseDialog implements BaseAdapter.OnItemClickListener {

    /**
     * Every list item must implement this, because onBindView casts each item and would throw
     * ClassCastException otherwise.
     */
    public interface TextInfo {
        String showText();
    }

    private TextView submit;
    private MyRecyclerView recyclerView;
    protected BaseAdapter.OnItemClickListener listener;
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_choice_list, parent, false);
        }

        @Override
        public BaseHolder onCreateViewHolder(final View view, final int viewType) {
            return new BaseHolder(view) {
                private TextView text;

                @Override
                public void initView() {
                    super.initView();
                    text = bindText(R.id.text);
                }

                @Override
                public void onBindView(int position) {
                    TextInfo item = (TextInfo) getItem(position);
                    text.setText(item.showText());
                }
            };
        }


    };

    public ChoiceListDia(Context context) {
        super(context);
        setFromBottom();
        // Back does not close it; only the cancel button, a row tap with a listener, or submit
        // does.
        setCancelable(false);
        mRoot.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit = (TextView) mRoot.findViewById(R.id.submit);
        // Row taps reach this dialog's onItemClick, which forwards them to the external listener.
        adapter.setItemClickListener(this);
        recyclerView = (MyRecyclerView) mRoot.findViewById(R.id.recyclerView);
        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setDividerHeight(UtilApp.topx(1));
        recyclerView.setAdapter(adapter);


    }

    protected View createView() {
        return View.inflate(getContext(), R.layout.dia_choice_list, null);
    }

    public <T extends TextInfo> ChoiceListDia setList(List<T> list) {
        adapter.setList(list);
        recyclerView.notifyDataSetChanged();
        // Both branches reset the height, so a reused dialog switches between the fixed
        // UtilApp.topx(50) height and WRAP_CONTENT as its list changes.
        if (list.size() == 0) {
            //for no data
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = UtilApp.topx(50);
            recyclerView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(layoutParams);
        }

        return this;
    }

    /**
     * The passed listener must not be null; it runs before the dialog closes.
     */
    public ChoiceListDia submit(String text, final View.OnClickListener listener) {
        submit.setVisibility(View.VISIBLE);
        submit.setText(text);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public ChoiceListDia itemClick(BaseAdapter.OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View convertView, int position, Object data) {
        // Without a listener a row tap does nothing and the dialog stays open.
        if (listener != null) {
            listener.onItemClick(adapter, convertView, position, data);
            dismiss();
        }
    }


}
