package com.cynerio.nj.skq.api.user.comm;

import com.cynerio.nj.skq.api.BaseHttp;

/**
 * 描述：查询常用就诊人
 */
public class SearchCommUser extends BaseHttp {

}
