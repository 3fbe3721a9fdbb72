/*
 * Each HTTP request is read whole, and then turned into an answer while holding the server's lock,
 * the same lock the synchronized test hooks take, so handlers and hooks never touch the shared
 * maps at the same time. The answer is built in stages: the body is parsed, and its sign is
 * checked as an uppercase MD5 of the listed fields joined as "field=value&" plus "key=" and the
 * key (the seed's appKey for getSignKey, otherwise the key issued to that terminalId). The named
 * method is then dispatched to a handler that reads the seed and changes the in-memory records. A
 * Refused with rspCode 200 becomes a not-done answer (bizRspCode 0 with the reason), any other
 * Refused code becomes the rspCode, and any other runtime error gives 500. Calls must come in
 * order: getSignKey before any other method, login before the session methods, then
 * registerSummary or prenosSummary, their OrderConfirm, settle and bizResultQuery.
 */
package com.cynerio.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Stand-in for the hospital platform server, which cannot be had here. The app posts every request
 * to one URL: the JSON of ImpHttp.BaseParams, whose "method" names the request and whose
 * "bizContent" holds the request's fields. The answer is the JSON of BaseResponse. State lives in
 * memory, seeded from hospital-seed.json. Tests start it in-process; the methods marked "test
 * hook" stand for the SMS phone and the payment provider.
 */
