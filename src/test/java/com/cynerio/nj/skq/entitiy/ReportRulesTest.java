/*
 * Checks the lab item comparison by setting a reference range and value on a fresh item and
 * reading result(). Valid ranges use the full-width dash.
 */
package com.cynerio.nj.skq.entitiy;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** PltMzRptitemDetailItemRsp.result(): -1 below, 0 inside (bounds included) or unreadable, 1 above. */
public class ReportRulesTest {

    private static int result(String reference, String value) {
        PltMzRptitemDetailItemRsp item = new PltMzRptitemDetailItemRsp();
        item.setItemRefrence(reference);
        item.setItemValue(value);
        return item.result();
    }

    @Test
    public void resultAgainstReferenceRange() {
        assertEquals(1, result("3.5－9.5", "11.2"));
        assertEquals(-1, result("125－350", "90"));
        assertEquals(0, result("3.5－9.5", "6"));
        assertEquals(0, result("3.5－9.5", "3.5"));
        assertEquals(0, result("3.5－9.5", "9.5"));
    }

    @Test
    public void unreadableRangeOrValueCountsAsInRange() {
        // These are the same numbers as the above-range case, but with an ASCII hyphen the range
        // is not split, so the result is 0.
        assertEquals(0, result("3.5-9.5", "11.2"));
        assertEquals(0, result(null, "11.2"));
        assertEquals(0, result("3.5－9.5", "阴性"));
    }
}
