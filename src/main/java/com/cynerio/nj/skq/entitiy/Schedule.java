/*
 * Represents one bookable schedule slot as string fields that can be sorted, compared, hashed and
 * parcelled. Sorting goes by clinicDate and then seeTime, while equals and hashCode use sectionId,
 * scheduFlow, seeTime and clinicDate together. So two slots with the same date and seeTime compare
 * as 0 even when equals is false. Parceling writes and reads all seventeen fields in one fixed
 * order. The helpers read seeTime both as a period code and as a start-end range, and format
 * clinicDate from yyyy-MM-dd.
 */
package com.cynerio.nj.skq.entitiy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cynerio.baselib.utils.UtilDate;

import java.util.Date;

public class Schedule implements Comparable<Schedule>,Parcelable {

    /**
     * Required by the Parcelable contract: the platform calls it to rebuild instances through the
     * Parcel constructor and to allocate typed arrays.
     */
    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    private String departmentId;
    /**
     * sectionId, scheduFlow, clinicDate and seeTime start as empty strings, so equals, hashCode
     * and compareTo work on a freshly built instance. Setters and parceling can still store null
     * in them.
     */
    private String scheduFlow = "";
    private String sectionId = "";
    private String sectionCode;
    private String registerFlag;
    private String registerTypeId;

    private String registerCount;
    private String remainCount;
    private String waitNo;

    private String clinicDate = "";
    private String seeTime = "";
    private String totalFee;
    private String registerFee;
    private String diagnoseFee;
    private String additionalFee;
    private String stopFlag;
    private String subListFlag;

    public Schedule() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every value that follows.
     */
    protected Schedule(Parcel in) {
        departmentId = in.readString();
        scheduFlow = in.readString();
        sectionId = in.readString();
        sectionCode = in.readString();
        registerFlag = in.readString();
        registerTypeId = in.readString();
        registerCount = in.readString();
        remainCount = in.readString();
        waitNo = in.readString();
        clinicDate = in.readString();
        seeTime = in.readString();
        totalFee = in.readString();
        registerFee = in.readString();
        diagnoseFee = in.readString();
        additionalFee = in.readString();
        stopFlag = in.readString();
        subListFlag = in.readString();
    }

    public String getDiagnoseFee() {
        return diagnoseFee;
    }

    public void setDiagnoseFee(String diagnoseFee) {
        this.diagnoseFee = diagnoseFee;
    }

    public String getScheduFlow() {
        return scheduFlow;
    }

    public void setScheduFlow(String scheduFlow) {
        this.scheduFlow = scheduFlow;
    }

    public String getWaitNo() {
        return waitNo;
    }

    public void setWaitNo(String waitNo) {
        this.waitNo = waitNo;
    }

    public String getStopFlag() {
        return stopFlag;
    }

    public boolean gitStopFlag() {
        // True only for the exact code "1". gitTingZheng checks "3" on the same field, so the two
        // can never both be true.
        return "1".equals(stopFlag);
    }

    public boolean gitTingZheng() {
        return "3".equals(stopFlag);
    }

    public void setStopFlag(String stopFlag) {
        this.stopFlag = stopFlag;
    }

    public String getRegisterFlag() {
        return registerFlag;
    }

    public boolean gitRegisterFlag() {
        return "1".equals(registerFlag);
    }

