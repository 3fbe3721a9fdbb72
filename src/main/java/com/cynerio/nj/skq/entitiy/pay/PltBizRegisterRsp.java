/*
 * Holds the result of a platform business call as a flat bean of String properties: patient and
 * card identity, department and doctor, fee breakdown, insurance amounts, hospital serial numbers,
 * delivery details and result codes. Fields are read and written only through plain getters and
 * setters, with no validation, parsing or defaults, so an unset field is null. The only logic is
 * the isOk and msg pair, which reads status through the Type.BizState enum instead of comparing
 * raw strings. Both read the field on every call, so they reflect the latest setStatus.
 */
package com.cynerio.nj.skq.entitiy.pay;

import com.cynerio.nj.skq.entitiy.Type;

/**
 * Every property is a String, including money amounts, dates and the status code, so nothing here
 * checks that a value is numeric or well formed. Callers must parse fees and times themselves and
 * cannot count on this class to reject bad values.
 */
public class PltBizRegisterRsp {
	private String payordernumber;
	// 业务编号
	private String bizcode;
	// 医院代码
	private String hoscode;
	// 医院名称
	private String hosname;
	// 就诊人ID
	private String patientid;
	// 就诊人姓名
	private String patientname;
	// 就诊人年龄
	private String patientage;
	// 就诊人性别
	private String patientsex;
	// 就诊人身份
	private String personaltype;
	/**
	 * 就诊人身份
	 */
	private String personaltypename;
	// 支付类型
	private String paymethod;
	// 身份证号
	private String idno;
	/**
	 * 业务卡号
	 */
	private String cardno;
	/**
	 * 业务卡类型
	 */
	private String cardtype;
	// 科室编号
	private String departmentid;
	// 科室名称
	private String departmentname;
	// 医生编号
	private String expertid;
	// 医生姓名
	private String expertname;
	// 号源类型
	private String registerTypeId;
	// 挂号费
	private String registerfee;
	// 诊疗费
	private String diagnosefee;
	// 附加费
	private String additionalfee;
	// 交易金额
	private String orderamount;
	// 自费金额
	private String cashamount;
	// 统筹报销金额
	private String ybtcamount;
	// 账户报销金额
	private String ybgramount;
	// 排班流水号
	private String schedueflow;
	// 排班中的开始时间
	private String seetime;
	// 就诊日期
	private String clinicdate;
	// 记录流水号
	private String rcpstreamno;
	// 记录流水交易时间
	private String rcpstreamtime;
	// 状态包含：成功(0)、失败(1)、处理中(3)、退款(10)、等待支付(20)、订单关闭(21)
	private String status;
	// 创建时间
	private String crtTime;
	// 修改时间
	private String updTime;
	// 产品ID
	private String productId;
	// 平台ID
	private String pltId;
	// 终端IP
	private String tIp;
	// 版本号
	private String version;
	// 机器码
	private String machineCode;
	// 门诊分院
	private String hosArea;
	// 描述
	private String description;
	// 返回编码
	private String rspcode;
	// 返回信息
	private String rspmsg;
	// 医院交易流水号
	private String hisFlow;
	// 门诊号
	private String mzNo;
	// 住院号
	private String hspNo;
	// 发票号
	private String invoiceno;
	// 交易内部唯一凭证(微信订单号、openid)
	private String orderno;
	// 配送地址
	private String address;
	// 快递公司代码
	private String receivercode;
	// 收件人
	private String receiver;
	// 取药方式
	private String refundflag;
	// 挂号流水
	private String registerflow;
	// 手机号码
	private String phonenum;
	// Ybparam
	private String ybparam;
	// 流程中获取的医保核心参数
	private String detailybparams;
	/**
	 * This is stored as a String rather than a boolean, so its accessor is getIsUserhosacct.
	 * Bean-style mappers see a property named isUserhosacct, not userhosacct.
	 */
	private String isUserhosacct;
	// 医院账户余额
	private String hosacctbalance;
	// 医院账户支付串
	private String oneacctbasereq;
	private String accountflow;
	private String diagnosename;
	/**
	 * The name setcionInfo is spelled as declared, and its getter and setter repeat that spelling,
	 * so anything that maps properties by name must use setcionInfo exactly.
	 */
	private String setcionInfo;
	private String yyzjghFlag;
	//电子账户管理/对接（发起挂号时传入的预结算效验码）
	private String djh;
	//行政慢查号
	private String xzmch;
	//诊疗类型判断（1：普通 2：急救挂号）
	private String zllxType;
    //急救挂号ID - 本院发卡的卡号
    private String emgID;
    //疾病级别
    private String illLevel;
    //是否打印汇总发票 1:分别打印 0：汇总打印
    private String printFlag;

	/**
	 * These accessors sit ahead of the field order; bean introspection finds accessors by name, so
	 * their position has no effect.
	 */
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

