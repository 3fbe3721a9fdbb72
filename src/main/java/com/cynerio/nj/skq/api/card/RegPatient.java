package com.cynerio.nj.skq.api.card;

import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.db.User;

/**
 * 用身份证为就诊人注册一张就诊卡，应答为 Card
 */
public class RegPatient extends BaseHttp {
    public String idNo;
    public String patientName;
    public String phoneNumber;

    public RegPatient(User user) {
        this.idNo = user.getUserIdNo();
        this.patientName = user.getUserName();
        this.phoneNumber = user.getPhoneNumber();
    }
}
