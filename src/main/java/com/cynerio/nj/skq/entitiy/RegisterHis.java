/*
 * Holds one appointment registration record as plain strings and derives display labels and
 * permission checks from them. Status checks map statusCode through Type.HisState and combine the
 * result with canDoFlag or canCancelFlag, where only the exact string "1" allows the action. The
 * time helpers read seeTime as either a period code or a start-end range, periodEndTime as
 * HH:mm:ss, and scheduleFlow as bar-separated segments. pre15MMin depends on gitSeeTimeEnd as its
 * fallback.
 */
package com.cynerio.nj.skq.entitiy;

import android.text.TextUtils;

import com.cynerio.baselib.utils.UtilDate;

import java.io.Serializable;
import java.util.Date;

public class RegisterHis implements Serializable {

    private String orderNo;
    private String orderNmuber;
    private String departmentId;
    private String expertId;
    private String patientName;
    private String idno;
    private String phonenum;
    private String cardNo;
    private String sourceName;
    private String registerTypeId;
    private String imgUrl;
    private String additionalFee;
    private String totalFee;
    private String diagnoseFee;
    private String registerFee;
    private String clinicDate;
    private String registerFlag;
    private String registerFlow;
    private String periodStartTime;
    private String periodEndTime;
    private String cardNoType;
    private String payStatus;

    /**
     * Default label that stays in place whenever setExpertName receives null or an empty string,
     * because that setter ignores such values.
     */
    private String expertName = "普通号";
    private String departmentName;
    /**
     * Starts empty rather than null, so gitStatus and the can checks resolve to HisState.未知 and
     * izPayed returns true until a real code is set.
     */
    private String statusCode = "";
    private String canCancelFlag;
    private String canDoFlag;
    private String notCanDoReson;
    private String seeTime;
    private String scheduleFlow;
    private String position;
    private String patientId;
    private String yyzjghflag;
    private String verifyCode;

    /**
     * Formatted once when the object is built, so it keeps the construction day even if the record
     * is used after midnight.
     */
    private String today = UtilDate.toStr(new Date(), "yyyy-MM-dd");

    public String getOrderNmuber() {
        return orderNmuber;
    }

