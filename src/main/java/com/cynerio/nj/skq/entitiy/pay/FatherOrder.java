package com.cynerio.nj.skq.entitiy.pay;

import java.util.ArrayList;
import java.util.List;

public class FatherOrder {
    private String bizcode;
    private String orderNumber;
    private String parentOrderNumber;
    private String parentPayOrderNumber;
    private String payOrderNumber;
    /**
     * Starts as an empty list, so a freshly built response never has a null detail list.
     */
    private List<PayDetail> payDetailList = new ArrayList<>();

    public List<PayDetail> getPayDetailList() {
        return payDetailList;
    }

    public void setPayDetailList(List<PayDetail> payDetailList) {
        this.payDetailList = payDetailList;
    }
}
