package com.cynerio.nj.skq.entitiy;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.nj.skq.ui.dia.ChoiceListDia;

import java.io.Serializable;

/**
 * 就诊卡
 */
public class Card implements ChoiceListDia.TextInfo, BaseResponse.ListName, Serializable {
    private String cardNo;
    private String cardNoType;
    private String personalType;
    private String personalTypeName;
    private String patientName;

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

    public String getPersonalTypeName() {
        return personalTypeName;
    }

    public void setPersonalTypeName(String personalTypeName) {
        this.personalTypeName = personalTypeName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    @Override
    public String showText() {
        return patientName + " " + cardNo;
    }

    @Override
    public String listKeyName() {
        return "cardList";
    }
}
