/*
 * Binds a Title delegate to the root view in initView and answers getTitle with that title's text.
 * Subclasses that override initView must call super to keep the binding.
 */
package com.cynerio.nj.skq.base;

import com.cynerio.nj.skq.ui.delegate.Title;

public abstract class BaseFragment extends com.cynerio.baselib.base.BaseFragment {

    protected Title title = new Title();

    @Override
    protected void initView() {
        title.bind(mRootView);
    }

    /**
     * 子类可重写
     */
    protected void onView() {

    }

    /**
     * 默认获取Title的text
     *
     * @return 标题
     */
    @Override
    public String getTitle() {
        return title.title.text();
    }
}