    public void setRegisterFlag(String registerFlag) {
        this.registerFlag = registerFlag;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String pre15MMin() {
        try {
            // Takes the segment after the first dash of seeTime, parses it as HH:mm and subtracts
            // 900000 ms (15 minutes), so "08:00-11:30" gives "11:15".
            Date date = UtilDate.toDate(seeTime.split("-")[1], "HH:mm");
            date.setTime(date.getTime() - 900000L);
            return UtilDate.toStr(date, "HH:mm");
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // Other failures, such as an end segment that does not parse as HH:mm, fall back to
            // the raw end segment.
            return gitSeeTimeEnd();
        }
        return "1";
    }

    public String gitSeeTimeEnd() {
        // Returns the second dash-separated segment with no fallback. A seeTime without a dash
        // throws ArrayIndexOutOfBoundsException, and a null one throws NullPointerException.
        return seeTime.split("-")[1];
    }

    public String gitAPM() {
        if (TextUtils.isEmpty(scheduFlow)) {
            return "";
        }
        // The bar is escaped for the regex split. Only the last of at least two segments is read:
        // "1" gives 上午, "3" gives 下午, and anything else gives an empty string.
        String[] split = scheduFlow.split("\\|");
        if (split.length > 1) {
            if ("1".equals(split[split.length - 1]))
                return "上午";
            else if ("3".equals(split[split.length - 1]))
                return "下午";
        }
        return "";
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public int gitRemainCount() {
        try {
            // Parses remainCount as a decimal int. Null, blank, non-numeric or out-of-range text
            // ends in the catch and returns 0, so 0 also stands for an unreadable count.
            return Integer.valueOf(remainCount);
        } catch (Exception e) {
        }
        return 0;
    }

    public String getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(String registerCount) {
        this.registerCount = registerCount;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    // seeTime
    // 1:上午 2：中午 3：下午 4：夜晚 5:早班 6：全天
    public String getSeeTime() {
        return seeTime;
    }

    /**
     * Unknown codes get the same label as "1", and so does a range value like "08:00-11:30". A
     * null seeTime throws NullPointerException.
     */
    public String getSeeTimeFormat() {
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

    public String getAdditionalFee() {
        return additionalFee;
    }

    public void setAdditionalFee(String additionalFee) {
        this.additionalFee = additionalFee;
    }

    public String getRegisterTypeId() {
        return registerTypeId;
    }

    public void setRegisterTypeId(String registerTypeId) {
        this.registerTypeId = registerTypeId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getRegisterFee() {
        return registerFee;
    }

    public void setRegisterFee(String registerFee) {
        this.registerFee = registerFee;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getSubListFlag() {
        return subListFlag;
    }

    public void setSubListFlag(String subListFlag) {
        this.subListFlag = subListFlag;
    }

    @Override
    public int compareTo(Schedule o) {
        // Both fields are compared as plain strings. Zero-padded yyyy-MM-dd values sort in
        // calendar order, and ties fall to seeTime. A null clinicDate or seeTime on either side
        // throws NullPointerException.
        int result = clinicDate.compareTo(o.getClinicDate());
        if (result == 0) {
            return seeTime.compareTo(o.getSeeTime());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the concatenation of the same four fields that equals compares, so equal
        // schedules always get equal hashes. A null field becomes the text "null" in the
        // concatenation instead of throwing.
        return (sectionId + scheduFlow + seeTime + clinicDate).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Object.equals checks identity, so comparing an instance with itself returns true without
        // touching any field.
        if (super.equals(obj)) {
            return true;
        } else {
            if (obj instanceof Schedule) {
                Schedule sch = (Schedule) obj;
                // equals is called on this object's fields. A null sectionId, scheduFlow, seeTime
                // or clinicDate here throws NullPointerException, while nulls on the other object
                // just give false.
                return sectionId.equals(sch.getSectionId()) &&
                        scheduFlow.equals(sch.getScheduFlow()) &&
                        seeTime.equals(sch.getSeeTime()) &&
                        clinicDate.equals(sch.getClinicDate());
            }
            return false;
        }
    }

    public String gitClinicDate() {
        // Reformats a yyyy-MM-dd clinicDate into month and day joined by a dot. What happens with
        // an unparseable date depends on UtilDate.
        return UtilDate.toStr(UtilDate.toDate(clinicDate, "yyyy-MM-dd"), "MM.dd");
    }

    public String gitDay() {
        return UtilDate.toStr(UtilDate.toDate(clinicDate, "yyyy-MM-dd"), "dd");
    }

    public String gitWeek() {

        String day = UtilDate.toStr(UtilDate.toDate(clinicDate, "yyyy-MM-dd"), "EEE");

        // Keeps only the last character of the short weekday name, so the result depends on the
        // locale UtilDate formats with.
        return day.charAt(day.length() - 1) + "";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order, field for field.
        dest.writeString(departmentId);
        dest.writeString(scheduFlow);
        dest.writeString(sectionId);
        dest.writeString(sectionCode);
        dest.writeString(registerFlag);
        dest.writeString(registerTypeId);
        dest.writeString(registerCount);
        dest.writeString(remainCount);
        dest.writeString(waitNo);
        dest.writeString(clinicDate);
        dest.writeString(seeTime);
        dest.writeString(totalFee);
        dest.writeString(registerFee);
        dest.writeString(diagnoseFee);
        dest.writeString(additionalFee);
        dest.writeString(stopFlag);
        dest.writeString(subListFlag);

    }

    @Override
    public String toString() {
        return "Schedule{" +
                "departmentId='" + departmentId + '\'' +
                ", scheduFlow='" + scheduFlow + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", sectionCode='" + sectionCode + '\'' +
                ", registerFlag='" + registerFlag + '\'' +
                ", registerTypeId='" + registerTypeId + '\'' +
                ", registerCount='" + registerCount + '\'' +
                ", remainCount='" + remainCount + '\'' +
                ", waitNo='" + waitNo + '\'' +
                ", clinicDate='" + clinicDate + '\'' +
                ", seeTime='" + seeTime + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", registerFee='" + registerFee + '\'' +
                ", diagnoseFee='" + diagnoseFee + '\'' +
                ", additionalFee='" + additionalFee + '\'' +
                ", stopFlag='" + stopFlag + '\'' +
                ", subListFlag='" + subListFlag + '\'' +
                '}';
    }
}
