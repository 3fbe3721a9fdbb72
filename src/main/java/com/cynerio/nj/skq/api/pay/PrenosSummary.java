/*
 * Summary request for paying a prenos, with typeId defaulting to "3" and most values taken from a
 * PreNoInfo.
 */
package com.cynerio.nj.skq.api.pay;

import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.entitiy.PreNoInfo;

public class PrenosSummary extends BaseHttp{

    public String typeId = "3";
    public String flow;
    public String cardNoType;
    public String cardNo;
    public String personalType;
    public String personalTypeName;
    public String oneAcctBaseReq;
    public String patientName;

    public String patientId;
    public String idno;
    public String phonenum;
    public String operUserIdNo;

    /**
     * Only flow, card number and type, personal type, patient id and patient name come from
     * preInfo. personalTypeName, oneAcctBaseReq, idno, phonenum and operUserIdNo stay null.
     */
    public PrenosSummary(PreNoInfo preInfo) {
        this.flow = preInfo.getPreno();
        this.cardNo = preInfo.getCardNo();
        this.cardNoType = preInfo.getCardNoType();
        this.personalType = preInfo.getPersonalType();
        this.patientId = preInfo.getPatientId();
        this.patientName = preInfo.getPatientName();
    }
}
