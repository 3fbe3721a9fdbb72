package com.cynerio.nj.skq.entitiy;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 门诊待缴费/已缴费单，金额单位：分
 */
public class PreNoInfo implements Serializable {
    private String preno;
    private String patientId;
    private String patientName;
    private String cardNo;
    private String cardNoType;
    private String personalType;
    private String departmentName;
    private String tradeTime;
    private String totalFee;
    // 0 未支付 1 已支付 2 已退款
    private String paymentStatus;
    private String notCanDoReson;
    private List<Detail> detailList = new ArrayList<>();

    /**
     * 分转元，如 "1250" -> "12.50"
     */
    private static String toYuan(String fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    public String getPreno() {
        return preno;
    }

    public void setPreno(String preno) {
        this.preno = preno;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNoType() {
        return cardNoType;
    }

    public void setCardNoType(String cardNoType) {
        this.cardNoType = cardNoType;
    }

    public String getPersonalType() {
        return personalType;
    }

    public void setPersonalType(String personalType) {
        this.personalType = personalType;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String gitTotalFee() {
        return toYuan(totalFee);
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getNotCanDoReson() {
        return notCanDoReson;
    }

    public void setNotCanDoReson(String notCanDoReson) {
        this.notCanDoReson = notCanDoReson;
    }

    public List<Detail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<Detail> detailList) {
        this.detailList = detailList;
    }

    /**
     * 缴费明细行
     */
    public static class Detail implements Serializable {
        private String preno;
        private String itemName;
        private String itemAmount;
        private String itemCharges;

        public String getPreno() {
            return preno;
        }

        public void setPreno(String preno) {
            this.preno = preno;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemAmount() {
            return itemAmount;
        }

        public void setItemAmount(String itemAmount) {
            this.itemAmount = itemAmount;
        }

        public String gitItemCharges() {
            return toYuan(itemCharges);
        }

        public void setItemCharges(String itemCharges) {
            this.itemCharges = itemCharges;
        }
    }
}
