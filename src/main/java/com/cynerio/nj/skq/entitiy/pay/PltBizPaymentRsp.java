/*
 * Carries one platform business payment response as a flat set of String fields with plain getters
 * and setters. The only logic is isOk and msg, and both map the status text through
 * Type.BizState.value. isOk compares the resulting constant to 成功 by identity, while msg returns
 * that constant's name. Nothing else is parsed or checked, so amounts, times, flags and
 * JSON-looking text stay raw, and any conversion or cross-check falls to callers.
 */
package com.cynerio.nj.skq.entitiy.pay;

import com.cynerio.nj.skq.entitiy.Type;

public class PltBizPaymentRsp {
    /**
     * Every field starts as null and stays null until its setter runs, since no constructor or
     * initializer fills any of them.
     */
    private String pltId;
    private String tIp;
    private String rcpstreamno; //收费单号
    private String payordernumber;//预结算单号
    private String registerflow;//预约流水
    private String prenoId; //支付id
    private String preno; //预约号
    private String bizcode; //交易码
    /**
     * Hospital, patient, department and expert fields from here down are stored exactly as set,
     * with no trimming, length or format check.
     */
    private String hoscode;
    private String hosname;
    private String patientid;
    private String patientname;
    /**
     * patientage is text, so no numeric range is enforced here.
     */
    private String patientage;
    private String patientsex;
    private String personaltype;
    private String personaltypename;
    private String idno;
    private String cardno;
    private String cardtype;
    private String departmentid;
    private String departmentname;
    private String expertid;
    private String expertname;
    /**
     * The amount fields are Strings, so this class never sums, compares or rounds them. Whether
     * the cash and the two other parts add up to orderamount is left to callers.
     */
    private String cashamount;//现金
    private String ybtcamount;//统筹金额
    private String ybgramount;//个账金额
    /**
     * The sign lives inside the text, so a caller must parse the value before it can tell a refund
     * from a charge. This class reads neither this field nor refundflag.
     */
    private String orderamount;//收费金额负数表示退费
    /**
     * rcpstreamtime, crtTime and updTime are all plain text with no date format enforced, so their
     * order or validity is never checked here.
     */
    private String rcpstreamtime;//出单时间
    /**
     * status is the only field the class interprets: isOk and msg both derive their results from
     * it.
     */
    private String status;
    private String crtTime;
    private String updTime;
    private String productId; //产品号
    private String version; //医院版本号
    private String machineCode;//终端机器码
    private String hosArea;//所在位置
    private String description;
    /**
     * rspcode and rspmsg are never consulted by isOk or msg, so isOk reflects status alone
     * whatever these two hold.
     */
    private String rspcode;
    private String rspmsg;
    private String hisFlow; //HIS流水
    private String mzNo; //门诊号
    private String hspNo; //发票流水
    private String invoiceno;//发票号
    private String orderno;//处方号
    private String address;
    private String receivercode;
    private String receiver;
    private String paymethod;
    /**
     * isUserhosacct is a String, not a boolean, and its accessors are getIsUserhosacct and
     * setIsUserhosacct, so bean-style tools see a property named isUserhosacct.
     */
    private String isUserhosacct;
    private String hosacctbalance;
    private String ybflow;
    private String refundflag;
    private String phonenum;//手机号
    /**
     * ybparam and detailybparams are separate strings set independently; nothing here keeps them
     * consistent with each other.
     */
    private String ybparam;//收费项目明细用到的医保项目明细
    private String detailybparams;
    /**
     * The value is kept as raw JSON text and never parsed or validated by this class.
     */
    private String guideClinicInfo;//[{"pn":"挂号费","tc":100}]
    private String djh;//主动医疗单据号
    private String diagnosname;//节点诊断信息
    private String oneacctbasereq;
    private String accountflow;

    public String getRcpstreamno() {
        return rcpstreamno;
    }

    public void setRcpstreamno(String rcpstreamno) {
        this.rcpstreamno = rcpstreamno;
    }

    public String getPayordernumber() {
        return payordernumber;
    }

    public void setPayordernumber(String payordernumber) {
        this.payordernumber = payordernumber;
    }

    public String getRegisterflow() {
        return registerflow;
    }

    public void setRegisterflow(String registerflow) {
        this.registerflow = registerflow;
    }

    public String getPrenoId() {
        return prenoId;
    }

    public void setPrenoId(String prenoId) {
        this.prenoId = prenoId;
    }

    public String getPreno() {
        return preno;
    }

    public void setPreno(String preno) {
        this.preno = preno;
    }

    public String getBizcode() {
        return bizcode;
    }

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public String getHoscode() {
        return hoscode;
    }

    public void setHoscode(String hoscode) {
        this.hoscode = hoscode;
    }

    public String getHosname() {
        return hosname;
    }

