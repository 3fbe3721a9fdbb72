/*
 * Holds query values in public fields of a BaseHttp subclass. The constructor sets queryType,
 * barCode, idNo and patientName, paging starts at pageNo "0" with pageSize "50", and the other
 * fields stay null until assigned.
 */
package com.cynerio.nj.skq.api.report;

import com.cynerio.nj.skq.api.BaseHttp;

public class GetReportInfo extends BaseHttp {

    public String queryType;
    public String barCode;
    public String idNo;
    public String patientName;
    public String patientId;
    public String zymzFlag;
    public String cardNoType;
    public String cardNo;
    public String pageNo = "0";
    public String pageSize = "50";

    public GetReportInfo(String queryType, String barCode, String idNo, String patientName) {

        this.queryType = queryType;
        this.barCode = barCode;
        this.idNo = idNo;
        this.patientName = patientName;
    }
}
