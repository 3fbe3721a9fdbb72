/*
 * Doctor profile fragment showing a description and a speciality through two TextViewD delegates,
 * which initView binds to their views. The owner fills them with setDes and setDocSpeciality, and
 * getTitle supplies a fixed tab title.
 */
package com.cynerio.nj.skq.ui.frag;

import com.cynerio.baselib.ui.delegate.TextViewD;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;

/**
 * 描述 医生简介
 */
public class DocInfoFragment extends BaseFragment{
    private TextViewD des = new TextViewD();
    private TextViewD docSpeciality = new TextViewD();

    @Override
    protected int layoutId() {
        return R.layout.frag_doc_info;
    }

    @Override
    public String getTitle() {
        return "医生简介";
    }

    @Override
    protected void initView() {
        super.initView();
        des.bind(mRootView,R.id.docDes);
        docSpeciality.bind(mRootView, R.id.docSpeciality);
    }

    public void setDes(String s){
        des.setText(s);
    }

    public void setDocSpeciality(String s){
        docSpeciality.setText(s);
    }


}
