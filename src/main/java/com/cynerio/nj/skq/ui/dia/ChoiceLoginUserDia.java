/*
 * Dialog listing the accounts stored on the device so one can be picked for login. init inflates
 * the list, loads the stored User records with select(null) and gives them to a swipe adapter.
 * Tapping a row reports that User through the ChangeUser callback and closes the dialog. Each
 * row's delete control removes the account by phone number and redraws the list. When a callback
 * is set, it then reports the new first entry, or a fresh User if none is left. otherLogin and
 * changeUser both return this, so they chain; while either is unset, the matching action only
 * closes the dialog or reports nothing.
 */
package com.cynerio.nj.skq.ui.dia;

import android.support.v7.widget.LinearLayoutManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cynerio.baselib.base.BaseHolder;
import com.cynerio.baselib.ui.BaseDialog;
import com.cynerio.baselib.widget.MyRecyclerView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseSwipeAdapter;
import com.cynerio.nj.skq.db.User;

import java.util.List;

public class ChoiceLoginUserDia extends BaseDialog implements AdapterView.OnItemClickListener{

    private MyRecyclerView recyclerView;
    private View.OnClickListener otherLogin;
    private ChangeUser changeUser;
    /**
     * Rows loaded in init and handed to the adapter; onItemClick indexes into this field by the
     * clicked position.
     */
    private List users;
    private BaseSwipeAdapter adapter;

    /**
     * Receives the account to switch to, either after a row tap or after a delete.
     */
    public interface ChangeUser{
        void onChange(User user);
    }

    public ChoiceLoginUserDia(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(getContext(), R.layout.dia_choice_login_user, null);
    }

    @Override
    protected void init() {
        super.init();
        setFromCenter();
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.new_user).setOnClickListener(this);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLineLayoutManager(LinearLayoutManager.VERTICAL);
        // Swipe adapter whose rows carry a delete action; getSwipeLayoutResourceId names the swipe
        // container inside each row layout.
        recyclerView.setAdapter(adapter = new BaseSwipeAdapter() {
            @Override
            public int getSwipeLayoutResourceId(int position) {
                return R.id.swipeLayout;
            }

            @Override
            public View onCreteView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return inflater.inflate(R.layout.item_choice_login_user, parent,false);
            }

            @Override
            public BaseHolder onCreateViewHolder(View itemView, int viewType) {
                return new BaseHolder(itemView){
                    private TextView phone;
                    private TextView del;
                    @Override
                    public void initView() {
                        phone = bindText(R.id.phone);
                        del = bindText(R.id.delete);
                    }

                    @Override
                    public void onBindView(int position) {
                        // position indexes the adapter's own list, which deletes also shrink.
                        User user = (User) list.get(position);
                        phone.setText(user.getPhoneNumber());
                        del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The record is removed by phone number first, then the row is
                                // taken out of the adapter's list and the list is redrawn.
                                user.deleteByPhone(user.getPhoneNumber());
                                list.remove(user);
                                notifyDataSetChanged();
                                if(changeUser != null){
                                    User nextUser;
                                    // After a delete the first remaining account is reported; with
                                    // none left an empty User is passed, so deleting the only
                                    // entry ends in onChange(new User()).
                                    if(list.size() > 0){
                                        nextUser = (User) list.get(0);
                                    }else {
                                        nextUser = new User();
                                    }
                                    changeUser.onChange(nextUser);
                                }
                            }
                        });
                    }
                };
            }
        });
        adapter.setItemClickListener(this);
        // select(null) reads the stored users; the result feeds both the adapter and onItemClick.
        users = new User().select(null);
        adapter.setList(users);
        recyclerView.notifyDataSetChanged();
    }

    /**
     * Listener for the new_user button; it receives the clicked view, and the dialog is dismissed
     * right after it runs.
     */
    public ChoiceLoginUserDia otherLogin(final View.OnClickListener onClickListener){
        this.otherLogin = onClickListener;
        return this;
    }

    public ChoiceLoginUserDia changeUser(ChangeUser onChange){
        this.changeUser = onChange;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog; new_user first forwards the click to the otherLogin
        // listener when one is set.
        switch (view.getId()){
            case R.id.cancle:
                dismiss();
                break;
            case R.id.new_user:
                if(otherLogin != null){
                    otherLogin.onClick(view);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a callback a row tap only closes the dialog.
        if(changeUser != null){
            User user = (User) users.get(position);
            changeUser.onChange(user);
        }
        dismiss();
    }
}
