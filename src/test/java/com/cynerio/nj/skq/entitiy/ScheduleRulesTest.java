/*
 * Unit tests for the schedule entities: merging and filtering in ExpertSchedules, DocSchedule
 * equality and bookability, Schedule ordering, identity and date formatting, and Doctor grouping.
 * Small factories set only the fields each rule reads. Expectations are built from equal but
 * separate objects, so the tests lean on each entity's equals.
 */
package com.cynerio.nj.skq.entitiy;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The schedule, doctor and grouping rules the browse screens rest on (plain JUnit). */
public class ScheduleRulesTest {

    static Schedule slot(String date, String seeTime, String remain, String stop) {
        Schedule s = new Schedule();
        s.setClinicDate(date);
        s.setSeeTime(seeTime);
        s.setSectionId("0101");
        // The flow key joins section, a fixed expert code, the date without dashes and the
        // see-time, for example 0101|1001|20240502|1, so slots with the same date and see-time get
        // the same key.
        s.setScheduFlow("0101|1001|" + date.replace("-", "") + "|" + seeTime);
        s.setRemainCount(remain);
        s.setStopFlag(stop);
        return s;
    }

    static Schedule day(String date) {
        Schedule s = new Schedule();
        s.setClinicDate(date);
        return s;
    }

    static DocSchedule doc(String dept, String expert, String flag, Schedule... slots) {
        DocSchedule d = new DocSchedule();
        d.setDepartmentId(dept);
        d.setExpertId(expert);
        d.setOrdinaryFlag(flag);
        // The slots are copied into an ArrayList because merging adds to the list, and
        // Arrays.asList is fixed-size.
        d.setSchedules(new ArrayList<>(Arrays.asList(slots)));
        return d;
    }

    @Test
    public void addMergesDatesAndExpertsAndGitDateNarrows() {
        ExpertSchedules all = new ExpertSchedules();
        // A null argument is accepted and adds nothing to the dates or experts asserted below.
        all.add(null);
        ExpertSchedules today = new ExpertSchedules();
        today.getTimeBody().add(day("2024-05-02"));
        DocSchedule wang = doc("0101", "1001", "0", slot("2024-05-02", "1", "5", "0"));
        today.getExpertBody().addAll(Arrays.asList(wang, doc("0101", "", "1", slot("2024-05-02", "3", "5", "0"))));
        ExpertSchedules later = new ExpertSchedules();
        later.getTimeBody().addAll(Arrays.asList(day("2024-05-03"), day("2024-05-01"), day("2024-05-02")));
        later.getExpertBody().add(doc("0101", "1001", "0", slot("2024-05-01", "1", "5", "0"),
                slot("2024-05-02", "1", "9", "0")));
        later.getExpertBody().add(doc("0102", "1001", "0", slot("2024-05-03", "1", "5", "0")));
        all.add(today);
        all.add(later);

        // Dates from both adds are merged without duplicates and sorted: 05-02, then 05-03, 05-01,
        // 05-02 give 05-01, 05-02, 05-03.
        assertEquals(Arrays.asList(day("2024-05-01"), day("2024-05-02"), day("2024-05-03")), all.getTimeBody());
        // same department and expert: merged, the equal slot kept once, sorted; another department: a new entry
        assertEquals(3, all.getExpertBody().size());
        // The merged entry is the very object from the first add, so wang itself gains the 05-01
        // slot; its 05-02 slot equals the later one, whose count of 9 is not part of identity, and
        // is kept once.
        assertSame(wang, all.getExpertBody().get(0));
        assertEquals("2024-05-01", wang.getSchedules().get(0).getClinicDate());
        assertEquals(2, wang.getSchedules().size());
        // gitCommon finds the entry whose ordinary flag is "1", and gitOther holds the other two;
        // later has no such entry, so its gitCommon is null.
        assertTrue(all.gitCommon().common());
        assertEquals(2, all.gitOther().size());
        assertNull(later.gitCommon());

        List<DocSchedule> may2 = all.gitDate("2024-05-02");
        assertEquals(2, may2.size());
        // Filtering by date returns entries holding only that day's slots while wang keeps both of
        // its slots, so the result does not hand back the stored lists.
        assertEquals(1, may2.get(0).getSchedules().size());
        assertEquals(2, wang.getSchedules().size());
        // An empty date applies no filter and returns all three experts.
        assertEquals(3, all.gitDate("").size());

        List<Schedule> days = all.git2WeekDate();
        // git2WeekDate covers today through today plus 14, which is 15 days, regardless of the
        // merged dates.
        assertEquals(15, days.size());
        assertEquals(LocalDate.now().toString(), days.get(0).getClinicDate());
        assertEquals(LocalDate.now().plusDays(14).toString(), days.get(14).getClinicDate());
    }

