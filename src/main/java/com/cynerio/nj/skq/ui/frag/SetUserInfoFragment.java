/*
 * Exposes public delegates for a name field, an ID field and a next view. They are created with
 * the fragment and attached to the frag_set_user_info views in initView, so the owner works with
 * them through these fields.
 */
package com.cynerio.nj.skq.ui.frag;

import com.cynerio.baselib.ui.delegate.EditTextD;
import com.cynerio.baselib.ui.delegate.ViewD;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;

public class SetUserInfoFragment extends BaseFragment {

    public EditTextD name;
    public EditTextD ID;
    public ViewD next;

    /**
     * The delegates exist from construction, so callers can hold them before inflation; they are
     * only bound to views in initView.
     */
    public SetUserInfoFragment() {
        name = new EditTextD();
        ID = new EditTextD();
        next = new ViewD();
    }

    @Override
    protected void initView() {
        super.initView();
        name.bind(mRootView, R.id.name);
        ID.bind(mRootView, R.id.ID);
        next.bind(mRootView, R.id.next);
    }

    @Override
    protected int layoutId() {
        return R.layout.frag_set_user_info;
    }
}
