/*
 * Shows the selected person's payments in two tabs inside a ViewPager linked to a TabLayout, one
 * fragment built with MyPaymentFragment.type_pre and one with type_his. The title menu shows the
 * person's name. Tapping it opens CommUserDia, and picking an entry wraps the CommUser in a new
 * User and hands it to refreshUser. refreshUser updates the menu label and both fragments. The
 * fragments are field instances, so refreshUser reaches the same objects the adapter pages.
 */
package com.cynerio.nj.skq.ui.act;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cynerio.baselib.base.BaseAdapter;
import com.cynerio.baselib.base.BaseFragmentAdapter;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.CommUser;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.dia.CommUserDia;
import com.cynerio.nj.skq.ui.frag.MyPaymentFragment;

public class MyPaymentActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseFragmentAdapter adapter;

    private MyPaymentFragment unPayment = MyPaymentFragment.newInstance("未缴费", MyPaymentFragment.type_pre);
    private MyPaymentFragment payment = MyPaymentFragment.newInstance("已缴费", MyPaymentFragment.type_his);

    /**
     * Captured from UserEnv.current when the activity object is constructed; onCreate calls
     * getUserName on it, so it has to be non-null by then.
     */
    private User selectUser = UserEnv.current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tab_viewpage);


        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.bindMenu(R.id.menu);
        title.title("我的缴费");
        title.menu(selectUser.getUserName());

        title.menu.click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommUserDia(v.getContext()).itemClick(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseAdapter adapter, View v, int position, Object obj) {
                        CommUser user = (CommUser) obj;
                        refreshUser(new User(user));
                    }
                }).show();
            }
        });

        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        adapter = new BaseFragmentAdapter(getSupportFragmentManager());

        // Adding order fixes page order: the type_pre fragment is the first tab and type_his the
        // second.
        adapter.addFragment(unPayment);
        adapter.addFragment(payment);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Each dialog pick wraps a fresh User, so the stored reference changes even when the same
     * person is picked again; both fragments always receive the same user.
     */
    private void refreshUser(User selectUser) {
        this.selectUser = selectUser;
        title.menu(this.selectUser.getUserName());

        unPayment.setUser(this.selectUser);
        payment.setUser(this.selectUser);
    }
}