    @Test
    public void docScheduleEqualityAndCanOrder() {
        DocSchedule a = doc("0101", "1001", "0");
        DocSchedule b = doc("0101", "1001", "1", slot("2024-05-02", "1", "1", "0"));
        // Equality and hash use department and expert only; the flag and the slots differ here.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, doc("0102", "1001", "0"));
        assertNotEquals(a, doc("0101", "1002", "0"));

        // With no slots there is nothing to order.
        assertFalse(a.canOrder());
        assertTrue(b.canOrder());
        // full (0 or no count), stopped ("1") or 停诊 ("3") slots cannot be ordered
        assertFalse(doc("0101", "1", "0", slot("2024-05-02", "1", "0", "0"), slot("2024-05-03", "1", null, "0"),
                slot("2024-05-04", "1", "3", "1"), slot("2024-05-05", "1", "3", "3")).canOrder());
        // One bookable afternoon slot among full ones is enough.
        assertTrue(doc("0101", "1", "0", slot("2024-05-02", "1", "0", "0"), slot("2024-05-03", "3", "2", "0")).canOrder());
        // A null flag is not the common flag.
        assertFalse(doc("0101", "", null).common());
    }

    @Test
    public void scheduleOrderEqualityAndDateHelpers() {
        Schedule pm = slot("2024-05-02", "3", "1", "0");
        Schedule am = slot("2024-05-02", "1", "1", "0");
        Schedule before = slot("2024-05-01", "3", "1", "0");
        List<Schedule> list = new ArrayList<>(Arrays.asList(pm, am, before));
        Collections.sort(list);
        // Sorting is by date, then see-time: 05-01 afternoon, 05-02 morning, 05-02 afternoon.
        assertEquals(Arrays.asList(before, am, pm), list);
        // counts are not part of identity
        assertEquals(am, slot("2024-05-02", "1", "0", "1"));
        assertEquals(am.hashCode(), slot("2024-05-02", "1", "0", "1").hashCode());
        // A bare day with no see-time or flow key is not equal to a slot on the same date.
        assertNotEquals(day("2024-05-02"), am);

        // See-time "1" gives the morning label, "3" the afternoon label, and no see-time an empty
        // string.
        assertEquals("上午", am.gitAPM());
        assertEquals("下午", pm.gitAPM());
        assertEquals("下午", pm.getSeeTimeFormat());
        assertEquals("", day("2024-05-02").gitAPM());
        assertEquals("05.02", am.gitClinicDate());
        assertEquals("02", am.gitDay());
        // gitWeek depends on the default locale, so it is set for the check and restored in
        // finally for the other tests.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.CHINA);
            assertEquals("四", am.gitWeek()); // 2024-05-02 was a Thursday, 周四
        } finally {
            Locale.setDefault(locale);
        }
        Schedule range = day("2024-05-02");
        range.setSeeTime("08:00-11:30");
        // The end of the range, 11:30, minus 15 minutes gives 11:15.
        assertEquals("11:15", range.pre15MMin());
    }

    @Test
    public void doctorsGroupByDepartmentName() {
        Doctor a = doctor("王志强", "口腔颌面外科");
        Doctor b = doctor("陈建华", "牙体牙髓科");
        Doctor c = doctor("李梅", "口腔颌面外科");
        Map<String, List<Doctor>> map = Doctor.groupByDeptName(Arrays.asList(a, b, c));
        // Grouping keys on department name and keeps input order within a group, so a comes before
        // c.
        assertEquals(2, map.size());
        assertEquals(Arrays.asList(a, c), map.get("口腔颌面外科"));
        assertEquals(Arrays.asList(b), map.get("牙体牙髓科"));
    }

    static Doctor doctor(String name, String dept) {
        Doctor d = new Doctor();
        d.setDocName(name);
        d.setDeptName(dept);
        return d;
    }
}