	public String getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(String paymethod) {
		this.paymethod = paymethod;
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

	/**
	 * cardno and cardtype are set independently and nothing ties a card number to its type, so
	 * whoever fills the object must keep the two consistent.
	 */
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

	public String getRegisterTypeId() {
		return registerTypeId;
	}

	public void setRegisterTypeId(String registerTypeId) {
		this.registerTypeId = registerTypeId;
	}

	public String getRegisterfee() {
		return registerfee;
	}

	public void setRegisterfee(String registerfee) {
		this.registerfee = registerfee;
	}

	public String getDiagnosefee() {
		return diagnosefee;
	}

	public void setDiagnosefee(String diagnosefee) {
		this.diagnosefee = diagnosefee;
	}

	public String getAdditionalfee() {
		return additionalfee;
	}

	public void setAdditionalfee(String additionalfee) {
		this.additionalfee = additionalfee;
	}

	public String getOrderamount() {
		return orderamount;
	}

	/**
	 * Amounts are kept exactly as passed in. The class never checks that orderamount equals
	 * cashamount plus ybtcamount plus ybgramount, or that any fee is numeric, so such invariants
	 * belong to whoever fills the object.
	 */
	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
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

	public String getSchedueflow() {
		return schedueflow;
	}

	public void setSchedueflow(String schedueflow) {
		this.schedueflow = schedueflow;
	}

	public String getSeetime() {
		return seetime;
	}

	public void setSeetime(String seetime) {
		this.seetime = seetime;
	}

	public String getClinicdate() {
		return clinicdate;
	}

	public void setClinicdate(String clinicdate) {
		this.clinicdate = clinicdate;
	}

	public String getRcpstreamtime() {
		return rcpstreamtime;
	}

	/**
	 * The time is stored as text with no format applied, so comparing two values orders them as
	 * strings unless the caller parses them first.
	 */
	public void setRcpstreamtime(String rcpstreamtime) {
		this.rcpstreamtime = rcpstreamtime;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Any string is accepted here. It is interpreted only later, when isOk or msg passes it to
	 * Type.BizState.value, so that mapping decides which codes are recognised.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * status 为 Type.BizState 的 成功("03")
	 */
	public boolean isOk() {
		// == is reliable because each enum constant is a single instance. A status that maps to
		// any other BizState constant makes this false.
		return Type.BizState.value(status) == Type.BizState.成功;
	}

	/**
	 * name() returns the constant's declared identifier, so the message is the Chinese state word
	 * itself; for example, whenever isOk is true this returns "成功". Unlike isOk, it calls a method
	 * on the result of value(status), so it needs that lookup to return a constant.
	 */
	public String msg() {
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
	 * The lowercase t after get matches the field name tIp. Under JavaBeans naming, gettIp yields
	 * the property tIp while getTIp would yield TIp, so renaming this accessor changes the
	 * property name that reflection-based mappers see.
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

	/**
	 * rspcode and rspmsg are independent of status, and isOk and msg never read them. A response
	 * can therefore carry a failing rspcode while isOk still reports success, and callers must
	 * decide which field governs.
	 */
	public void setRspcode(String rspcode) {
		this.rspcode = rspcode;
	}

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

	public String getRefundflag() {
		return refundflag;
	}

	public void setRefundflag(String refundflag) {
		this.refundflag = refundflag;
	}

	public String getRegisterflow() {
		return registerflow;
	}

	public void setRegisterflow(String registerflow) {
		this.registerflow = registerflow;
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

	/**
	 * detailybparams and ybparam are separate strings, and setting one never changes the other.
	 */
	public void setDetailybparams(String detailybparams) {
		this.detailybparams = detailybparams;
	}

	public String getIsUserhosacct() {
		return isUserhosacct;
	}

	public void setIsUserhosacct(String isUserhosacct) {
		this.isUserhosacct = isUserhosacct;
	}

	public String getHosacctbalance() {
		return hosacctbalance;
	}

	public void setHosacctbalance(String hosacctbalance) {
		this.hosacctbalance = hosacctbalance;
	}

	public String getOneacctbasereq() {
		return oneacctbasereq;
	}

	public void setOneacctbasereq(String oneacctbasereq) {
		this.oneacctbasereq = oneacctbasereq;
	}

	public String getAccountflow() {
		return accountflow;
	}

	public void setAccountflow(String accountflow) {
		this.accountflow = accountflow;
	}

	public String getDiagnosename() {
		return diagnosename;
	}

	public void setDiagnosename(String diagnosename) {
		this.diagnosename = diagnosename;
	}

	public String getSetcionInfo() {
		return setcionInfo;
	}

	public void setSetcionInfo(String setcionInfo) {
		this.setcionInfo = setcionInfo;
	}

	public String getYyzjghFlag() {
		return yyzjghFlag;
	}

	public void setYyzjghFlag(String yyzjghFlag) {
		this.yyzjghFlag = yyzjghFlag;
	}

	public String getDjh() {
		return djh;
	}

	public void setDjh(String djh) {
		this.djh = djh;
	}

	public String getXzmch() {
		return xzmch;
	}

	public void setXzmch(String xzmch) {
		this.xzmch = xzmch;
	}

	public String getZllxType() {
		return zllxType;
	}

	/**
	 * The value is stored as given. The 1 and 2 codes from the field comment are not enforced, so
	 * any other value passes through unchanged.
	 */
	public void setZllxType(String zllxType) {
		this.zllxType = zllxType;
	}

	public String getEmgID() {
		return emgID;
	}

	public void setEmgID(String emgID) {
		this.emgID = emgID;
	}

	public String getIllLevel() {
		return illLevel;
	}

	public void setIllLevel(String illLevel) {
		this.illLevel = illLevel;
	}

	public String getPrintFlag() {
		return printFlag;
	}

	/**
	 * The 1 and 0 meanings from the field comment are not checked here, so an empty or other value
	 * is stored as is.
	 */
	public void setPrintFlag(String printFlag) {
		this.printFlag = printFlag;
	}
}
