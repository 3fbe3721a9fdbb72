/*
 * Hospital profile stored as a database row keyed by hosCode, with a cache-then-network loader.
 * get first hands the caller any locally stored row for the configured hospital code, then
 * requests fresh data with GetHospitalInfo and writes it back through insert or update. The
 * callback gets the remote result, or null on failure, only when no local row was found, so the
 * paths shown each call it once at most.
 */
package com.cynerio.nj.skq.entitiy;

import com.cynerio.baselib.annotations.FieldTag;
import com.cynerio.baselib.annotations.FieldType;
import com.cynerio.baselib.config.AppConfig;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.nj.skq.api.hos.GetHospitalInfo;
import com.cynerio.baselib.db.BaseDB;

import java.util.List;

public class HosInfo extends BaseDB {
    /**
     * hosCode is the table key and has a built-in default that applies until a stored or fetched
     * value replaces it; coordinate likewise starts with a default pair.
     */
    @FieldTag(isKey = true,type = FieldType.TEXT)
    private String hosCode = "7140";
    private String hosName;
    private String hosGrade;
    private String hosLogoImgUrl;
    private String hosImgUrl;
    private String address;
    private String coordinate = "32.0486493765,118.7820754114";
    private String phone;
    private String hosDesc;

    public HosInfo() {
    }

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getHosGrade() {
        return hosGrade;
    }

    public void setHosGrade(String hosGrade) {
        this.hosGrade = hosGrade;
    }

    public String getHosLogoImgUrl() {
        return hosLogoImgUrl;
    }

    public void setHosLogoImgUrl(String hosLogoImgUrl) {
        this.hosLogoImgUrl = hosLogoImgUrl;
    }

    public String getHosImgUrl() {
        return hosImgUrl;
    }

    public void setHosImgUrl(String hosImgUrl) {
        this.hosImgUrl = hosImgUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHosDesc() {
        return hosDesc;
    }

    public void setHosDesc(String hosDesc) {
        this.hosDesc = hosDesc;
    }

    /**
     * coordinate holds two numbers separated by a comma; gitX parses the first and gitY the
     * second, so the default gives gitX 32.0486493765. A value missing either part, or holding
     * text that is not a number, makes the call throw.
     */
    public double gitX() {
        return Double.valueOf(coordinate.split(",")[0]);
    }

    public double gitY() {
        return Double.valueOf(coordinate.split(",")[1]);
    }

    public static void get(final CallBack callBack) {
        // Looks up the row for AppConfig.getHosCode(); when one exists the callback runs with it
        // before the row is closed.
        final List list = new HosInfo().select("hosCode=?", AppConfig.getHosCode());
        if (list.size() > 0) {
            HosInfo first = (HosInfo) list.get(0);
            callBack.call(first);
            first.close();
        }
        new GetHospitalInfo().post(new com.cynerio.baselib.http.CallBack<HosInfo>() {

            @Override
            protected void onResponse(BaseResponse<HosInfo> response) {
                final HosInfo body = response.getBody();
                try {
                    // Inserts when no row with the configured code exists yet and updates
                    // otherwise, so repeated loads keep one row per code.
                    if (body.select("hosCode=?", AppConfig.getHosCode()).size() == 0) {
                        body.insert("hosCode=?", AppConfig.getHosCode());
                    } else {
                        body.update("hosCode=?", AppConfig.getHosCode());
                    }
                    if (list.size() == 0)
                        callBack.call(body);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null body, or a failed write, still reaches a caller with no cached row.
                    if (list.size() == 0)
                        callBack.call(body);
                } finally {
                    if (body != null)
                        body.close();
                }
            }

            @Override
            protected void onFailure(BaseResponse<HosInfo> response, Exception e) {
                super.onFailure(response, e);
                if (list.size() == 0)
                    callBack.call(null);
            }
        });
    }

    public interface CallBack {
        void call(HosInfo hosInfo);
    }
}
