/*
 * Groups the clinic schedules of one expert, or of the ordinary clinic, in one department,
 * together with the expert's profile fields, and can be passed between Android components as a
 * Parcelable. Schedule lists are sorted by Schedule's own ordering whenever they are replaced or
 * merged, and merging drops duplicates by Schedule's equality. Identity is department ID plus
 * expert ID, which ExpertSchedules uses to merge entries.
 */
package com.cynerio.nj.skq.entitiy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocSchedule implements Comparable<DocSchedule>, Parcelable {
    private List<Schedule> schedules = new ArrayList<>();
    private String ordinaryFlag;
    /**
     * expertId and departmentId default to empty strings so equals and hashCode work on objects
     * whose IDs were never set; two such objects count as equal.
     */
    private String expertId = "";
    private String expertTitle;
    private String expertName = "普通号";
    private String departmentId = "";
    private String departmentName;
    private String imgUrl = "";
    private String expertDesc;
    private String expertSpeciality;

    public DocSchedule() {
    }

    /**
     * Copies only the profile fields; the schedule list starts empty so ExpertSchedules.gitDate
     * can add a filtered subset to the copy.
     */
    public DocSchedule(DocSchedule schedule) {
        this.schedules = new ArrayList<>();
        this.ordinaryFlag = schedule.getOrdinaryFlag();
        this.expertId = schedule.getExpertId();
        this.expertTitle = schedule.getExpertTitle();
        this.expertName = schedule.getExpertName();
        this.departmentId = schedule.getDepartmentId();
        this.departmentName = schedule.getDepartmentName();
        this.imgUrl = schedule.getImgUrl();
        this.expertDesc = schedule.getExpertDesc();
        this.expertSpeciality = schedule.getExpertSpeciality();
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    /**
     * An empty or null date returns the live internal list, not a copy; otherwise a new list holds
     * the schedules whose clinic date text equals date exactly, so both must use the same format,
     * such as the yyyy-MM-dd of git2WeekDate.
     */
    public List<Schedule> getSchedules(String date) {
        if (TextUtils.isEmpty(date))
            return schedules;
        List<Schedule> curSchedules = new ArrayList<>();
        for (Schedule schedule : schedules) {
            if (schedule.getClinicDate().equals(date))
                curSchedules.add(schedule);
        }
        return curSchedules;
    }

    public void addSchedules(List<Schedule> schedules) {
        // The HashSet removes duplicates by Schedule's equals and hashCode but loses order, which
        // the sort then restores; clearing and refilling keeps the same list object, so references
        // held elsewhere see the merge.
        Set<Schedule> scheduleSet = new HashSet<>();
        scheduleSet.addAll(this.schedules);
        scheduleSet.addAll(schedules);
        this.schedules.clear();
        this.schedules.addAll(scheduleSet);
        Collections.sort(this.schedules);
    }

    public void setSchedules(List<Schedule> schedules) {
        // Keeps the caller's list itself and sorts it in place, so the caller's list is reordered
        // and shared with this object.
        this.schedules = schedules;
        Collections.sort(this.schedules);
    }

    public String getOrdinaryFlag() {
        return ordinaryFlag;
    }

    public void setOrdinaryFlag(String ordinaryFlag) {
        this.ordinaryFlag = ordinaryFlag;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getExpertTitle() {
        return expertTitle;
    }

    public void setExpertTitle(String expertTitle) {
        this.expertTitle = expertTitle;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public boolean common() {
        return "1".equals(ordinaryFlag);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getExpertDesc() {
        return expertDesc;
    }

    public void setExpertDesc(String expertDesc) {
        this.expertDesc = expertDesc;
    }

    public String getExpertSpeciality() {
        return expertSpeciality;
    }

    public void setExpertSpeciality(String expertSpeciality) {
        this.expertSpeciality = expertSpeciality;
    }

    /**
     * True as soon as one schedule has a remaining count above zero with neither the stop flag nor
     * gitTingZheng set; an empty list gives false.
     */
    public boolean canOrder() {
        for (Schedule schedule : schedules) {
            if ((schedule.gitRemainCount() > 0) && !(schedule.gitStopFlag()) && !(schedule.gitTingZheng()))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two IDs as equals, so department D1 with expert E7 hashes the text D1E7
        // and equal objects share a hash.
        return (departmentId + expertId).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj))
            return true;
        if (obj instanceof DocSchedule) {
            DocSchedule schedule = (DocSchedule) obj;
            return departmentId.equals(schedule.getDepartmentId()) && expertId.equals(schedule.getExpertId());
        }
        return false;
    }

    @Override
    public int compareTo(DocSchedule o) {
        // Either side having no schedules makes the pair compare as equal; otherwise the
        // ordinaryFlag strings decide first, and a tie goes to the first schedule of each, which
        // is the earliest only when the list was last set through setSchedules or addSchedules.
        if ((schedules.size() == 0) || (o.getSchedules().size() == 0)) {
            return 0;
        } else {
            int result = ordinaryFlag.compareTo(o.ordinaryFlag);
            if (result == 0)
                return schedules.get(0).compareTo(o.getSchedules().get(0));
            else
                return result;
        }

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go in the same
     * position in both methods.
     */
    protected DocSchedule(Parcel in) {
        schedules = in.createTypedArrayList(Schedule.CREATOR);
        ordinaryFlag = in.readString();
        expertId = in.readString();
        expertTitle = in.readString();
        expertName = in.readString();
        departmentId = in.readString();
        departmentName = in.readString();
        imgUrl = in.readString();
        expertDesc = in.readString();
        expertSpeciality = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(schedules);
        dest.writeString(ordinaryFlag);
        dest.writeString(expertId);
        dest.writeString(expertTitle);
        dest.writeString(expertName);
        dest.writeString(departmentId);
        dest.writeString(departmentName);
        dest.writeString(imgUrl);
        dest.writeString(expertDesc);
        dest.writeString(expertSpeciality);
    }

    public static final Creator<DocSchedule> CREATOR = new Creator<DocSchedule>() {
        @Override
        public DocSchedule createFromParcel(Parcel in) {
            return new DocSchedule(in);
        }

        @Override
        public DocSchedule[] newArray(int size) {
            return new DocSchedule[size];
        }
    };


}
