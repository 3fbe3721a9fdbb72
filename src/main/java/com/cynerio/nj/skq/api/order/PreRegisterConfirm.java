/*
 * Request body confirming a pre-registration, filled either from a stored RegisterHis or from an
 * expert schedule plus a chosen slot. The schedule path leaves patient and card fields null, so
 * setUser and setCard are chained after it. Both setters return this and do nothing on null.
 * setUser reads the operator from UserEnv.current, which must hold a user when it runs. Unset
 * fields, such as startTime and endTime, stay null.
 */
package com.cynerio.nj.skq.api.order;

import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.entitiy.Card;
import com.cynerio.nj.skq.entitiy.DocSchedule;
import com.cynerio.nj.skq.entitiy.RegisterHis;
import com.cynerio.nj.skq.entitiy.Schedule;
import com.cynerio.nj.skq.env.UserEnv;

public class PreRegisterConfirm extends BaseHttp {

    public String diagnoseFee;
    public String verifyCode;
    public String expertId;
    public String expertName;
    public String departmentName;
    public String typeId;
    public String registerTypeId;
    public String scheduFlow;
    public String clinicDate;
    public String totalFee;
    public String seeTime;
    public String additionalFee;
    public String departmentId;
    public String registerFee;
    public String startTime;
    public String endTime;

    public String operUserIdNo;
    public String cardNo;
    public String phonenum;
    public String patientName;
    public String idNo;
    public String cardNoType;
    public String personalType;
    public String personalTypeName;

    public String sectionFlow;
    public String patientId;

    /**
     * Copies a prior record field by field. typeId takes the register flag and sectionFlow the
     * register flow, while personal type, operUserIdNo and patientId stay null.
     */
    public PreRegisterConfirm(RegisterHis his) {
        this.diagnoseFee = his.getDiagnoseFee();
        this.verifyCode = his.getVerifyCode();
        this.expertId = his.getExpertId();
        this.cardNoType = his.getCardNoType();
        this.expertName = his.getExpertName();
        this.clinicDate = his.getClinicDate();
        this.cardNo = his.getCardNo();
        this.totalFee = his.getTotalFee();
        this.seeTime = his.getSeeTime();
        this.patientName = his.getPatientName();
        this.additionalFee = his.getAdditionalFee();
        this.registerFee = his.getRegisterFee();
        this.idNo = his.getIdno();
        this.scheduFlow = his.getScheduleFlow();
        this.departmentId = his.getDepartmentId();
        this.departmentName = his.getDepartmentName();
        this.phonenum = his.getPhonenum();
        this.typeId = his.getRegisterFlag();
        this.sectionFlow = his.getRegisterFlow();
        this.registerTypeId = his.getRegisterTypeId();
    }

    /**
     * The expert supplies identity and department name, and the schedule supplies flow, fees, date
     * and time. verifyCode and all patient and card fields stay null.
     */
    public PreRegisterConfirm(DocSchedule expert, Schedule schedule) {

        this.expertId = expert.getExpertId();
        this.expertName = expert.getExpertName();
        this.departmentName = expert.getDepartmentName();

        this.typeId = schedule.getRegisterFlag();
        this.registerTypeId = schedule.getRegisterTypeId();
        this.scheduFlow = schedule.getScheduFlow();
        this.diagnoseFee = schedule.getDiagnoseFee();
        this.clinicDate = schedule.getClinicDate();
        this.totalFee = schedule.getTotalFee();
        this.seeTime = schedule.getSeeTime();
        this.additionalFee = schedule.getAdditionalFee();
        this.departmentId = schedule.getDepartmentId();
        this.registerFee = schedule.getRegisterFee();
    }

    /**
     * A null user returns the request unchanged, so operUserIdNo also stays unset.
     */
    public PreRegisterConfirm setUser(User user) {
        if (user == null) {
            return this;
        }
        // The operator is the environment's current user, which can differ from the patient user
        // passed in. A null UserEnv.current throws here.
        this.operUserIdNo = UserEnv.current.getUserIdNo();
        this.idNo = user.getUserIdNo();
        this.phonenum = user.getPhoneNumber();
        this.patientName = user.getUserName();
        return this;
    }

    /**
     * Overwrites any card number and type copied from a RegisterHis and adds the personal type and
     * its name.
     */
    public PreRegisterConfirm setCard(Card card) {
        if (card == null) {
            return this;
        }
        this.cardNo = card.getCardNo();
        this.cardNoType = card.getCardNoType();
        this.personalType = card.getPersonalType();
        this.personalTypeName = card.getPersonalTypeName();
        return this;
    }
}