    public void setOrderNmuber(String orderNmuber) {
        this.orderNmuber = orderNmuber;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getYyzjghflag() {
        return yyzjghflag;
    }

    public void setYyzjghflag(String yyzjghflag) {
        this.yyzjghflag = yyzjghflag;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getScheduleFlow() {
        return scheduleFlow;
    }

    public void setScheduleFlow(String scheduleFlow) {
        this.scheduleFlow = scheduleFlow;
    }

    public String getDiagnoseFee() {
        return diagnoseFee;
    }

    public void setDiagnoseFee(String diagnoseFee) {
        this.diagnoseFee = diagnoseFee;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getCardNoType() {
        return cardNoType;
    }

    public void setCardNoType(String cardNoType) {
        this.cardNoType = cardNoType;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        // Null or empty names are ignored, so the previous value stays, which is the default label
        // if nothing else has been set.
        if (!TextUtils.isEmpty(expertName)) {
            this.expertName = expertName;
        }
    }

    public String getRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(String registerFlag) {
        this.registerFlag = registerFlag;
    }

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String gitStatus() {
        // Returns the constant's name, not its code. An unrecognised or null statusCode yields the
        // name of 未知, because HisState.value falls back to it instead of returning null.
        return Type.HisState.value(statusCode).name();
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getSeeTime() {
        return seeTime;
    }

    public String getSeeTimeFormat() {
        // Here seeTime is read as a period code from 1 to 6, and any other value falls to the same
        // label as "1". A null seeTime throws NullPointerException, because a switch on a String
        // dereferences it.
        switch (seeTime) {
            case "1":
                return "上午";
            case "2":
                return "中午";
            case "3":
                return "下午";
            case "4":
                return "夜晚";
            case "5":
                return "早班";
            case "6":
                return "全天";
            default:
                return "上午";
        }
    }

    public void setSeeTime(String seeTime) {
        this.seeTime = seeTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getAdditionalFee() {
        return additionalFee;
    }

    public void setAdditionalFee(String additionalFee) {
        this.additionalFee = additionalFee;
    }

    public String getRegisterFlow() {
        return registerFlow;
    }

    public void setRegisterFlow(String registerFlow) {
        this.registerFlow = registerFlow;
    }

    public String getRegisterFee() {
        return registerFee;
    }

    public void setRegisterFee(String registerFee) {
        this.registerFee = registerFee;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getCanDoFlag() {
        return canDoFlag;
    }

    public void setCanDoFlag(String canDoFlag) {
        this.canDoFlag = canDoFlag;
    }

    public String getCanCancelFlag() {
        return canCancelFlag;
    }

    public void setCanCancelFlag(String canCancelFlag) {
        this.canCancelFlag = canCancelFlag;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getRegisterTypeId() {
        return registerTypeId;
    }

    public void setRegisterTypeId(String registerTypeId) {
        this.registerTypeId = registerTypeId;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getPeriodEndTime() {
        return periodEndTime;
    }

    public void setPeriodEndTime(String periodEndTime) {
        this.periodEndTime = periodEndTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPeriodStartTime() {
        return periodStartTime;
    }

    public void setPeriodStartTime(String periodStartTime) {
        this.periodStartTime = periodStartTime;
    }

    public String getNotCanDoReson() {
        return notCanDoReson;
    }

    public void setNotCanDoReson(String notCanDoReson) {
        this.notCanDoReson = notCanDoReson;
    }

    public boolean canSign() {

        // Both conditions must hold: the mapped state is 待签到 (code "00") and canDoFlag is exactly
        // "1". A null or different flag gives false.
        return (Type.HisState.value(statusCode) == Type.HisState.待签到 && "1".equals(canDoFlag));
    }

    public boolean canPay() {

        // Same rule as canSign, but for 待支付 (code "10"). The two checks can never both be true for
        // the same statusCode.
        return (Type.HisState.value(statusCode) == Type.HisState.待支付 && "1".equals(canDoFlag));
    }

    public boolean izPayed() {
        // Compares raw codes rather than the mapped enum. Every status other than "00" and "10",
        // including the empty default, null and unknown codes, counts as paid.
        return (!Type.HisState.待签到.code().equals(statusCode) && !Type.HisState.待支付.code().equals(statusCode));
    }

    public boolean canCancel() {
        // Only the exact string "1" allows cancelling; null or any other value denies it, whatever
        // the status is.
        return "1".equals(canCancelFlag);
    }

    public String gitSeeTimeEnd() {
        // Here seeTime is read as a start-end range: "08:00-11:30" gives "11:30". A value with no
        // dash, such as a bare period code, is returned unchanged. A null seeTime throws
        // NullPointerException.
        String[] split = seeTime.split("-");
        if (split.length > 1) {
            return split[1];
        }
        return getSeeTime();
    }

    public String pre15MMin() {
        try {
            // periodEndTime must be in HH:mm:ss form. Subtracting 15 * 60 * 1000 ms turns
            // "11:30:00" into "11:15:00".
            Date date = UtilDate.toDate(periodEndTime, "HH:mm:ss");
            date.setTime(date.getTime() - 15 * 60 * 1000);
            return UtilDate.toStr(date, "HH:mm:ss");
        } catch (Exception e) {
            // Any exception during parsing or shifting falls back to the end of the seeTime range,
            // which keeps seeTime's own format rather than HH:mm:ss.
            return gitSeeTimeEnd();
        }
    }

    public String gitAPM() {
        if (TextUtils.isEmpty(scheduleFlow)) {
            return "";
        }
        // The bar is escaped because String.split takes a regular expression, and a bare bar would
        // match the empty string between every character.
        String[] split = scheduleFlow.split("\\|");
        // Only the last segment of a value with at least two segments is read: "X|1" gives 上午,
        // "X|3" gives 下午, and anything else gives an empty string. split drops trailing empty
        // segments, so "X|" has one segment and also yields an empty string.
        if (split.length > 1) {
            if ("1".equals(split[split.length - 1]))
                return "上午";
            else if ("3".equals(split[split.length - 1]))
                return "下午";
        }
        return "";
    }

}
