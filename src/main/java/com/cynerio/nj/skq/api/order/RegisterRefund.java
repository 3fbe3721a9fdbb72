/*
 * Refund request for a registration, carrying flow, user, department, expert, fee and visit date
 * and time.
 */
package com.cynerio.nj.skq.api.order;

import com.cynerio.nj.skq.api.BaseHttp;

public class RegisterRefund extends BaseHttp {
    public String registerFlow;
    public String expertId;
    public String departmentId;
    public String userId;
    public String totalFee;
    public String clinicDate;
    public String seeTime;


    /**
     * The argument order (flow, user, date, time, department, expert, fee) differs from the field
     * order. Swapping two string arguments still compiles, so check call sites.
     */
    public RegisterRefund(String registerFlow, String userId, String clinicDate, String seeTime, String departmentId, String expertId, String totalFee) {
        this.registerFlow = registerFlow;
        this.userId = userId;
        this.clinicDate = clinicDate;
        this.seeTime = seeTime;
        this.departmentId = departmentId;
        this.expertId = expertId;
        this.totalFee = totalFee;
    }
}
