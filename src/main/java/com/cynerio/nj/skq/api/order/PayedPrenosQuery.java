/*
 * Paged query of paid prenos for a patient. The constructor takes patientId first, then idNo, then
 * page number and page size, all as strings.
 */
package com.cynerio.nj.skq.api.order;

import com.cynerio.nj.skq.api.BaseHttp;

public class PayedPrenosQuery extends BaseHttp {

    public String idNo;
    public String patientId;
    public String pageNo;
    public String pageSize;

    public PayedPrenosQuery(String patientId, String idNo, String pageNo, String pageSize) {
        this.patientId = patientId;
        this.idNo = idNo;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }
}
