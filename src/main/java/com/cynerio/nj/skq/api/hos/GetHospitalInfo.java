/*
 * Hospital info request with no fields of its own beyond those inherited from BaseHttp.
 */
package com.cynerio.nj.skq.api.hos;

import com.cynerio.nj.skq.api.BaseHttp;

public class GetHospitalInfo extends BaseHttp {
}
