package com.cynerio.nj.skq.entitiy.pay;

/**
 * One payment detail row of an order, carrying amounts, pay and refund results, and third-party
 * payment data. Setters store values as given: nothing here validates, trims or converts, and null
 * stays null.
 */
public class PayDetail {

    private String orderNumber;
    private String payOrderNumber;
    /**
     * All time fields here, such as orderTime, incomeTime and refundTime, are plain strings with
     * no format enforced. Check their layout before parsing or comparing them.
     */
    private String orderTime;
    private String payDetailFlow;
    /**
     * Amounts are boxed Integer, not int, so an unset amount is null rather than zero. Unboxing a
     * null amount for arithmetic or comparison throws NullPointerException.
     */
    private Integer orderAmount;
    private Integer incomeAmount;
    private String incomeFlow;
    private String incomeTime;
    private String payRspCode;
    private String payRspMsg;
    private String hosCode;
    private String paymethod;
    private String patientId;
    private String cardNo;
    /**
     * payResult, refundFlag and refundResultFlag are free-form strings, and their accepted codes
     * are not checked in this class.
     */
    private String payResult;
    private String refundFlag;
    private String refundResultFlag;
    private String refundFlow;
    private String refundTime;
    /**
     * Nothing here ties refundAmount to orderAmount or incomeAmount, so keeping a refund within
     * what was paid is left to the caller.
     */
    private Integer refundAmount;
    private String merchantCode;//收入商户号
    private String terminalCode;//交易设备号
    private String batchNo;//批次号
    private String incomeParam;//收入扩展参数

    private Integer ybtcje; // 社保  统筹金额
    private Integer ybzhje; // 社保账户金额

    private String bizcode; // 第三方返回码
    private String scanPayUrl; // 三方支付地址

    /**
     * signStr and payForm are passed through untouched; this class neither builds, signs nor
     * decodes them.
     */
    private String signStr; // 第三方平台提交数据的密文
    private String payForm; // 微信Form表单拼接 传递前端

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPayOrderNumber() {
        return payOrderNumber;
    }

    public void setPayOrderNumber(String payOrderNumber) {
        this.payOrderNumber = payOrderNumber;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayDetailFlow() {
        return payDetailFlow;
    }

    public void setPayDetailFlow(String payDetailFlow) {
        this.payDetailFlow = payDetailFlow;
    }

    public Integer getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Integer orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Integer getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(Integer incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public String getIncomeFlow() {
        return incomeFlow;
    }

    public void setIncomeFlow(String incomeFlow) {
        this.incomeFlow = incomeFlow;
    }

    public String getIncomeTime() {
        return incomeTime;
    }

    public void setIncomeTime(String incomeTime) {
        this.incomeTime = incomeTime;
    }

    public String getPayRspCode() {
        return payRspCode;
    }

    public void setPayRspCode(String payRspCode) {
        this.payRspCode = payRspCode;
    }

    public String getPayRspMsg() {
        return payRspMsg;
    }

    public void setPayRspMsg(String payRspMsg) {
        this.payRspMsg = payRspMsg;
    }

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getRefundResultFlag() {
        return refundResultFlag;
    }

    public void setRefundResultFlag(String refundResultFlag) {
        this.refundResultFlag = refundResultFlag;
    }

    public String getRefundFlow() {
        return refundFlow;
    }

    public void setRefundFlow(String refundFlow) {
        this.refundFlow = refundFlow;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public Integer getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Integer refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getIncomeParam() {
        return incomeParam;
    }

    public void setIncomeParam(String incomeParam) {
        this.incomeParam = incomeParam;
    }

    public Integer getYbtcje() {
        return ybtcje;
    }

    public void setYbtcje(Integer ybtcje) {
        this.ybtcje = ybtcje;
    }

    public Integer getYbzhje() {
        return ybzhje;
    }

    public void setYbzhje(Integer ybzhje) {
        this.ybzhje = ybzhje;
    }

    public String getBizcode() {
        return bizcode;
    }

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public String getScanPayUrl() {
        return scanPayUrl;
    }

    public void setScanPayUrl(String scanPayUrl) {
        this.scanPayUrl = scanPayUrl;
    }

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    /**
     * Returned exactly as set, so the front end receives whatever string was stored by setPayForm.
     */
    public String getPayForm() {
        return payForm;
    }

    public void setPayForm(String payForm) {
        this.payForm = payForm;
    }
}
