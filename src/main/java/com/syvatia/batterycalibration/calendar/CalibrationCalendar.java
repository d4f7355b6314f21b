/*
 * Fills a seven-column calendar grid from a list of schedule items and keeps the notification
 * checkbox and its preference in step. setScheduleItems must be called before fillCalendar, which
 * then builds the cells for the chosen CalendarType and hands them to the adapter. Each build
 * first cancels notifications, then creates one for every future calibration day that is not yet
 * calibrated. A null schedule instead hides the calendar, turns the notification preference off
 * and cancels notifications.
 */
package com.syvatia.batterycalibration.calendar;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.helpers.notification.NotificationManager;
import com.syvatia.batterycalibration.models.recipes.ScheduleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalibrationCalendar {
    private RecyclerView recyclerCalendar;
    private CalendarAdapter adapter;
    private List<ScheduleItem> scheduleItems;
    private final CheckBox notify;
    private final CalendarType calendarType;
    private final View rootView;

    /**
     * Seven columns make each grid row one week; the checkbox is looked up before setupNotify,
     * which reads and writes it.
     */
    public CalibrationCalendar(Context context, View view, CalendarType calendarType) {
        rootView = view;
        this.calendarType = calendarType;
        recyclerCalendar = view.findViewById(R.id.recycler_calendar);
        adapter = new CalendarAdapter(context);
        recyclerCalendar.setAdapter(adapter);
        recyclerCalendar.setLayoutManager(new GridLayoutManager(context, 7));

        notify = view.findViewById(R.id.cb_notify);

        setupNotify(context);
    }

    /**
     * Passes the running count along with the schedule date and returns it plus one, so successive
     * notifications in one build get 0, 1, 2 and so on.
     */
    private int createNotification(int notificationCount, ScheduleItem scheduleItem) {
        NotificationManager.createNotification(scheduleItem.getDateDay(), scheduleItem.getDateMonth(), scheduleItem.getDateYear(), notificationCount);
        notificationCount++;
        return notificationCount;
    }

    private boolean isCalibrate(int position) {
        switch (position % 8) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                return true;
        }
        return false;
    }

    private boolean isCalibrated(int position) {
        switch (position % 8) {
            case 3:
            case 5:
            case 6:
            case 7:
                return true;
        }
        return false;
    }

    private boolean isCharge(int position) {
        switch (position % 8) {
            case 1:
            case 2:
            case 3:
            case 7:
                return true;
        }
        return false;
    }

    private List<CalendarItem> setupFullMonthDemoCalendar() {
        List<CalendarItem> calendarItems = new ArrayList<>();

        // A missing schedule ends the recipe and gives the adapter an empty list.
        if (scheduleItems == null) {
            recipeEnded();
            return Collections.emptyList();
        }

        int notificationCount = 0;
        NotificationManager.cancelNotifications();

        for (int i = 0; i < scheduleItems.size(); i++) {
            ScheduleItem scheduleItem = scheduleItems.get(i);
            DateTime scheduleDate = scheduleItem.getDateTime();

            // Only future calibration days that are not already done get a notification; past or
            // completed days are skipped.
            if (scheduleItem.isCalibrate() && scheduleDate.isAfterNow() && !scheduleItem.isCalibratedThisDay()) {
                notificationCount = createNotification(notificationCount, scheduleItem);
            }

            // inactive marks days outside the current month by month number alone; measured is
            // always false here.
            CalendarItem calendarItem = new CalendarItem(
                    scheduleItem.getDateDay(),
                    scheduleItem.getDateMonth(),
                    scheduleItem.getDateYear(),
                    false,
                    scheduleItem.isCalibrate(),
                    scheduleItem.isCalibratedThisDay(),
                    scheduleItem.getDateMonth() != DateTime.now().getMonthOfYear());
            calendarItems.add(calendarItem);
        }

        // Pads to the next whole week and then one more week, continuing day by day from the last
        // cell; for 10 items, end = 10 + (7 - 3) + 7 = 21. A list that is already a multiple of 7
        // gets no padding, and neither does an empty one.
        if (calendarItems.size() % 7 != 0 && calendarItems.size() != 0) {
            int count = calendarItems.size();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            int end = count + (7 - count % 7) + 7;

            while (count < end) {
                // The last cell's date is rebuilt from its year, month and day and parsed back, so
                // plusDays carries the padding across month and year ends.
                DateTime date = formatter.parseDateTime(calendarItems.get(calendarItems.size() - 1).year + "-" + calendarItems.get(calendarItems.size() - 1).month + "-" + calendarItems.get(calendarItems.size() - 1).day);
                DateTime newDate = date.plusDays(1);
                CalendarItem calendarItem = new CalendarItem(newDate.getDayOfMonth(), newDate.getMonthOfYear(), newDate.getYear(), false, false, false, newDate.getMonthOfYear() != DateTime.now().getMonthOfYear());
                calendarItems.add(calendarItem);
                count++;
            }
        }

        return calendarItems;
    }

    private void setupNotify(final Context context) {

        // The checkbox is hidden when notifications are on and at least one calibration has
        // finished; otherwise it keeps its layout visibility.
        if (PersistenceHelper.loadPreference("Notification calibration enabled", true)) {
            if (PersistenceHelper.loadPreference("Finished calibration count", 0) != 0) {
                notify.setVisibility(View.GONE);
            }
        }

        if (PersistenceHelper.loadPreference("Notification calibration enabled", true)) {
            notify.setChecked(true);
        } else {
            notify.setChecked(false);
        }

        // Writes the current state back, which stores the default true when no value was saved
        // yet.
        if (notify.isChecked()) {
            PersistenceHelper.savePreference("Notification calibration enabled", true);
        } else {
            PersistenceHelper.savePreference("Notification calibration enabled", false);
        }

        // Each tap logs an analytics event for the new state and saves it; notifications that are
        // already scheduled are not touched here.
        notify.setOnClickListener(view -> {
            boolean checked;
            if (notify.isChecked()) {
                AnalyticsHelper.logEvent(context, "notification", "calibrate", "turned_on");
                checked = true;
            } else {
                AnalyticsHelper.logEvent(context, "notification", "calibrate", "turned_off");
                checked = false;
            }
            PersistenceHelper.savePreference("Notification calibration enabled", checked);
        });
    }

    private List<CalendarItem> setupThreeWeeksDemoCalendar() {
        List<CalendarItem> calendarItems = new ArrayList<>();

        if (scheduleItems == null) {
            recipeEnded();
            return Collections.emptyList();
        }

        int notificationCount = 0;
        NotificationManager.cancelNotifications();

        for (int i = 0; i < scheduleItems.size(); i++) {
            ScheduleItem scheduleItem = scheduleItems.get(i);
            DateTime scheduleTime = scheduleItem.getDateTime();
            DateTime now = DateTime.now();

            // maxWeek is the last week number of the schedule item's year, used for the wrap into
            // the previous year when today is in week 1.
            DateTime lastWeek = new DateTime();
            lastWeek = lastWeek.withYear(scheduleTime.getYear());
            int maxWeek = lastWeek.weekOfWeekyear().getMaximumValue();

            // Notifications are made for every matching item before the week filter below, so days
            // outside the three shown weeks still get one.
            if (scheduleItem.isCalibrate() && scheduleTime.isAfterNow() && !scheduleItem.isCalibratedThisDay()) {
                notificationCount = createNotification(notificationCount, scheduleItem);
            }

            // Keeps last, this and next week; in week 1 it also takes the year's final week, and in
            // the final week it takes next year's week 1, which would otherwise sit outside the range.
            if ((scheduleTime.getWeekOfWeekyear() >= now.getWeekOfWeekyear() - 1) && (scheduleTime.getWeekOfWeekyear() <= now.getWeekOfWeekyear() + 1) ||
                    (now.getWeekOfWeekyear() == 1 &&
                            (scheduleTime.getWeekOfWeekyear() == 1 || scheduleTime.getWeekOfWeekyear() == 2 || scheduleTime.getWeekOfWeekyear() == maxWeek)) ||
                    (now.getWeekOfWeekyear() == now.weekOfWeekyear().getMaximumValue() &&
                            scheduleTime.getWeekOfWeekyear() == 1 && scheduleTime.getWeekyear() == now.getWeekyear() + 1)) {
                CalendarItem calendarItem = new CalendarItem(
                        scheduleItem.getDateDay(),
                        scheduleItem.getDateMonth(),
                        scheduleItem.getDateYear(),
                        false,
                        scheduleItem.isCalibrate(),
                        scheduleItem.isCalibratedThisDay(),
                        scheduleItem.getDateMonth() != DateTime.now().getMonthOfYear());
                calendarItems.add(calendarItem);
            }
        }

        // Fewer than 21 kept cells are topped up with the following days to make three full weeks;
        // for 10 kept cells, 11 are added. More than 21 are left as they are, and an empty list
        // stays empty.
        if (calendarItems.size() < 21 && calendarItems.size() != 0) {
            int count = calendarItems.size();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

            while (count < 21) {
                DateTime date = formatter.parseDateTime(calendarItems.get(calendarItems.size() - 1).year + "-" + calendarItems.get(calendarItems.size() - 1).month + "-" + calendarItems.get(calendarItems.size() - 1).day);
                DateTime newDate = date.plusDays(1);
                CalendarItem calendarItem = new CalendarItem(newDate.getDayOfMonth(), newDate.getMonthOfYear(), newDate.getYear(), false, false, false, newDate.getMonthOfYear() != DateTime.now().getMonthOfYear());
                calendarItems.add(calendarItem);
                count++;
            }
        }

        return calendarItems;
    }

    /**
     * A null calendarType leaves the adapter unchanged.
     */
    public void fillCalendar() {
        if (calendarType == CalendarType.FULL) {
            adapter.replace(setupFullMonthDemoCalendar());
        } else if (calendarType == CalendarType.THREE_WEEKS) {
            adapter.replace(setupThreeWeeksDemoCalendar());
        }
    }

    /**
     * hide true sets the root view to GONE, and false makes it VISIBLE.
     */
    public void hideCalendar(boolean hide) {
        (hide ? rootView : rootView).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Called when no schedule is set: hides the whole calendar view, switches the notification
     * preference off and cancels notifications.
     */
    public void recipeEnded() {
        hideCalendar(true);
        PersistenceHelper.savePreference("Notification calibration enabled", false);
        NotificationManager.cancelNotifications();
    }

    /**
     * Builds a ten-day sample schedule starting today, with the first flag true on odd day offsets
     * and the second flag always false, and dates formatted as yyyy-MM-dd.
     */
    public void setScheduleItems() {
        List<ScheduleItem> scheduleItems = new ArrayList<>();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        int i = 0;
        while (i < 10) {
            ScheduleItem scheduleItem = new ScheduleItem(i % 2 == 1, false, formatter.print(DateTime.now().plusDays(i)));
            scheduleItems.add(scheduleItem);
            i++;
        }

        this.scheduleItems = scheduleItems;
    }

    /**
     * Stores the given list as it is; passing null makes the next fillCalendar end the recipe.
     */
    public void setScheduleItems(List<ScheduleItem> scheduleItems) {
        this.scheduleItems = scheduleItems;
    }
}
