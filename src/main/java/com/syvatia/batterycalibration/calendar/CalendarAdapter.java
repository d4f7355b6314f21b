/*
 * List adapter for the calendar grid: each CalendarItem becomes a row_calendar cell showing its
 * day number, two status icons and a background picked from its flags and today's date. The base
 * adapter calls createBinding and bindItem, which cast to the row binding and to CalendarItem, and
 * uses the two comparison methods to diff an old list against a new one. The theme's light primary
 * color tints the backgrounds of today and of calibration days.
 */
package com.syvatia.batterycalibration.calendar;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.ThemeHelper;
import com.syvatia.batterycalibration.common.ui.DataBoundListAdapter;
import com.syvatia.batterycalibration.databinding.RowCalendarBinding;

import java.util.Objects;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class CalendarAdapter extends DataBoundListAdapter {
    private Context context;
    private RowCalendarBinding binding;

    @Inject
    public CalendarAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Both diff checks rest on CalendarItem.equals, so an item whose flags change counts as a
        // different item rather than a changed one; this check tolerates nulls, while
        // areContentsTheSame calls equals on the old item directly.
        return itemsEqualSafe((CalendarItem) oldItem, (CalendarItem) newItem);
    }

    @Override
    protected boolean areContentsTheSame(Object oldItem, Object newItem) {
        return itemEquals((CalendarItem) oldItem, (CalendarItem) newItem);
    }

    /**
     * Icon visibility and the base background are set for every item, so a recycled row does not
     * keep state from an earlier item.
     */
    protected void bindCalendarItem(RowCalendarBinding binding, CalendarItem calendarItem) {
        int colorPrimary = ThemeHelper.getColor(context, R.attr.colorPrimaryLight);
        binding.imageViewCalibrated.setVisibility(calendarItem.calibrated ? View.VISIBLE : View.GONE);
        binding.imageViewMeasured.setVisibility(calendarItem.measured ? View.VISIBLE : View.GONE);
        if (calendarItem.inactive) {
            binding.linearLayout.setBackgroundResource(R.drawable.bg_calendar_inactive);
        } else {
            binding.linearLayout.setBackgroundResource(R.drawable.bg_calendar);
        }
        // Replaces the background chosen above for cells in the current month; only the month
        // number is compared, so the same month in another year also matches.
        if (calendarItem.month == DateTime.now().getMonthOfYear()) {
            Drawable calendarBg = context.getResources().getDrawable(R.drawable.bg_calendar);
            binding.linearLayout.setBackground(calendarBg);
        }
        // Today's cell overrides any earlier background: a calibration day gets the event drawable
        // multiplied by the primary color, any other day the today drawable with the color added.
        // mutate() keeps the color filter off other drawables loaded from the same resource.
        if (DateTime.now().getDayOfMonth() == calendarItem.day && DateTime.now().getMonthOfYear() == calendarItem.month) {
            Drawable drawable;
            if (calendarItem.calibrate) {
                drawable = context.getResources().getDrawable(R.drawable.bg_calendar_today_event_default);
                drawable.mutate().setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.bg_calendar_today);
                drawable.mutate().setColorFilter(colorPrimary, PorterDuff.Mode.ADD);
            }
            binding.linearLayout.setBackground(drawable);
        } else if (calendarItem.calibrate) {
            Drawable wrappedDrawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.bg_calendar_event));
            DrawableCompat.setTint(wrappedDrawable, colorPrimary);
            binding.linearLayout.setBackground(wrappedDrawable);
        }
        binding.textViewDate.setText(Integer.toString(calendarItem.day));
    }

    protected RowCalendarBinding inflateBinding(ViewGroup parent) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_calendar, parent, false);
        return binding;
    }

    @Override
    protected ViewDataBinding createBinding(ViewGroup parent) {
        return inflateBinding(parent);
    }

    @Override
    protected void bindItem(ViewDataBinding binding, Object item) {
        bindCalendarItem((RowCalendarBinding) binding, (CalendarItem) item);
    }

    protected boolean itemEquals(CalendarItem oldItem, CalendarItem newItem) {
        return oldItem.equals(newItem);
    }

    protected boolean itemsEqualSafe(CalendarItem oldItem, CalendarItem newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
