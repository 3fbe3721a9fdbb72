package com.cynerio.nj.skq.entitiy.pay;

import com.cynerio.nj.skq.entitiy.Type;

import java.io.Serializable;

/**
 * One payment method entry. Because the class is Serializable, its non-transient fields, pwd and
 * openId included, are written out whenever an instance is serialized.
 */
public class PayMethodInfo implements Serializable {

    /** 交付类型 */
    private String itemMethod;
    /** 支付金额 */
    private String itemAmt;
    /** 支付余额 */
    private String itemBalance;
    /** 交易流水 */
    private String itemFlow;
    /** 交易密码 */
    private String pwd;
    /** 用户Id */
    private String openId;
    /** 返回Uri */
    private String returnUrl;

    /**
     * Getter method for property <tt>itemMethod</tt>.
     *
     * @return property value of itemMethod
     */
    public String getItemMethod() {
        return itemMethod;
    }

    /**
     * Maps the stored itemMethod string to a Type.PayType on every call. It cannot also be named
     * getItemMethod, because Java does not overload on return type alone. For a null or unknown
     * code, the result is whatever PayType.value returns.
     */
    public Type.PayType gitItemMethod() {
        return Type.PayType.value(itemMethod);
    }

    /**
     * Setter method for property <tt>itemMethod</tt>.
     *
     * @param itemMethod value to be assigned to property itemMethod
     */
    public void setItemMethod(String itemMethod) {
        this.itemMethod = itemMethod;
    }

    /**
     * Getter method for property <tt>itemBalance</tt>.
     *
     * @return property value of itemBalance
     */
    public String getItemBalance() {
        return itemBalance;
    }

    /**
     * Setter method for property <tt>itemBalance</tt>.
     *
     * @param itemBalance value to be assigned to property itemBalance
     */
    public void setItemBalance(String itemBalance) {
        this.itemBalance = itemBalance;
    }

    /**
     * Getter method for property <tt>itemAmt</tt>.
     *
     * @return property value of itemAmt
     */
    public String getItemAmt() {
        // The amount and the balance are kept as strings, so parse them before doing arithmetic.
        return itemAmt;
    }

    /**
     * Setter method for property <tt>itemAmt</tt>.
     *
     * @param itemAmt value to be assigned to property itemAmt
     */
    public void setItemAmt(String itemAmt) {
        this.itemAmt = itemAmt;
    }

    /**
     * Getter method for property <tt>itemFlow</tt>.
     *
     * @return property value of itemFlow
     */
    public String getItemFlow() {
        return itemFlow;
    }

    /**
     * Setter method for property <tt>itemFlow</tt>.
     *
     * @param itemFlow value to be assigned to property itemFlow
     */
    public void setItemFlow(String itemFlow) {
        this.itemFlow = itemFlow;
    }

    /**
     * Getter method for property <tt>pwd</tt>.
     *
     * @return property value of pwd
     */
    public String getPwd() {
        return pwd;
    }

    /**
     * Setter method for property <tt>pwd</tt>.
     *
     * @param pwd value to be assigned to property pwd
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
