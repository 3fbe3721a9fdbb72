/*
 * Serializable doctor profile that can be built from a DocSchedule, plus a helper that buckets
 * doctors by department name. The DocSchedule constructor maps the schedule's expert fields onto
 * the doctor fields, and groupByDeptName returns a map from each department name to its doctors in
 * input order.
 */
package com.cynerio.nj.skq.entitiy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Doctor implements Serializable {

    private String hosCode;
    private String docName;
    private String docPinyin;
    private String docPlatCode;
    private String docHosCode;
    private String deptCode;
    /**
     * docPicUrl and deptName start empty rather than null, so a doctor whose department name was
     * never set is grouped under the empty-string key.
     */
    private String docPicUrl = "";
    private String deptName = "";
    private String docOrder;
    private String docGood;
    private String docTitle;
    private String docDescription;
    private String expertSpeciality;

    public Doctor() {
    }

    /**
     * Field names differ between the two types: expert ID becomes docHosCode, department ID
     * becomes deptCode and expert speciality becomes docGood, while hosCode, docPinyin,
     * docPlatCode and docOrder stay null. A null from the schedule overwrites the empty defaults
     * of docPicUrl and deptName.
     */
    public Doctor(DocSchedule schedule) {
        this.docHosCode = schedule.getExpertId();
        this.docName = schedule.getExpertName();
        this.deptCode = schedule.getDepartmentId();
        this.deptName = schedule.getDepartmentName();
        this.docPicUrl = schedule.getImgUrl();
        this.docTitle = schedule.getExpertTitle();
        this.docDescription = schedule.getExpertDesc();
        this.docGood = schedule.getExpertSpeciality();
    }

    public String getHosCode() {
        return hosCode;
    }

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocPinyin() {
        return docPinyin;
    }

    public void setDocPinyin(String docPinyin) {
        this.docPinyin = docPinyin;
    }

    public String getDocPlatCode() {
        return docPlatCode;
    }

    public void setDocPlatCode(String docPlatCode) {
        this.docPlatCode = docPlatCode;
    }

    public String getDocHosCode() {
        return docHosCode;
    }

    public void setDocHosCode(String docHosCode) {
        this.docHosCode = docHosCode;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDocPicUrl() {
        return docPicUrl;
    }

    public void setDocPicUrl(String docPicUrl) {
        this.docPicUrl = docPicUrl;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocOrder() {
        return docOrder;
    }

    public void setDocOrder(String docOrder) {
        this.docOrder = docOrder;
    }

    public String getDocGood() {
        return docGood;
    }

    public void setDocGood(String docGood) {
        this.docGood = docGood;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocDescription() {
        return docDescription;
    }

    public void setDocDescription(String docDescription) {
        this.docDescription = docDescription;
    }

    /**
     * 按科室名称分组：{科室名称:[医生1,医生2,医生3]}
     */
    public static Map groupByDeptName(List<Doctor> docs) {
        // One pass: the first doctor seen for a name creates its list and later ones append, so A
        // in X, B in Y, C in X gives X to [A, C] and Y to [B]. Key order is undefined because this
        // is a HashMap, a null department name becomes a null key, and an empty input gives an
        // empty map.
        Map<String, List<Doctor>> map = new HashMap<>();
        for (int i = 0; i < docs.size(); i++) {
            Doctor doc = docs.get(i);
            List<Doctor> list;
            if (!map.containsKey(doc.getDeptName())) {
                list = new ArrayList<>();
                map.put(doc.getDeptName(), list);
            } else {
                list = map.get(doc.getDeptName());
            }
            list.add(doc);
        }
        return map;
    }

}
