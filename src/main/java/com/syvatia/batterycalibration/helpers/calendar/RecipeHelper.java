/*
 * Builds lists of ScheduleItem entries, one per calendar day, each dated as a yyyy-MM-dd string in
 * the default time zone. Both methods first add past days back to Monday of the previous week,
 * then add today and the following days, setting the first flag on every Nth day counted from
 * today.
 */
package com.syvatia.batterycalibration.helpers.calendar;

import com.syvatia.batterycalibration.models.recipes.ScheduleItem;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RecipeHelper {

    /**
     * Produces the same list as createSchedule(30, 2): 31 entries from today, with today and every
     * second day flagged.
     */
    public static List<ScheduleItem> createDefaultSchedule() {
        DateTime now = DateTime.now();
        List<ScheduleItem> list = new ArrayList<>();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        // Joda getDayOfWeek runs from 1 (Monday) to 7 (Sunday), so on a Wednesday (3) i runs from
        // 9 down to 1, starting nine days back on the previous week's Monday and ending yesterday.
        for (int i = now.getDayOfWeek() + 6; i > 0; i--) {
            list.add(new ScheduleItem(false, false, formatter.print(now.minusDays(i))));
        }
        for (int i = 0; i <= 30; i++) {
            if (i % 2 == 0) {
                list.add(new ScheduleItem(true, false, formatter.print(now.plusDays(i))));

            } else {
                list.add(new ScheduleItem(false, false, formatter.print(now.plusDays(i))));
            }

        }

        return list;
    }

    public static List<ScheduleItem> createSchedule(int days, int method) {
        DateTime now = DateTime.now();
        List<ScheduleItem> list = new ArrayList<>();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        for (int i = now.getDayOfWeek() + 6; i > 0; i--) {
            list.add(new ScheduleItem(false, false, formatter.print(now.minusDays(i))));
        }
        // Adds days + 1 entries for offsets 0 through days, so a negative days adds none; with
        // method 3 offsets 0, 3 and 6 are flagged, and method 0 throws ArithmeticException from
        // the modulus.
        for (int i = 0; i <= days; i++) {
            if (i % method == 0) {
                list.add(new ScheduleItem(true, false, formatter.print(now.plusDays(i))));

            } else {
                list.add(new ScheduleItem(false, false, formatter.print(now.plusDays(i))));
            }
        }

        return list;
    }
}