public class HospitalServer {
    private static final String SEED = "hospital-seed.json";
    // ImpHttp.BaseParams.toString() signs these fields in this order, then "key="
    private static final String[] SIGN_FIELDS = {"appId", "bizContent", "bizId", "charset", "hosCode",
            "hosName", "ip", "merchantId", "method", "pltId", "requestId", "rsaType", "terminalId",
            "timeStamp", "version"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final JSONObject seed;
    private final Random random = new Random();
    private int seq = 1000;
    // message of a done answer, set by the method
    private String doneMsg;

    private final Map<String, String> signKeys = new HashMap<>();          // terminalId -> issued key
    private final Map<String, String> codes = new HashMap<>();             // phone -> last SMS code
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();      // sessionId -> user
    private final Map<String, List<JSONObject>> members = new HashMap<>(); // user idNo -> CommUsers
    private final List<JSONObject> cards = new ArrayList<>();
    private final Map<String, JSONObject> slots = new LinkedHashMap<>();   // scheduFlow -> Schedule
    private final Set<String> slotDates = new HashSet<>();
    private final Map<String, JSONObject> registrations = new LinkedHashMap<>(); // registerFlow -> RegisterHis
    private final List<JSONObject> fees = new ArrayList<>();
    private final Map<String, JSONObject> preOrders = new HashMap<>();     // rcptStreamNo -> {typeId, flow, totalFee}
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();  // orderNumber -> order
    private final List<JSONObject> messages = new ArrayList<>();

    private HospitalServer(int port, JSONObject seed) throws IOException {
        this.seed = seed;
        for (JSONObject u : list(seed, "users")) {
            JSONObject user = copy(u);
            user.put("userPassword", md5(user.getString("gesture")));
            user.remove("gesture");
            user.put("pltUserId", "U" + next());
            users.add(user);
        }
        for (JSONObject c : list(seed, "cards")) {
            cards.add(copy(c));
        }
        for (JSONObject f : list(seed, "fees")) {
            JSONObject fee = copy(f);
            int total = 0;
            for (JSONObject d : list(fee, "detailList")) {
                d.put("preno", fee.getString("preno"));
                total += Integer.parseInt(d.getString("itemCharges"));
            }
            fee.put("patientId", fee.getString("idNo"));
            fee.put("totalFee", "" + total);
            fees.add(fee);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- start, url, stop

    /** Starts on the port (0 = a free one) with the seed from the class path or stubs/server/resources. */
    public static HospitalServer start(int port) {
        InputStream in = HospitalServer.class.getResourceAsStream("/" + SEED);
        try {
            if (in == null) {
                in = new FileInputStream("stubs/server/resources/" + SEED);
            }
            return new HospitalServer(port, JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on the port with the seed read from seedPath. */
    public static HospitalServer start(int port, String seedPath) {
        try {
            byte[] data = readAll(new FileInputStream(seedPath));
            return new HospitalServer(port, JSON.parseObject(new String(data, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Port as the first argument (default 8080), an optional seed file as the second. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HospitalServer server = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("[HospitalServer] listening on " + server.url());
    }

    // ---------------------------------------------------------------- test hooks

    /** Test hook (the phone): the last SMS code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Test hook: the order number of the last order made (registerOrderConfirm / prenosOrderConfirm). */
    public synchronized String lastOrderNumber() {
        String last = null;
        for (String orderNumber : orders.keySet()) {
            last = orderNumber;
        }
        return last;
    }

    /**
     * Test hook (the payment provider): marks the order paid ("01"), its registration "20" 待就诊 or
     * its fee paid. False when the order is unknown, already paid or its target is no longer open.
     */
    public synchronized boolean settle(String orderNumber) {
        JSONObject order = orders.get(orderNumber);
        if (order == null || "01".equals(order.getString("payStatus"))) {
            return false;
        }
        JSONObject pre = preOrders.get(order.getString("rcptStreamNo"));
        if ("1".equals(pre.getString("typeId"))) {
            JSONObject reg = registrations.get(pre.getString("flow"));
            if (reg == null || !open(reg)) {
                return false;
            }
            reg.put("statusCode", "20");
            reg.put("payStatus", "01");
            reg.put("canDoFlag", "0");
        } else {
            JSONObject fee = find(fees, "preno", pre.getString("flow"));
            if (fee == null || !"0".equals(fee.getString("paymentStatus"))) {
                return false;
            }
            fee.put("paymentStatus", "1");
        }
        order.put("payStatus", "01");
        return true;
    }

    /** Test hook: the registerFlow of the patient's last registration, or null. */
    public synchronized String lastRegisterFlow(String idNo) {
        String last = null;
        for (JSONObject reg : registrations.values()) {
            if (reg.getString("idno").equalsIgnoreCase(idNo)) {
                last = reg.getString("registerFlow");
            }
        }
        return last;
    }

    /** Test hook: moves a registration's clinic day to today (so that it can be signed in). */
    public synchronized boolean setClinicDayToday(String registerFlow) {
        JSONObject reg = registrations.get(registerFlow);
        if (reg == null) {
            return false;
        }
        reg.put("clinicDate", LocalDate.now().toString());
        return true;
    }

    /** Test hook: an unread message for the user. */
    public synchronized void addMessage(String userIdNo, String title, String content) {
        JSONObject msg = new JSONObject();
        msg.put("msgId", "M" + next());
        msg.put("userIdno", userIdNo);
        msg.put("title", title);
        msg.put("content", content);
        msg.put("sendTime", LocalDateTime.now().format(TIME));
        msg.put("readFlag", "0");
        messages.add(msg);
    }

    /** Test hook: ends the sessions of the user with this phone; its next session request gets 9005. */
    public synchronized void endSessions(String phone) {
        sessions.values().removeIf(u -> phone.equals(u.getString("phoneNumber")));
    }

    // ---------------------------------------------------------------- request handling

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String answer;
        synchronized (this) {
            answer = answer(body).toJSONString();
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject answer(String body) {
        JSONObject req;
        try {
            req = JSON.parseObject(body);
        } catch (Exception e) {
            req = null;
        }
        if (req == null) {
            return reply(400, "请求格式错误", 0, "", null);
        }
        String method = req.getString("method");
        if (!signOk(req)) {
            log(method, "bad sign");
            return reply(9001, "签名错误", 0, "", null);
        }
        doneMsg = "成功";
        try {
            JSONObject biz = JSON.parseObject(req.getString("bizContent"));
            if (biz == null) {
                biz = new JSONObject();
            }
            JSONObject content = call(method, req.getString("terminalId"), biz);
            log(method, "done");
            return reply(200, "成功", 1, doneMsg, content);
        } catch (Refused r) {
            log(method, r.rspCode + " " + r.getMessage());
            if (r.rspCode == 200) {
                return reply(200, "成功", 0, r.getMessage(), null);
            }
            return reply(r.rspCode, r.getMessage(), 0, "", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply(500, "服务器错误: " + e, 0, "", null);
        }
    }

    /**
     * getSignKey is signed with the app's built-in key; every other request with the key issued to
     * its terminal.
     */
    private boolean signOk(JSONObject req) {
        StringBuilder s = new StringBuilder();
        for (String field : SIGN_FIELDS) {
            s.append(field).append('=').append(req.getString(field)).append('&');
        }
        s.append("key=");
        String sign = req.getString("sign");
        String key = "getSignKey".equals(req.getString("method"))
                ? seed.getString("appKey") : signKeys.get(req.getString("terminalId"));
        return sign != null && key != null && sign.equals(md5(s + key));
    }

    private JSONObject call(String method, String terminalId, JSONObject biz) {
        switch (String.valueOf(method)) {
            case "getSignKey": return getSignKey(terminalId);
            case "sendVerifyCode": return sendVerifyCode(biz);
            case "checkPhoneReg": return checkPhoneReg(biz);
            case "userRegister": return userRegister(biz);
            case "login": return login(biz);
            case "resetPwd": return resetPwd(biz);
            case "getHospitalInfo": return copy(seed.getJSONObject("hospital"));
            case "queryDepart": return queryDepart(biz);
            case "queryExpertInfo": return queryExpertInfo(biz);
            case "querySchudele": return schedules(biz.getString("departmentId"), null, biz.getString("queryType"));
            case "queryExpertSchedule": return schedules(biz.getString("deptId"), biz.getString("expertId"), biz.getString("queryType"));
            case "searchCommUser": return obj("commUserList", members(sessionUser(biz)));
            case "modifyCommUser": return modifyCommUser(biz);
            case "searchCardInfo": return obj("cardList", findAll(cards, "idNo", biz.getString("idNo")));
            case "regPatient": return regPatient(biz);
            case "registerSummary": return registerSummary(biz);
            case "prenosSummary": return prenosSummary(biz);
            case "registerOrderConfirm": return orderConfirm(biz, "1");
            case "prenosOrderConfirm": return orderConfirm(biz, "3");
            case "orderPayQuery": return orderPayQuery(biz);
            case "bizResultQuery": return bizResultQuery(biz);
            case "queryRegister": return queryRegister(biz);
            case "preRegisterCancel": return preRegisterCancel(biz);
            case "registerRefund": return registerRefund(biz);
            case "clinicAppoint": return clinicAppoint(biz);
            case "queryClinicAppoint": return registration(biz.getString("registerFlow"));
            case "prenosQuery": return obj("preNoInfoList", feesOf(biz, true));
            case "payedPrenosQuery": return obj("preNoInfoList", feesOf(biz, false));
            case "getReportInfo": return getReportInfo(biz);
            case "queryMsgList": return queryMsgList(biz);
            case "queryMsgCnt": return queryMsgCnt(biz);
            default: throw new Refused(404, "未知方法: " + method);
        }
    }

    // ---------------------------------------------------------------- account

    private JSONObject getSignKey(String terminalId) {
        String key = signKeys.get(terminalId);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            signKeys.put(terminalId, key);
        }
        return obj("md5Key", key);
    }

    private JSONObject sendVerifyCode(JSONObject biz) {
        String phone = biz.getString("phoneNumber");
        if (empty(phone)) {
            JSONObject user = find(users, "userIdNo", biz.getString("idNo"));
            if (user == null) {
                throw no("该身份证号未注册");
            }
            phone = user.getString("phoneNumber");
        }
        if (!phone.matches("1\\d{10}")) {
            throw no("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[HospitalServer] SMS to " + phone + ": " + code);
        return new JSONObject();
    }

    private void checkCode(String phone, String code) {
        if (empty(code) || !code.equals(codes.get(phone))) {
            throw no("验证码错误");
        }
    }

    private JSONObject checkPhoneReg(JSONObject biz) {
        String phone = biz.getString("phoneNumber");
        checkCode(phone, biz.getString("verifyCode"));
        return obj("regFlag", find(users, "phoneNumber", phone) != null ? "1" : "0");
    }

    private JSONObject userRegister(JSONObject biz) {
        String phone = biz.getString("phoneNumber");
        String idNo = biz.getString("idNo");
        checkCode(phone, biz.getString("verifyCode"));
        if (empty(biz.getString("name")) || empty(idNo) || empty(biz.getString("userPassword"))) {
            throw no("请填写完整的注册信息");
        }
        if (find(users, "phoneNumber", phone) != null) {
            throw no("该手机号已注册");
        }
        if (find(users, "userIdNo", idNo) != null) {
            throw no("该身份证号已注册");
        }
        JSONObject user = new JSONObject();
        user.put("userName", biz.getString("name"));
        user.put("userIdNo", idNo);
        user.put("phoneNumber", phone);
        user.put("address", biz.getString("address"));
        user.put("pltUserId", "U" + next());
        user.put("userPassword", biz.getString("userPassword"));
        users.add(user);
        return userView(user);
    }

    private JSONObject login(JSONObject biz) {
        JSONObject user = find(users, "phoneNumber", biz.getString("phoneNumber"));
        if (user == null) {
            throw no("该手机号未注册");
        }
        if (!user.getString("userPassword").equalsIgnoreCase(biz.getString("userPassword"))) {
            throw no("手势密码错误");
        }
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, user);
        JSONObject view = userView(user);
        view.put("sessionId", sessionId);
        return view;
    }

    private JSONObject resetPwd(JSONObject biz) {
        JSONObject user = find(users, "userIdNo", biz.getString("idNo"));
        if (user == null) {
            throw no("该身份证号未注册");
        }
        checkCode(user.getString("phoneNumber"), biz.getString("verifyCode"));
        if (empty(biz.getString("newPassword"))) {
            throw no("请设置新密码");
        }
        user.put("userPassword", biz.getString("newPassword"));
        return new JSONObject();
    }

    private JSONObject sessionUser(JSONObject biz) {
        JSONObject user = sessions.get(biz.getString("sessionId"));
        if (user == null) {
            throw new Refused(9005, "登录已失效,请重新登录");
        }
        return user;
    }

    private List<JSONObject> members(JSONObject user) {
        String idNo = user.getString("userIdNo").toUpperCase();
        if (!members.containsKey(idNo)) {
            members.put(idNo, new ArrayList<JSONObject>());
        }
        return members.get(idNo);
    }

    private JSONObject modifyCommUser(JSONObject biz) {
        JSONObject user = sessionUser(biz);
        List<JSONObject> list = members(user);
        String idNo = biz.getString("commUserIdNo");
        JSONObject member = find(list, "commUserIdNo", idNo);
        String operType = String.valueOf(biz.getString("operType"));
        if ("1".equals(operType)) {
            if (list.size() >= 3) {
                throw no("最多添加3位家庭成员");
            }
            if (empty(idNo) || empty(biz.getString("commUserName"))) {
                throw no("请填写完整的成员信息");
            }
            if (idNo.equalsIgnoreCase(user.getString("userIdNo")) || member != null) {
                throw no("该成员已添加");
            }
            checkCode(biz.getString("commUserPhone"), biz.getString("verifyCode"));
            member = new JSONObject();
            member.put("commUserIdNo", idNo);
            member.put("commUserName", biz.getString("commUserName"));
            member.put("commUserPhone", biz.getString("commUserPhone"));
            member.put("commUserPltId", "C" + next());
            list.add(member);
        } else if ("2".equals(operType) || "3".equals(operType)) {
            if (member == null) {
                throw no("该成员不存在");
            }
            if ("3".equals(operType)) {
                list.remove(member);
            } else {
                if (!empty(biz.getString("commUserName"))) member.put("commUserName", biz.getString("commUserName"));
                if (!empty(biz.getString("commUserPhone"))) member.put("commUserPhone", biz.getString("commUserPhone"));
            }
        } else {
            throw no("操作类型错误");
        }
        return obj("commUserList", list);
    }

    private JSONObject regPatient(JSONObject biz) {
        String idNo = biz.getString("idNo");
        if (empty(idNo) || empty(biz.getString("patientName"))) {
            throw no("请填写就诊人姓名和身份证号");
        }
        JSONObject card = find(cards, "idNo", idNo);
        if (card == null) {
            card = new JSONObject();
            card.put("idNo", idNo);
            card.put("patientName", biz.getString("patientName"));
            card.put("cardNo", "2" + String.format("%08d", next()));
            card.put("cardNoType", "1");
            card.put("personalType", "1");
            card.put("personalTypeName", "自费");
            cards.add(card);
        }
        return card;
    }

    // ---------------------------------------------------------------- departments and schedules

    private JSONObject queryDepart(JSONObject biz) {
        JSONArray body = new JSONArray();
        for (JSONObject dept : list(seed, "departments")) {
            // schedueFilter "1": only departments that have a clinic
            if ("1".equals(biz.getString("schedueFilter"))
                    && find(list(seed, "scheduleTemplate"), "departmentId", dept.getString("departmentId")) == null) {
                continue;
            }
            body.add(dept);
        }
        return obj("body", body);
    }

    private JSONObject queryExpertInfo(JSONObject biz) {
        String deptCode = biz.getString("deptCode");
        JSONArray doctors = new JSONArray();
        for (JSONObject doc : list(seed, "doctors")) {
            if (empty(deptCode) || deptCode.equals(doc.getString("deptCode"))) {
                JSONObject d = copy(doc);
                d.put("hosCode", seed.getJSONObject("hospital").getString("hosCode"));
                d.put("docPlatCode", d.getString("docHosCode"));
                d.put("deptName", department(d.getString("deptCode")).getString("departmentName"));
                d.put("expertSpeciality", d.getString("docGood"));
                d.put("docPicUrl", "");
                doctors.add(d);
            }
        }
        return obj("doctorInfos", doctors);
    }

    /** queryType "1": today; else the next 14 days. expertId null: all of the department. */
    private JSONObject schedules(String deptId, String expertId, String queryType) {
        LocalDate today = LocalDate.now();
        List<LocalDate> days = new ArrayList<>();
        if ("1".equals(queryType)) {
            days.add(today);
        } else {
            for (int i = 1; i <= 14; i++) {
                days.add(today.plusDays(i));
            }
        }
        Map<String, JSONObject> docs = new LinkedHashMap<>();
        Set<String> dates = new TreeSet<>();
        for (LocalDate day : days) {
            for (JSONObject slot : slotsOn(day)) {
                String dept = slot.getString("departmentId");
                String expert = slot.getString("expertId");
                if ((!empty(deptId) && !deptId.equals(dept)) || (expertId != null && !expertId.equals(expert))) {
                    continue;
                }
                JSONObject doc = docs.get(dept + "|" + expert);
                if (doc == null) {
                    doc = docSchedule(dept, expert);
                    docs.put(dept + "|" + expert, doc);
                }
                doc.getJSONArray("schedules").add(slot);
                dates.add(slot.getString("clinicDate"));
            }
        }
        JSONArray timeBody = new JSONArray();
        for (String date : dates) {
            timeBody.add(obj("clinicDate", date));
        }
        JSONObject result = obj("timeBody", timeBody);
        result.put("expertBody", new ArrayList<>(docs.values()));
        return result;
    }

    /** The day's slots, made from the template the first time the day is asked for. */
    private List<JSONObject> slotsOn(LocalDate day) {
        String date = day.toString();
        if (slotDates.add(date)) {
            for (JSONObject t : list(seed, "scheduleTemplate")) {
                if (!t.getJSONArray("weekdays").contains(day.getDayOfWeek().getValue())) {
                    continue;
                }
                for (Object seeTime : t.getJSONArray("seeTimes")) {
                    String expert = t.getString("expertId");
                    JSONObject slot = new JSONObject();
                    String flow = t.getString("departmentId") + "|" + (expert.isEmpty() ? "0" : expert) + "|"
                            + date.replace("-", "") + "|" + seeTime;
                    slot.put("scheduFlow", flow);
                    slot.put("departmentId", t.getString("departmentId"));
                    slot.put("sectionId", t.getString("departmentId"));
                    slot.put("expertId", expert);
                    slot.put("registerFlag", "1");
                    slot.put("registerTypeId", expert.isEmpty() ? "1" : "2");
                    slot.put("registerCount", t.getString("registerCount"));
                    slot.put("remainCount", t.containsKey("remainCount") ? t.getString("remainCount") : t.getString("registerCount"));
                    slot.put("clinicDate", date);
                    slot.put("seeTime", seeTime);
                    slot.put("registerFee", t.getString("registerFee"));
                    slot.put("diagnoseFee", t.getString("diagnoseFee"));
                    slot.put("additionalFee", t.getString("additionalFee"));
                    slot.put("totalFee", yuan(fen(t.getString("registerFee")) + fen(t.getString("diagnoseFee"))
                            + fen(t.getString("additionalFee"))));
                    slot.put("stopFlag", "0");
                    slots.put(flow, slot);
                }
            }
        }
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject slot : slots.values()) {
            if (date.equals(slot.getString("clinicDate"))) {
                result.add(slot);
            }
        }
        return result;
    }

    private JSONObject docSchedule(String deptId, String expertId) {
        JSONObject doc = new JSONObject();
        JSONObject doctor = find(list(seed, "doctors"), "docHosCode", expertId);
        doc.put("ordinaryFlag", doctor == null ? "1" : "0");
        doc.put("expertId", expertId);
        doc.put("departmentId", deptId);
        doc.put("departmentName", department(deptId).getString("departmentName"));
        doc.put("imgUrl", "");
        doc.put("expertName", "普通号");
        if (doctor != null) {
            doc.put("expertName", doctor.getString("docName"));
            doc.put("expertTitle", doctor.getString("docTitle"));
            doc.put("expertDesc", doctor.getString("docDescription"));
            doc.put("expertSpeciality", doctor.getString("docGood"));
        }
        doc.put("schedules", new JSONArray());
        return doc;
    }

    private JSONObject department(String deptId) {
        JSONObject dept = find(list(seed, "departments"), "departmentId", deptId);
        return dept != null ? dept : new JSONObject();
    }

    // ---------------------------------------------------------------- registrations and payments

    private JSONObject registerSummary(JSONObject biz) {
        JSONObject reg = registrations.get(biz.getString("flow"));
        if (reg != null && !open(reg)) {
            throw no("该挂号不能支付");
        }
        JSONObject slot = null;
        if (reg == null) {
            slot = slots.get(biz.getString("flow"));
            if (slot == null) {
                slot = slots.get(biz.getString("sectionFlow"));
            }
            if (slot == null) {
                throw no("号源不存在");
            }
            if (slot.getIntValue("remainCount") <= 0 || !"0".equals(slot.getString("stopFlag"))) {
                throw no("该号源已约满");
            }
            if (empty(biz.getString("idno")) || empty(biz.getString("patientName"))) {
                throw no("请选择就诊人");
            }
        }
        String idNo = reg != null ? reg.getString("idno") : biz.getString("idno");
        JSONObject card = find(cards, "cardNo", biz.getString("cardNo"));
        if (card == null || !card.getString("idNo").equalsIgnoreCase(idNo)) {
            throw no("就诊卡与就诊人不符");
        }
        if (reg == null) {
            slot.put("remainCount", "" + (slot.getIntValue("remainCount") - 1));
            reg = newRegistration(slot, biz, card);
        }
        return preOrder("1", reg.getString("registerFlow"), fen(reg.getString("totalFee")));
    }

    private JSONObject newRegistration(JSONObject slot, JSONObject biz, JSONObject card) {
        JSONObject doctor = find(list(seed, "doctors"), "docHosCode", slot.getString("expertId"));
        JSONArray period = seed.getJSONObject("periods").getJSONArray(slot.getString("seeTime"));
        boolean later = slot.getString("clinicDate").compareTo(LocalDate.now().toString()) > 0;
        JSONObject reg = new JSONObject();
        String flow = "R" + next();
        reg.put("registerFlow", flow);
        reg.put("orderNo", flow);
        reg.put("scheduleFlow", slot.getString("scheduFlow"));
        reg.put("departmentId", slot.getString("departmentId"));
        reg.put("departmentName", department(slot.getString("departmentId")).getString("departmentName"));
        reg.put("expertId", slot.getString("expertId"));
        reg.put("expertName", doctor != null ? doctor.getString("docName") : "普通号");
        reg.put("patientName", biz.getString("patientName"));
        reg.put("idno", biz.getString("idno"));
        reg.put("patientId", biz.getString("idno"));
        reg.put("phonenum", biz.getString("phonenum"));
        reg.put("cardNo", card.getString("cardNo"));
        reg.put("cardNoType", card.getString("cardNoType"));
        reg.put("registerTypeId", slot.getString("registerTypeId"));
        reg.put("registerFlag", slot.getString("registerFlag"));
        for (String key : new String[]{"registerFee", "diagnoseFee", "additionalFee", "totalFee", "clinicDate", "seeTime"}) {
            reg.put(key, slot.getString(key));
        }
        reg.put("periodStartTime", period.getString(0));
        reg.put("periodEndTime", period.getString(1));
        reg.put("statusCode", later ? "00" : "10");
        reg.put("payStatus", "00");
        reg.put("canCancelFlag", "1");
        reg.put("canDoFlag", "1");
        reg.put("verifyCode", String.format("%08d", random.nextInt(100000000)));
        reg.put("yyzjghflag", biz.getString("yyzjghflag"));
        registrations.put(flow, reg);
        return reg;
    }

    private JSONObject prenosSummary(JSONObject biz) {
        JSONObject fee = find(fees, "preno", biz.getString("flow"));
        if (fee == null) {
            throw no("缴费单不存在");
        }
        if (!"0".equals(fee.getString("paymentStatus"))) {
            throw no("该缴费单已缴费");
        }
        return preOrder("3", fee.getString("preno"), Integer.parseInt(fee.getString("totalFee")));
    }

    /** PreOrderResult: totalFee in fen, rcptStreamNo, payMethodList. */
    private JSONObject preOrder(String typeId, String flow, int totalFee) {
        String rcptStreamNo = "P" + next();
        JSONObject pre = obj("typeId", typeId);
        pre.put("flow", flow);
        pre.put("totalFee", "" + totalFee);
        preOrders.put(rcptStreamNo, pre);
        JSONArray methods = new JSONArray();
        for (String method : new String[]{"02", "03", "04"}) {
            JSONObject m = obj("itemMethod", method);
            m.put("itemAmt", "" + totalFee);
            methods.add(m);
        }
        JSONObject result = obj("totalFee", "" + totalFee);
        result.put("rcptStreamNo", rcptStreamNo);
        result.put("payMethodList", methods);
        return result;
    }

    /** OrderResult {fatherOrder:{orderNumber, payOrderNumber, payDetailList:[PayDetail]}}, unpaid. */
    private JSONObject orderConfirm(JSONObject biz, String typeId) {
        String rcptStreamNo = biz.getString("rcptStreamNo");
        JSONObject pre = preOrders.get(rcptStreamNo);
        if (pre == null || !typeId.equals(pre.getString("typeId"))) {
            throw no("订单不存在");
        }
        JSONArray methods = biz.getJSONArray("payMethodList");
        JSONObject method = methods != null && !methods.isEmpty() ? methods.getJSONObject(0) : null;
        String payMethod = method != null && !empty(method.getString("itemMethod")) ? method.getString("itemMethod") : "02";
        String orderNumber = "O" + next();
        JSONObject order = obj("orderNumber", orderNumber);
        order.put("payOrderNumber", "Y" + next());
        order.put("rcptStreamNo", rcptStreamNo);
        order.put("payStatus", "00");
        orders.put(orderNumber, order);

        JSONObject detail = obj("orderNumber", orderNumber);
        detail.put("payOrderNumber", order.getString("payOrderNumber"));
        detail.put("orderTime", LocalDateTime.now().format(TIME));
        detail.put("orderAmount", Integer.parseInt(pre.getString("totalFee")));
        detail.put("paymethod", payMethod);
        detail.put("signStr", "out_trade_no=" + orderNumber + "&total_amount=" + yuan(Integer.parseInt(pre.getString("totalFee")))
                + "&subject=" + ("1".equals(typeId) ? "挂号费" : "门诊缴费"));
        JSONObject father = obj("orderNumber", orderNumber);
        father.put("payOrderNumber", order.getString("payOrderNumber"));
        father.put("payDetailList", Collections.singletonList(detail));
        JSONObject result = obj("existChildOrderFlag", "0");
        result.put("fatherOrder", father);
        return result;
    }

    private JSONObject orderPayQuery(JSONObject biz) {
        JSONObject order = orders.get(biz.getString("orderNumber"));
        if (order == null) {
            throw no("订单不存在");
        }
        JSONObject result = obj("orderNumber", order.getString("orderNumber"));
        result.put("payOrderNumber", order.getString("payOrderNumber"));
        result.put("payStatus", order.getString("payStatus"));
        return result;
    }

    /** rcptStreamNo holds the order number (BizResultQuery sends it so). Status "03" once paid, else "00". */
    private JSONObject bizResultQuery(JSONObject biz) {
        JSONObject order = orders.get(biz.getString("rcptStreamNo"));
        if (order == null) {
            throw no("订单不存在");
        }
        String status = "01".equals(order.getString("payStatus")) ? "03" : "00";
        JSONObject result = obj("register", obj("status", status));
        result.put("payment", obj("status", status));
        return result;
    }

    /** queryType "0": open (00 待签到 / 10 待支付); else the rest. Newest first; pageNo from 0. */
    private JSONObject queryRegister(JSONObject biz) {
        boolean openOnes = "0".equals(biz.getString("queryType"));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject reg : registrations.values()) {
            if (reg.getString("idno").equalsIgnoreCase(String.valueOf(biz.getString("idNo"))) && open(reg) == openOnes) {
                all.add(0, reg);
            }
        }
        int size = empty(biz.getString("pageSize")) ? 10 : biz.getIntValue("pageSize");
        int from = Math.min(all.size(), Math.max(0, biz.getIntValue("pageNo")) * size);
        JSONObject result = obj("queryList", all.subList(from, Math.min(all.size(), from + size)));
        result.put("total", all.size());
        return result;
    }

    private JSONObject preRegisterCancel(JSONObject biz) {
        JSONObject reg = registrations.get(biz.getString("reservateFlow"));
        if (reg == null || !open(reg)) {
            throw no("该预约不能取消");
        }
        close(reg, "12", "00");
        return new JSONObject();
    }

    private JSONObject registerRefund(JSONObject biz) {
        JSONObject reg = registrations.get(biz.getString("registerFlow"));
        if (reg == null || !"20".equals(reg.getString("statusCode"))) {
            throw no("该挂号不能退号");
        }
        close(reg, "40", "05");
        return new JSONObject();
    }

    /** Ends a registration and frees its slot. */
    private void close(JSONObject reg, String statusCode, String payStatus) {
        reg.put("statusCode", statusCode);
        reg.put("payStatus", payStatus);
        reg.put("canCancelFlag", "0");
        reg.put("canDoFlag", "0");
        JSONObject slot = slots.get(reg.getString("scheduleFlow"));
        if (slot != null) {
            slot.put("remainCount", "" + (slot.getIntValue("remainCount") + 1));
        }
    }

    private JSONObject clinicAppoint(JSONObject biz) {
        JSONObject reg = registration(biz.getString("registerFlow"));
        if (!"00".equals(reg.getString("statusCode"))) {
            throw no("当前状态不能签到");
        }
        if (!LocalDate.now().toString().equals(reg.getString("clinicDate"))) {
            throw no("未到就诊日期,不能签到");
        }
        reg.put("statusCode", "10");
        doneMsg = "签到成功";
        return reg;
    }

    private JSONObject registration(String registerFlow) {
        JSONObject reg = registrations.get(registerFlow);
        if (reg == null) {
            throw no("挂号记录不存在");
        }
        return reg;
    }

    private static boolean open(JSONObject reg) {
        return "00".equals(reg.getString("statusCode")) || "10".equals(reg.getString("statusCode"));
    }

    // ---------------------------------------------------------------- fees, reports, messages

    /** The patient's fees: unpaid ("0") ones, or the paid and refunded ones. */
    private List<JSONObject> feesOf(JSONObject biz, boolean unpaid) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject fee : fees) {
            boolean patientMatches = fee.getString("idNo").equalsIgnoreCase(String.valueOf(biz.getString("idNo")))
                    || fee.getString("patientId").equalsIgnoreCase(String.valueOf(biz.getString("patientId")));
            if (patientMatches && "0".equals(fee.getString("paymentStatus")) == unpaid) {
                result.add(fee);
            }
        }
        return result;
    }

    /** By lab number, or all of the patient's reports when barCode is the ID number. */
    private JSONObject getReportInfo(JSONObject biz) {
        String barCode = biz.getString("barCode");
        if (empty(barCode)) {
            throw no("请输入检验单号");
        }
        String key = barCode.equalsIgnoreCase(String.valueOf(biz.getString("idNo"))) ? "idNo" : "barCode";
        return obj("rspData", findAll(list(seed, "reports"), key, barCode));
    }

    /** The user's messages, newest first, from start; the ones answered become read. */
    private JSONObject queryMsgList(JSONObject biz) {
        List<JSONObject> all = findAll(messages, "userIdno", biz.getString("userIdno"));
        Collections.reverse(all);
        int start = Math.min(all.size(), Math.max(0, biz.getIntValue("start")));
        int limit = empty(biz.getString("limit")) ? 20 : biz.getIntValue("limit");
        List<JSONObject> page = new ArrayList<>(all.subList(start, Math.min(all.size(), start + limit)));
        JSONObject result = obj("msgList", JSON.parseArray(JSON.toJSONString(page)));
        result.put("total", all.size());
        for (JSONObject msg : page) {
            msg.put("readFlag", "1");
        }
        return result;
    }

    private JSONObject queryMsgCnt(JSONObject biz) {
        int unread = 0;
        for (JSONObject msg : findAll(messages, "userIdno", biz.getString("userIdno"))) {
            if ("0".equals(msg.getString("readFlag"))) {
                unread++;
            }
        }
        return obj("msgCnt", unread);
    }

    // ---------------------------------------------------------------- helpers

    private static class Refused extends RuntimeException {
        final int rspCode;

        Refused(int rspCode, String msg) {
            super(msg, null, false, false);
            this.rspCode = rspCode;
        }
    }

    /** Not done: rspCode 200, bizRspCode 0 and the reason. */
    private static Refused no(String reason) {
        return new Refused(200, reason);
    }

    private static JSONObject reply(int rspCode, String rspMsg, int bizRspCode, String bizMsg, JSONObject content) {
        JSONObject r = new JSONObject();
        r.put("rspCode", rspCode);
        r.put("rspMsg", rspMsg);
        r.put("bizRspCode", bizRspCode);
        r.put("bizRpsMsg", bizMsg);
        r.put("bizContent", JSON.toJSONString(content == null ? new JSONObject() : content));
        return r;
    }

    private static JSONObject userView(JSONObject user) {
        JSONObject view = copy(user);
        view.remove("userPassword");
        return view;
    }

    private int next() {
        return ++seq;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray array = o.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    /** First record whose key equals value (ignoring case, for ID numbers ending in X). */
    private static JSONObject find(List<JSONObject> records, String key, String value) {
        List<JSONObject> all = findAll(records, key, value);
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<JSONObject> findAll(List<JSONObject> records, String key, String value) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject r : records) {
            if (value != null && value.equalsIgnoreCase(r.getString(key))) {
                result.add(r);
            }
        }
        return result;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int fen(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).intValue();
    }

    private static String yuan(int fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).toPlainString();
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void log(String method, String result) {
        System.out.println("[HospitalServer] " + method + " -> " + result);
    }
}
