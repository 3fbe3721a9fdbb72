/*
 * Maps one local database row per account through BaseDB and tracks the logged-in account both in
 * the isCurrent column and in the static UserEnv.current. loginUpdate clears isCurrent on every
 * row, then updates the row matching this phone or ID number or inserts a new one, and makes this
 * object current. logoutUpdate clears the flag and UserEnv.current. The select helpers return the
 * first matching row or null, and selectCurrent reloads UserEnv.current from the flagged row.
 */
package com.cynerio.nj.skq.db;

import android.content.ContentValues;

import com.cynerio.baselib.utils.UtilCheck;
import com.cynerio.baselib.utils.UtilCipher;
import com.cynerio.nj.skq.entitiy.CommUser;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.baselib.db.BaseDB;

import java.util.List;

/**
 * 描述：用户信息表
 */
public class User extends BaseDB {
    private String userName;//用户名
    private String userIdNo;//身份证号码
    /**
     * Starts as an empty string rather than null unless a constructor assigns it.
     */
    private String phoneNumber = "";//手机号
    private String sessionId;
    private String pltUserId;
    private String address;
    private String pwd;
    private boolean isCurrent;//是不是当前登录账户

    public User(){

    }

    /**
     * Copies the four CommUser values; sessionId, address and pwd stay null and isCurrent stays
     * false.
     */
    public User(CommUser commUser){
        userIdNo = commUser.getCommUserIdNo();
        pltUserId = commUser.getCommUserPltId();
        userName = commUser.getCommUserName();
        phoneNumber = commUser.getCommUserPhone();
    }

    public User(String userName, String userIdNo, String phoneNumber, String pwd) {
        this.userName = userName;
        this.userIdNo = userIdNo;
        this.phoneNumber = phoneNumber;
        this.pwd = pwd;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdNo() {
        return userIdNo;
    }

    public void setUserIdNo(String userIdNo) {
        this.userIdNo = userIdNo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns the phone number passed through UtilCipher.transformation, whereas getPhoneNumber
     * returns it unchanged.
     */
    public String gitPhoneNumber() {
        return UtilCipher.transformation(phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPltUserId() {
        return pltUserId;
    }

    public void setPltUserId(String pltUserId) {
        this.pltUserId = pltUserId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Both this and gitBirthday derive their answer from userIdNo through UtilCheck.ID.
     */
    public boolean isMan() {
        return UtilCheck.ID.isMan(userIdNo);
    }

    public String gitBirthday() {
        return UtilCheck.ID.getBirthday(userIdNo);
    }

    public User selectCurrent() {
        List users = select("isCurrent=?", "1");
        // When no row is flagged, UserEnv.current is left as it was and returned, which may be
        // null.
        if (users.size() > 0) {
            UserEnv.current = (User) users.get(0);
        }
        return UserEnv.current;
    }

    public User selectById(String idno) {
        List users = select("userIdNo=?", idno);
        return users.size() > 0 ? (User) users.get(0) : null;
    }

    public User selectByPhone(String phoneNumber) {
        List users = select("phoneNumber=?", phoneNumber);
        return users.size() > 0 ? (User) users.get(0) : null;
    }

    public User selectByPhoneOrId(String phoneNumber, String userIdNo) {
        List users = select("phoneNumber=? or userIdNo=?", phoneNumber, userIdNo);
        return users.size() > 0 ? (User) users.get(0) : null;
    }

    /**
     * 添加预留手机号
     */
    public void addPhone() {
        // Skips the insert when a row with this phone number already exists, so repeated calls add
        // no duplicate phone rows.
        User user = selectByPhone(this.phoneNumber);
        if (user == null) {
            insert("phoneNumber=?", this.phoneNumber);
        }
    }

    /**
     * 删除预留手机号
     */
    public void deleteByPhone(String phoneNumber) {
        delete("phoneNumber=?", phoneNumber);
    }

    /**
     * 更新密码
     *
     * @param userIdNo 身份证号码
     * @param pwd      新密码
     */
    public void updatePwd(String userIdNo, String pwd) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pwd", pwd);
        update(contentValues, "userIdNo=?", userIdNo);
    }

    /**
     * 登录之后更新数据库
     *
     * @param pwd 密码
     */
    public User loginUpdate(String pwd) {
        ContentValues contentValues = new ContentValues();
        // Clears the flag on every row first so that only the row written below ends up current.
        contentValues.put("isCurrent", false);
        update(contentValues, null);
        this.isCurrent = true;
        // The lookup uses the phone number and ID already on this object; pwd is set afterwards
        // and is written along with the row.
        User user = selectByPhoneOrId(phoneNumber, userIdNo);
        this.pwd = pwd;
        if (user != null) {
            //数据库已保存，更新
            this.update( "phoneNumber=? or userIdNo=?", this.phoneNumber, this.userIdNo);

        } else {
            //没有保存过，添加到数据库

            this.insert(null);
        }
        // Set after the write so other code sees the same instance that was stored.
        UserEnv.current = this;
        return this;
    }

    /**
     * 登出之后更新数据库
     */
    public void logoutUpdate() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isCurrent", false);
        // A null where clause applies the change to every row.
        update(contentValues, null);
        UserEnv.current = null;
    }


    @Override
    public void close() {
        super.close();
    }
}
