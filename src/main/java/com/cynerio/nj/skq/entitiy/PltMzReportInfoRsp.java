package com.cynerio.nj.skq.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 检验报告，项目在 normalReportList 中
 */
public class PltMzReportInfoRsp implements Parcelable {

    private String idNo;
    private String patientName;
    private String sampleType;
    private String reportType;
    private String diagName;
    private String testDocName;
    private String reportDate;
    private List<PltMzRptitemDetailItemRsp> normalReportList = new ArrayList<>();

    public PltMzReportInfoRsp() {
    }

    protected PltMzReportInfoRsp(Parcel in) {
        idNo = in.readString();
        patientName = in.readString();
        sampleType = in.readString();
        reportType = in.readString();
        diagName = in.readString();
        testDocName = in.readString();
        reportDate = in.readString();
        normalReportList = in.createTypedArrayList(PltMzRptitemDetailItemRsp.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idNo);
        dest.writeString(patientName);
        dest.writeString(sampleType);
        dest.writeString(reportType);
        dest.writeString(diagName);
        dest.writeString(testDocName);
        dest.writeString(reportDate);
        dest.writeTypedList(normalReportList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PltMzReportInfoRsp> CREATOR = new Creator<PltMzReportInfoRsp>() {
        @Override
        public PltMzReportInfoRsp createFromParcel(Parcel in) {
            return new PltMzReportInfoRsp(in);
        }

        @Override
        public PltMzReportInfoRsp[] newArray(int size) {
            return new PltMzReportInfoRsp[size];
        }
    };

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSampleType() {
        return sampleType;
    }

    public void setSampleType(String sampleType) {
        this.sampleType = sampleType;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getDiagName() {
        return diagName;
    }

    public void setDiagName(String diagName) {
        this.diagName = diagName;
    }

    public String getTestDocName() {
        return testDocName;
    }

    public void setTestDocName(String testDocName) {
        this.testDocName = testDocName;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public List<PltMzRptitemDetailItemRsp> getNormalReportList() {
        return normalReportList;
    }

    public void setNormalReportList(List<PltMzRptitemDetailItemRsp> normalReportList) {
        this.normalReportList = normalReportList;
    }
}
