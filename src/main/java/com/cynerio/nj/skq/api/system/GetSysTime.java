/*
 * Declares a BaseHttp subclass that adds no fields or methods.
 */
package com.cynerio.nj.skq.api.system;

import com.cynerio.nj.skq.api.BaseHttp;

public class GetSysTime extends BaseHttp {

}
