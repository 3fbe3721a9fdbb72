/*
 * Patient record for the platform that works both as a selection-dialog entry and as a list
 * response: it can be filled from a stored User, shows its name as the dialog text and reports
 * commUserList as its list key. The get methods return the raw ID number and phone, while the
 * matching git methods return them passed through UtilCipher.transformation.
 */
package com.cynerio.nj.skq.entitiy;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.utils.UtilCipher;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.ui.dia.ChoiceListDia;

/**
 * 平台就诊人实体
 */
public class CommUser implements ChoiceListDia.TextInfo, BaseResponse.ListName {

    private String commUserIdNo;
    private String commUserName;
    private String commUserPhone;
    // 平台id
    private String commUserPltId;

    public String getCommUserPltId() {
        return commUserPltId;
    }

    public void setCommUserPltId(String commUserPltId) {
        this.commUserPltId = commUserPltId;
    }

    public CommUser() {
    }

    /**
     * Copies ID number, name, platform user ID and phone from the User; nothing else is read, and
     * the User must not be null.
     */
    public CommUser(User userBean) {
        this.commUserIdNo = userBean.getUserIdNo();
        this.commUserName = userBean.getUserName();
        this.commUserPltId = userBean.getPltUserId();
        this.commUserPhone = userBean.getPhoneNumber();
    }

    public String getCommUserIdNo() {
        return commUserIdNo;
    }

    /**
     * Unlike getCommUserIdNo, returns the stored value after UtilCipher.transformation;
     * gitCommUserPhone does the same for the phone.
     */
    public String gitCommUserIdNo() {
        return UtilCipher.transformation(commUserIdNo);
    }

    public void setCommUserIdNo(String commUserIdNo) {
        this.commUserIdNo = commUserIdNo;
    }

    public String getCommUserName() {
        return commUserName;
    }

    public void setCommUserName(String commUserName) {
        this.commUserName = commUserName;
    }

    public String getCommUserPhone() {
        return commUserPhone;
    }

    public String gitCommUserPhone() {
        return UtilCipher.transformation(commUserPhone);
    }

    public void setCommUserPhone(String commUserPhone) {
        this.commUserPhone = commUserPhone;
    }

    @Override
    public String showText() {
        return commUserName;
    }

    @Override
    public String listKeyName() {
        return "commUserList";
    }

}
