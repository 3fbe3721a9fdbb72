/*
 * Robolectric tests of the base library rules: phone and ID number checks, both on their own and
 * through EditTextD; masking of phone and ID numbers; the User table's insert, select, update and
 * delete calls; and request signing. The sign helper rebuilds the expected MD5 signature from a
 * request's own JSON, so each request's sign field can be compared with it.
 */
package com.cynerio.baselib;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.env.HttpEnv;
import com.cynerio.baselib.ui.delegate.EditTextD;
import com.cynerio.baselib.utils.UtilCheck;
import com.cynerio.baselib.utils.UtilCipher;
import com.cynerio.nj.skq.TestApplication;
import com.cynerio.nj.skq.api.hos.GetHospitalInfo;
import com.cynerio.nj.skq.api.system.GetSignKey;
import com.cynerio.nj.skq.db.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static com.cynerio.nj.skq.TestSupport.*;
import static org.junit.Assert.*;

/** Base library rules: phone and ID number checks, masking, BaseDB on the User table, ImpHttp's sign. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibRulesTest {

    @Test
    public void phoneAndIdNumberRules() {
        assertTrue(UtilCheck.isPhone(DEMO_PHONE));
        // Each value is rejected in turn: ten digits, twelve digits, a first digit other than 1, a
        // letter, and null.
        for (String bad : new String[]{"1380013800", "138001380001", "23800138000", "1380013800a", null}) {
            assertFalse(bad, UtilCheck.isPhone(bad));
        }
        assertTrue(UtilCheck.ID.isID(DEMO_ID));
        // The final check character is also accepted in lower case.
        assertTrue(UtilCheck.ID.isID("11010519491231002x")); // check digit X in either case
        // Each bad value fails for one reason: a wrong check digit, an impossible date, 17 or 19
        // characters, or a letter in the body.
        for (String bad : new String[]{"320106199003071235", // wrong check digit
                "320106199002301237", // 30 February, check digit right
                "32010619900307123", "3201061990030712345", "32010619900307123A", null}) {
            assertFalse(bad, UtilCheck.ID.isID(bad));
        }
        // The sex comes from the 17th character, which is odd for a man; the second number's 17th
        // character is 2, so it is not a man's.
        assertTrue(UtilCheck.ID.isMan(DEMO_ID));
        assertFalse(UtilCheck.ID.isMan("11010519491231002X"));
        // The birthday is characters 7 to 14 of the number, written with dashes.
        assertEquals("1990-03-07", UtilCheck.ID.getBirthday(DEMO_ID));

        // as the forms apply them: the message as a toast, false
        EditTextD field = new EditTextD();
        // EditTextD reads its text from mView, so the view must be set before any check runs.
        field.mView = new EditText(RuntimeEnvironment.getApplication());
        // This 18-character value has a wrong check digit, so it fails the ID check; it is also
        // not a phone number, so it fails the phone check. Each failure shows the given message as
        // a toast.
        field.mView.setText("320106199003071235");
        assertFalse(field.checkIdNo("请输入正确的身份证号"));
        assertEquals("请输入正确的身份证号", toast());
        assertFalse(field.checkPhone("请输入正确的手机号"));
        assertEquals("请输入正确的手机号", toast());
        field.mView.setText("");
        assertFalse(field.checkNull("请输入姓名"));
        assertEquals("请输入姓名", toast());
        field.mView.setText(DEMO_ID);
        // Both checks must pass; with && the second check runs only if the first one passed.
        assertTrue(field.checkIdNo("x") && field.checkNull("x"));
    }

    @Test
    public void maskingHidesTheMiddleOfPhoneAndIdNumbers() {
        // An 11-character phone keeps its first 3 and last 4 characters; an 18-character ID keeps
        // its first 4 and last 4, with 10 stars between; a 7-character value comes back unchanged.
        assertEquals("138****8000", UtilCipher.transformation(DEMO_PHONE));
        assertEquals("3201**********1234", UtilCipher.transformation(DEMO_ID));
        assertEquals("1380013", UtilCipher.transformation("1380013"));
        assertNull(UtilCipher.transformation(null));
        // gitPhoneNumber returns the stored phone number masked the same way.
        assertEquals("138****8000", new User(DEMO_NAME, DEMO_ID, DEMO_PHONE, null).gitPhoneNumber());
    }

    @Test
    public void baseDbInsertSelectUpdateDeleteOnUser() throws Exception {
        // insert returns a positive value for each of the two new rows.
        assertTrue(new User(DEMO_NAME, DEMO_ID, DEMO_PHONE, "pwd1").insert(null) > 0);
        assertTrue(new User("李雷", "11010519491231002X", "13900139000", "pwd9").insert(null) > 0);
        User stored = new User().selectByPhone(DEMO_PHONE);
        assertEquals(DEMO_NAME, stored.getUserName());
        assertEquals(DEMO_ID, stored.getUserIdNo());
        assertEquals("pwd1", stored.getPwd());
        assertEquals(2, new User().select(null).size());

        // updatePwd changes only the row with the given ID number; the other row keeps its
        // password.
        new User().updatePwd(DEMO_ID, "pwd2");
        assertEquals("pwd2", new User().selectById(DEMO_ID).getPwd());
        assertEquals("pwd9", new User().selectById("11010519491231002X").getPwd());
        stored.setUserName("王晓明");
        // update takes a where clause with its arguments and returns the number of rows changed,
        // here 1.
        assertEquals(1, stored.update("phoneNumber=?", DEMO_PHONE));
        // selectByPhoneOrId finds a row if either value matches; the phone given matches nothing,
        // so the ID number decides.
        assertEquals("王晓明", new User().selectByPhoneOrId("none", DEMO_ID).getUserName());

        // a login by the ID number under a new phone number updates that row and makes it current
        new User(DEMO_NAME, DEMO_ID, "13700137000", null).loginUpdate("pwd3");
        assertEquals("pwd3", new User().selectById(DEMO_ID).getPwd());
        assertEquals("13700137000", new User().selectById(DEMO_ID).getPhoneNumber());
        // the current flag reads back true, so saving the current user keeps it current
        User current = new User().selectCurrent();
        // Saving the current user leaves exactly one row flagged current.
        assertEquals(1, current.update("userIdNo=?", DEMO_ID));
        assertEquals(1, new User().select("isCurrent=?", "1").size());
        new User().logoutUpdate();

        // an object inserted and then deleted by itself: its stored row goes
        User once = new User("韩梅梅", "110105194912310029", "13600136000", null);
        Thread.sleep(5);
        once.insert(null);
        // delete(null) removes this object's own row and returns the number of rows removed.
        assertEquals(1, once.delete(null));
        assertNull(new User().selectByPhone("13600136000"));

        new User().deleteByPhone("13700137000");
        assertNull(new User().selectByPhone("13700137000"));
        assertNotNull(new User().selectByPhone("13900139000"));
    }

    /**
     * Joins the fifteen fields in alphabetical order as name=value&, appends key= and the key, and
     * takes the MD5 of the UTF-8 bytes. %032X writes the result as 32 upper-case hex digits,
     * restoring any leading zeros that BigInteger drops.
     */
    private static String sign(JSONObject sent, String key) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String field : new String[]{"appId", "bizContent", "bizId", "charset", "hosCode", "hosName", "ip",
                "merchantId", "method", "pltId", "requestId", "rsaType", "terminalId", "timeStamp", "version"}) {
            s.append(field).append('=').append(sent.getString(field)).append('&');
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "key=" + key).getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, md5));
    }

    @Test
    public void signStringUsesBuiltInKeyForGetSignKeyAndTheIssuedKeyOtherwise() throws Exception {
        // idle lets the start-up fetch of the issued key finish, so HttpEnv.read returns that
        // issued key.
        idle();
        String issued = (String) HttpEnv.read();
        assertNotEquals(TestApplication.BUILT_IN_KEY, issued);
        HttpEnv.key = TestApplication.BUILT_IN_KEY; // as on a later start, before the fetch

        JSONObject ask = JSON.parseObject(new GetSignKey().toString());
        assertEquals("getSignKey", ask.getString("method"));
        // The key request itself is signed with the built-in key.
        assertEquals(sign(ask, TestApplication.BUILT_IN_KEY), ask.getString("sign"));

        JSONObject info = JSON.parseObject(new GetHospitalInfo().toString());
        assertEquals("getHospitalInfo", info.getString("method"));
        assertEquals("7140", info.getString("hosCode"));
        // Other requests are signed with the issued key, not with the built-in value now held in
        // HttpEnv.key.
        assertEquals(sign(info, issued), info.getString("sign"));
        // an answer without business content reads as an empty object
        assertEquals(0, new BaseResponse().jsonBody().length());
    }
}
