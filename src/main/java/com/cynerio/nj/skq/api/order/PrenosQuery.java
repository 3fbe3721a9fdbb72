/*
 * Prenos query for a patient by patient id and id number, with typeId defaulting to "3".
 */
package com.cynerio.nj.skq.api.order;

import com.cynerio.nj.skq.api.BaseHttp;

public class PrenosQuery extends BaseHttp{
    public String typeId = "3";
    public String idNo;
    public String patientId;

    public PrenosQuery(String patientId, String idNo) {
        this.idNo = idNo;
        this.patientId = patientId;
    }
}
