/*
 * A BaseHttp subclass whose only field, registerFlow, is set by its constructor.
 */
package com.cynerio.nj.skq.api.sign;

import com.cynerio.nj.skq.api.BaseHttp;

public class QueryClinicAppoint extends BaseHttp {

    public String registerFlow;

    public QueryClinicAppoint(String registerFlow) {
        this.registerFlow = registerFlow;
    }
}
