/*
 * Shows the selected person's registrations in two tabs inside a ViewPager linked to a TabLayout,
 * one fragment created with type "0" and one with "1". The title menu shows the person's name.
 * Tapping it opens CommUserDia, and the chosen CommUser is wrapped in a new User and passed to
 * refreshUser. refreshUser relabels the menu and pushes the user into both fragments. Because the
 * fragments are held in fields, refreshUser updates the very instances the adapter displays.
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
import com.cynerio.nj.skq.ui.frag.MyRegisterFragment;

public class MyRegisterActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseFragmentAdapter adapter;

    private MyRegisterFragment unpaidFragment = MyRegisterFragment.newInstance("待支付","0");
    private MyRegisterFragment historyFragment = MyRegisterFragment.newInstance("历史挂号","1");
    /**
     * Taken from UserEnv.current at construction; onCreate reads its user name for the menu, so it
     * must be non-null when the screen opens.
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
        title.title("我的挂号");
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

        // The "0" fragment is added first, so it is the first tab; the "1" fragment follows as the
        // second tab.
        adapter.addFragment(unpaidFragment);
        adapter.addFragment(historyFragment);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A new User is built for every pick, so this runs on every selection, including re-picking
     * the same person, and both fragments always get the same object.
     */
    private void refreshUser(User selectUser) {
        this.selectUser = selectUser;
        title.menu(this.selectUser.getUserName());

        unpaidFragment.setUser(this.selectUser);
        historyFragment.setUser(this.selectUser);
    }
}
