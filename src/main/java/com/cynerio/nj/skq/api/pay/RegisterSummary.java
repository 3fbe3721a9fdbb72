/*
 * Summary request for paying a registration, built from a stored RegisterHis and optionally
 * refined by setCard. The constructor derives typeId from yyzjghflag and maps the record's flows
 * onto sectionFlow and flow. setCard returns this for chaining and ignores null.
 */
package com.cynerio.nj.skq.api.pay;

import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.entitiy.Card;
import com.cynerio.nj.skq.entitiy.RegisterHis;

public class RegisterSummary extends BaseHttp {


    public String diagnoseFee;
    public String verifyCode;
    public String expertId;
    public String expertName;
    public String cardNo;
    public String cardNoType;
    public String clinicDate;
    public String totalFee;
    public String seeTime;
    public String patientName;
    public String additionalFee;
    public String registerFee;
    public String idno;
    public String departmentId;
    public String departmentName;
    public String phonenum;
    public String typeId;
    public String registerTypeId;
    public String sectionFlow;
    public String flow;


    /**
     * scheduleFlow, siInfo, oneAcctBaseReq, patientId and operUserIdNo are not assigned anywhere
     * in this class.
     */
    public String scheduleFlow;
    public String siInfo;
    public String yyzjghflag;
    public String personalType;
    public String personalTypeName;
    public String oneAcctBaseReq;
    public String patientId;
    public String operUserIdNo;


    public RegisterSummary(RegisterHis his) {
        this.diagnoseFee = his.getDiagnoseFee();
        this.verifyCode = his.getVerifyCode();
        this.expertId = his.getExpertId();
        this.expertName = his.getExpertName();
        this.cardNo = his.getCardNo();
        this.cardNoType = his.getCardNoType();
        this.clinicDate = his.getClinicDate();
        this.cardNo = his.getCardNo();
        this.totalFee = his.getTotalFee();
        this.seeTime = his.getSeeTime();
        this.patientName = his.getPatientName();
        this.additionalFee = his.getAdditionalFee();
        this.registerFee = his.getRegisterFee();
        this.idno = his.getIdno();
        this.departmentId = his.getDepartmentId();
        this.departmentName = his.getDepartmentName();
        this.phonenum = his.getPhonenum();
        // "1" only when yyzjghflag is exactly the empty string, and any other value gives "2".
        // Example: "" gives "1", null gives "2", "0" gives "2".
        this.typeId = "".equals(his.getYyzjghflag()) ? "1" : "2";
        this.registerTypeId = his.getRegisterTypeId();
        // sectionFlow takes the schedule flow here, whereas PreRegisterConfirm fills sectionFlow
        // from the register flow. flow gets the register flow instead.
        this.sectionFlow = his.getScheduleFlow();
        this.flow = his.getRegisterFlow();
        this.yyzjghflag = his.getYyzjghflag();
    }

    /**
     * Replaces the card number and type copied from the record and adds the personal type and its
     * name. A null card leaves the copied values as they are.
     */
    public RegisterSummary setCard(Card card){
        if (card == null){
            return this;
        }
        this.cardNo = card.getCardNo();
        this.cardNoType = card.getCardNoType();
        this.personalType = card.getPersonalType();
        this.personalTypeName = card.getPersonalTypeName();
        return this;
    }

}