    public void setHosname(String hosname) {
        this.hosname = hosname;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public String getPatientage() {
        return patientage;
    }

    public void setPatientage(String patientage) {
        this.patientage = patientage;
    }

    public String getPatientsex() {
        return patientsex;
    }

    public void setPatientsex(String patientsex) {
        this.patientsex = patientsex;
    }

    public String getPersonaltype() {
        return personaltype;
    }

    public void setPersonaltype(String personaltype) {
        this.personaltype = personaltype;
    }

    public String getPersonaltypename() {
        return personaltypename;
    }

    public void setPersonaltypename(String personaltypename) {
        this.personaltypename = personaltypename;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public String getDepartmentname() {
        return departmentname;
    }

    public void setDepartmentname(String departmentname) {
        this.departmentname = departmentname;
    }

    public String getExpertid() {
        return expertid;
    }

    public void setExpertid(String expertid) {
        this.expertid = expertid;
    }

    public String getExpertname() {
        return expertname;
    }

    public void setExpertname(String expertname) {
        this.expertname = expertname;
    }

    public String getCashamount() {
        return cashamount;
    }

    public void setCashamount(String cashamount) {
        this.cashamount = cashamount;
    }

    public String getYbtcamount() {
        return ybtcamount;
    }

    public void setYbtcamount(String ybtcamount) {
        this.ybtcamount = ybtcamount;
    }

    public String getYbgramount() {
        return ybgramount;
    }

    public void setYbgramount(String ybgramount) {
        this.ybgramount = ybgramount;
    }

    public String getOrderamount() {
        return orderamount;
    }

    /**
     * Stores the text unchanged; a negative amount is neither flipped nor rejected.
     */
    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public String getRcpstreamtime() {
        return rcpstreamtime;
    }

    public void setRcpstreamtime(String rcpstreamtime) {
        this.rcpstreamtime = rcpstreamtime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Neither isOk nor msg caches anything, so a new status changes both results at once.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * status 为 Type.BizState 的 成功("03")
     */
    public boolean isOk() {
        // Identity comparison is sound here because enum constants are singletons. For example, a
        // status that maps to 成功 gives true, and one that maps to any other constant gives false.
        return Type.BizState.value(status) == Type.BizState.成功;
    }

    public String msg() {
        // Unlike PayResult.msg, no literal is substituted on success. A status mapping to 成功
        // therefore returns that constant's name, the same as every other state.
        return Type.BizState.value(status).name();
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPltId() {
        return pltId;
    }

    public void setPltId(String pltId) {
        this.pltId = pltId;
    }

    /**
     * The accessor keeps the field's lowercase t right after get, so bean-style naming derives the
     * property name tIp from gettIp and settIp.
     */
    public String gettIp() {
        return tIp;
    }

    public void settIp(String tIp) {
        this.tIp = tIp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getHosArea() {
        return hosArea;
    }

    public void setHosArea(String hosArea) {
        this.hosArea = hosArea;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRspcode() {
        return rspcode;
    }

    public void setRspcode(String rspcode) {
        this.rspcode = rspcode;
    }

    /**
     * rspmsg is returned as set; msg does not fall back to it when building a status name.
     */
    public String getRspmsg() {
        return rspmsg;
    }

    public void setRspmsg(String rspmsg) {
        this.rspmsg = rspmsg;
    }

    public String getHisFlow() {
        return hisFlow;
    }

    public void setHisFlow(String hisFlow) {
        this.hisFlow = hisFlow;
    }

    public String getMzNo() {
        return mzNo;
    }

    public void setMzNo(String mzNo) {
        this.mzNo = mzNo;
    }

    public String getHspNo() {
        return hspNo;
    }

    public void setHspNo(String hspNo) {
        this.hspNo = hspNo;
    }

    public String getInvoiceno() {
        return invoiceno;
    }

    public void setInvoiceno(String invoiceno) {
        this.invoiceno = invoiceno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceivercode() {
        return receivercode;
    }

    public void setReceivercode(String receivercode) {
        this.receivercode = receivercode;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public String getIsUserhosacct() {
        return isUserhosacct;
    }

    /**
     * Any text is accepted, so values other than an expected flag pass through unchecked.
     */
    public void setIsUserhosacct(String isUserhosacct) {
        this.isUserhosacct = isUserhosacct;
    }

    public String getHosacctbalance() {
        return hosacctbalance;
    }

    public void setHosacctbalance(String hosacctbalance) {
        this.hosacctbalance = hosacctbalance;
    }

    /**
     * ybflow, hisFlow, hspNo and accountflow are independent text fields; nothing here links one
     * to another or requires any of them to be set.
     */
    public String getYbflow() {
        return ybflow;
    }

    public void setYbflow(String ybflow) {
        this.ybflow = ybflow;
    }

    public String getRefundflag() {
        return refundflag;
    }

    public void setRefundflag(String refundflag) {
        this.refundflag = refundflag;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getYbparam() {
        return ybparam;
    }

    public void setYbparam(String ybparam) {
        this.ybparam = ybparam;
    }

    public String getDetailybparams() {
        return detailybparams;
    }

    public void setDetailybparams(String detailybparams) {
        this.detailybparams = detailybparams;
    }

    /**
     * Returns the JSON text as stored; callers must parse it to reach the entries.
     */
    public String getGuideClinicInfo() {
        return guideClinicInfo;
    }

    public void setGuideClinicInfo(String guideClinicInfo) {
        this.guideClinicInfo = guideClinicInfo;
    }

    public String getDjh() {
        return djh;
    }

    public void setDjh(String djh) {
        this.djh = djh;
    }

    public String getDiagnosname() {
        return diagnosname;
    }

    public void setDiagnosname(String diagnosname) {
        this.diagnosname = diagnosname;
    }

    public String getOneacctbasereq() {
        return oneacctbasereq;
    }

    public void setOneacctbasereq(String oneacctbasereq) {
        this.oneacctbasereq = oneacctbasereq;
    }

    /**
     * accountflow is the last field and, like the others, is a plain pass-through with no side
     * effects on isOk or msg.
     */
    public String getAccountflow() {
        return accountflow;
    }

    public void setAccountflow(String accountflow) {
        this.accountflow = accountflow;
    }
}
