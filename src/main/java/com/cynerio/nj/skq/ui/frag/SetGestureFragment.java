/*
 * Holds a public Gesture delegate and, in initView, binds it to the root view and to its gesture
 * view, lock indicator and tip, so its owner can use the delegate once the view exists.
 */
package com.cynerio.nj.skq.ui.frag;

import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.ui.delegate.Gesture;

public class SetGestureFragment extends BaseFragment {

    public Gesture gesture = new Gesture();

    @Override
    protected void initView() {
        super.initView();
        gesture.bind(mRootView);
        gesture.bindGestureView(R.id.gestureView).bindLockIndicator(R.id.lockIndicator).bindTip(R.id.tip);
    }

    @Override
    protected int layoutId() {
        return R.layout.frag_set_gesture;
    }
}
