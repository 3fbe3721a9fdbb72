/*
 * Holds the date list and per-expert schedules of a schedule query and can merge a further result
 * into itself. add unions the date lists and merges expert entries by department and expert ID;
 * gitCommon and gitOther split entries on the ordinary flag, gitDate filters to one day, and
 * git2WeekDate builds a fixed strip of dates.
 */
package com.cynerio.nj.skq.entitiy;

import android.text.format.DateUtils;

import com.cynerio.baselib.utils.UtilDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpertSchedules {
    private List<Schedule> timeBody = new ArrayList<>();
    private List<DocSchedule> expertBody = new ArrayList<>();

    public List<Schedule> getTimeBody() {
        return timeBody;
    }

    public void setTimeBody(List<Schedule> timeBody) {
        this.timeBody = timeBody;
    }

    public List<DocSchedule> getExpertBody() {
        return expertBody;
    }

    public void setExpertBody(List<DocSchedule> expertBody) {
        this.expertBody = expertBody;
    }

    public void add(ExpertSchedules schedules) {
        if (schedules == null)
            return;
        // Date entries are deduplicated by Schedule's equality and then sorted; the existing list
        // object is refilled, so anyone holding it stays current.
        Set<Schedule> scheduleSet = new HashSet<>();
        scheduleSet.addAll(this.timeBody);
        scheduleSet.addAll(schedules.timeBody);
        this.timeBody.clear();
        this.timeBody.addAll(scheduleSet);
        Collections.sort(this.timeBody);
        // A matching entry absorbs the incoming schedules; an unmatched one is appended by
        // reference, so later merges change the object that came from the argument.
        for (DocSchedule docSchedule : schedules.expertBody) {
            if (expertBody.contains(docSchedule)) {
                int index = expertBody.indexOf(docSchedule);
                expertBody.get(index).addSchedules(docSchedule.getSchedules());
            } else {
                expertBody.add(docSchedule);
            }
        }
    }

    public void clear() {
        timeBody.clear();
        expertBody.clear();
    }

    public DocSchedule gitCommon() {
        for (DocSchedule schedule : expertBody) {
            if (schedule.common())
                return schedule;
        }
        return null;
    }

    public List<DocSchedule> gitOther() {
        List<DocSchedule> schedules = new ArrayList<>();
        for (DocSchedule schedule : expertBody) {
            if (schedule.common())
                continue;
            schedules.add(schedule);
        }
        return schedules;
    }

    public List<DocSchedule> gitDate(String date) {
        List<DocSchedule> curExpertBody = new ArrayList<>();
        for (DocSchedule schedule : expertBody) {
            // Each result is a fresh copy holding only that day's schedules, so filtering leaves
            // expertBody unchanged; experts with nothing on the date are left out, while an empty
            // date keeps every schedule.
            DocSchedule docSchedule = new DocSchedule(schedule);
            List<Schedule> curSchedules = schedule.getSchedules(date);
            if (curSchedules.size() > 0) {
                docSchedule.addSchedules(curSchedules);
                curExpertBody.add(docSchedule);
            }
        }
        return curExpertBody;
    }

    public List<Schedule> git2WeekDate() {
        List<Schedule> days = new ArrayList<>();
        // Fifteen entries with only the clinic date set, today and the following fourteen days,
        // each formatted yyyy-MM-dd; the date moves forward by a fixed day length in milliseconds.
        Date date = new Date();
        for (int i = 0; i < 15; i++) {
            String time = UtilDate.toStr(date, "yyyy-MM-dd");
            Schedule schedule = new Schedule();
            schedule.setClinicDate(time);
            days.add(schedule);
            date.setTime(date.getTime() + DateUtils.DAY_IN_MILLIS);
        }
        return days;
    }


}
