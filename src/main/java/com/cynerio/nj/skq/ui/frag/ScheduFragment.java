/*
 * Empty fragment whose layoutId returns 0, with no other behaviour.
 */
package com.cynerio.nj.skq.ui.frag;

import com.cynerio.nj.skq.base.BaseFragment;

public class ScheduFragment extends BaseFragment {
    @Override
    protected int layoutId() {
        return 0;
    }
}
