/*
 * Holds a pre-settlement result: the amount to pay in fen as a String (for example, "1250" is
 * 12.50 yuan), a temporary receipt serial number, and a list of payment-method entries that starts
 * empty rather than null.
 */
package com.cynerio.nj.skq.entitiy.pay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreOrderResult implements Serializable {
	private String totalFee;  //返回支付金额  ，单位：分
	private String rcptStreamNo;  //返回预结算临时流水号
	private List<PayMethodInfo> payMethodList = new ArrayList<>(); //预留支付参数

	public PreOrderResult(){}

	/**
	 * Copies only totalFee and rcptStreamNo, so the new object keeps its own fresh empty
	 * payMethodList. A null argument throws NullPointerException.
	 */
	public PreOrderResult(PreOrderResult preOrderResultSign) {
		totalFee = preOrderResultSign.getTotalFee();
		rcptStreamNo = preOrderResultSign.getRcptStreamNo();
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getRcptStreamNo() {
		return rcptStreamNo;
	}

	public void setRcptStreamNo(String rcptStreamNo) {
		this.rcptStreamNo = rcptStreamNo;
	}

	public List<PayMethodInfo> getPayMethodList() {
		return payMethodList;
	}

	/**
	 * Stores the given list reference directly, replacing the initial empty list. Passing null
	 * makes getPayMethodList return null.
	 */
	public void setPayMethodList(List<PayMethodInfo> payMethodList) {
		this.payMethodList = payMethodList;
	}
}
