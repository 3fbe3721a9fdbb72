package com.cynerio.nj.skq.api.card;

import com.cynerio.nj.skq.api.BaseHttp;

/**
 * 查询就诊卡，应答列表在 Card.listKeyName() 下
 */
public class SearchCardInfo extends BaseHttp {
    public String idNo;

    public SearchCardInfo(String idNo) {
        this.idNo = idNo;
    }
}
