/*
 * Shows one calibration recipe, which arrives as JSON under RECIPE_KEY. The recipe appears as a
 * date card and a full calendar of its schedule, and the user can add its calibration days to the
 * device calendar or remove them again. onCreateView reads the recipe into the shared recipe
 * field, fills in a schedule if it has none, and then draws the card, the import button label and
 * the calendar from that field. The import button toggles. With calendar write permission it
 * removes the events when a matching one exists and inserts them otherwise; without it, it shows a
 * rationale dialog or asks the system for calendar access. updateImportButton sets the label from
 * the same existence check.
 */
package com.syvatia.batterycalibration.ui.main.recipes.diary;

import android.Manifest;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.calendar.CalendarType;
import com.syvatia.batterycalibration.calendar.CalibrationCalendar;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.CalendarHelper;
import com.syvatia.batterycalibration.common.helpers.PermissionHelper;
import com.syvatia.batterycalibration.common.helpers.ThemeHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.models.calendar.CalendarEvent;
import com.syvatia.batterycalibration.databinding.FragmentDiaryBinding;
import com.syvatia.batterycalibration.helpers.calendar.RecipeHelper;
import com.syvatia.batterycalibration.models.recipes.Recipe;
import com.syvatia.batterycalibration.models.recipes.ScheduleItem;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;
import com.syvatia.batterycalibration.ui.main.recipes.diary.clickevent.DiaryClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

/**
 * The injected fields must be set before onCreateView runs, because it passes viewModelFactory to
 * ViewModelProviders and its click listener uses navigationController.
 */
public class DiaryFragment extends Fragment implements Injectable {
    /**
     * Argument key whose value is the recipe serialized as JSON with Gson; readRecipeArgument
     * parses it back.
     */
    public static final String RECIPE_KEY = "recipe";

    @Inject
    MainNavigationController navigationController;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private DiaryViewModel diaryViewModel;
    /**
     * Null until readRecipeArgument finds arguments; setupCardTexts may fill in its schedule, and
     * every later step reads the schedule from here.
     */
    private Recipe recipe;
    /**
     * Request code handed to requestPermissions for the combined calendar read and write request.
     */
    private final int requestCode = 932;
    private ArrayList<TutorialItem> tutorialItemsForAllPermission;
    /**
     * Set in onCreateView; every method that touches views relies on it, so none of them may run
     * before inflation.
     */
    FragmentDiaryBinding binding;

    /**
     * Fills the schedule in place from the recipe's length and interval via RecipeHelper and
     * returns the same object it was given.
     */
    private Recipe createRecipeWithSchedule(Recipe recipe) {
        recipe.setSchedule(RecipeHelper.createSchedule(recipe.getLength(), recipe.getInterval()));
        return recipe;
    }

    /**
     * Builds a new list on every call, with one event per schedule entry marked isCalibrate, all
     * sharing one title and description. Each event starts 14 hours after the entry's date-time
     * and lasts ten minutes, so an entry at 00:00 gives an event from 14:00 to 14:10. Callers that
     * take get(0) need at least one calibration entry in the schedule.
     */
    @NonNull
    final List<CalendarEvent> getCalendarEvents() {
        List<CalendarEvent> events = new ArrayList<>();
        for (int i = 0; i < recipe.getSchedule().size(); i++) {
            if (recipe.getSchedule().get(i).isCalibrate()) {
                events.add(new CalendarEvent(
                        getString(R.string.diary_calibration_calendar_title),
                        getString(R.string.diary_calibration_calendar_description),
                        recipe.getSchedule().get(i).getDateTime().plusHours(14).getMillis(),
                        recipe.getSchedule().get(i).getDateTime().plusHours(14).plusMinutes(10).getMillis(),
                        1,
                        1)
                        );
            }
        }
        return events;
    }

    /**
     * Builds four permission-tutorial pages anew on each call, alternating ThemeHelper's
     * resources: pages one and three use the start one, pages two and four the end one.
     */
    final ArrayList<TutorialItem> getTutorialItemsForAllPermission() {
        ArrayList<TutorialItem> items = new ArrayList<>();

        items.add(new TutorialItem(
                R.string.permission_tutorial_1_title,
                R.string.permission_tutorial_1_subtitle,
                ThemeHelper.getStartResId(),
                R.drawable.permission_tutorial_all_1
        ));

        items.add(new TutorialItem(
                R.string.permission_tutorial_2_title,
                R.string.permission_tutorial_2_subtitle,
                ThemeHelper.getEndResId(),
                R.drawable.permission_tutorial_all_2
        ));

        items.add(new TutorialItem(
                R.string.permission_tutorial_3_title,
                R.string.permission_tutorial_3_subtitle,
                ThemeHelper.getStartResId(),
                R.drawable.permission_tutorial_all_3
        ));

        items.add(new TutorialItem(
                R.string.permission_tutorial_4_title,
                R.string.permission_tutorial_4_subtitle,
                ThemeHelper.getEndResId(),
                R.drawable.permission_tutorial_all_4
                ));

        return items;
    }

    /**
     * Inserts every calendar event and shows a snackbar for success or failure. The button is
     * disabled while it works and re-enabled on both outcomes. The return value tells the caller
     * whether to refresh the label.
     */
    final boolean importToCalendar() {
        binding.tvImport.setEnabled(false);

        List<CalendarEvent> events = getCalendarEvents();

        if (!CalendarHelper.importToCalendar(getActivity(), events)) {
            UIHelper.showSnackBar(binding.getRoot(), getString(R.string.diary_calibration_calendar_add_error));
            binding.tvImport.setEnabled(true);
            return false;
        }

        UIHelper.showSnackBar(binding.getRoot(), getString(R.string.diary_calibration_calendar_added));
        binding.tvImport.setEnabled(true);

        return true;
    }

    /**
     * Leaves recipe unchanged when the fragment has no arguments, so it stays null on a fresh
     * instance.
     */
    public void readRecipeArgument() {
        Bundle extras = getArguments();
        if (extras != null) {
            recipe = new Gson().fromJson(extras.getString(RECIPE_KEY), Recipe.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root and the framework adds it to
        // the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diary, container, false);

        readRecipeArgument();

        // Scoped to this fragment through the injected factory, so the same instance is returned
        // across configuration changes.
        diaryViewModel = ViewModelProviders.of(this, viewModelFactory).get(DiaryViewModel.class);

        binding.setClickListener(new DiaryClickListener() {
            @Override
            public void onCalibrationClicked() {
                navigationController.navigateToStartCalibrationScreen();
            }

            @Override
            public void onImportClicked() {
                // Disabled so repeat taps are ignored until updateImportButton re-enables it at
                // the end of this handler.
                binding.tvImport.setEnabled(false);

                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    // Only the first event is looked up by title; since every event shares that
                    // title, any match is taken to mean the whole set is already in the calendar.
                    Cursor cursor = CalendarHelper.getExistingItemsByTitle(getActivity(), getCalendarEvents().get(0));
                    if (cursor.getCount() > 0) {
                        // Every calibration day was imported, so each one is removed.
                        for (CalendarEvent event : getCalendarEvents()) {
                            CalendarHelper.removeExistingEvent(getActivity(), event);
                        }
                        updateImportButton();
                    } else if (importToCalendar()) {
                        updateImportButton();
                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
                    // OK opens the tutorial using request code REQUEST_PERMISSION_TUTORIAL.
                    UIHelper.createDefaultOkDialog(
                            getContext(),
                            getString(R.string.diary_request_calendar_access),
                            getString(R.string.diary_request_calendar_access_description))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> PermissionHelper.startTutorialActivity((MainActivity) getActivity(), getTutorialItemsForAllPermission(), MainActivity.REQUEST_PERMISSION_TUTORIAL))
                    .show();
                } else {
                    // Reached when permission is missing and no rationale is due, for example on
                    // the first request; read and write calendar access are asked for together
                    // under requestCode.
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                            requestCode
                    );
                }
                // Runs on every branch, so the button is re-enabled even while the dialog or the
                // system prompt is still showing. On the granted branches the label is computed a
                // second time.
                updateImportButton();
            }
        });

        // Must come before updateImportButton and setupCalendar, because it creates a missing
        // schedule and both of them read recipe.getSchedule().
        setupCardTexts();

        updateImportButton();

        ((ToolbarIconInterface) getActivity()).showUpNavigation();
        setShouldCalibrateIndicatorColor();
        setupCalendar();

        return binding.getRoot();
    }

    /**
     * Restores the hamburger icon that onCreateView swapped for up navigation. The host activity
     * must implement ToolbarIconInterface, or both casts fail.
     */
    @Override
    public void onDestroyView() {
        ((ToolbarIconInterface) getActivity()).showHamburgerIcon();
        super.onDestroyView();
    }

    /**
     * Tints the calendar legend's planned marker with the theme's colorPrimaryLight.
     */
    public void setShouldCalibrateIndicatorColor() {
        ImageView calibtationIndicatorImageView = binding.calendar.findViewById(R.id.iv_calendar_description_planned);
        Drawable calibrationIndicatorDrawable = getActivity().getResources().getDrawable(R.drawable.bg_calendar_event);
        // Wrapped so that DrawableCompat.setTint takes effect on every API level.
        calibrationIndicatorDrawable = DrawableCompat.wrap(calibrationIndicatorDrawable);
        DrawableCompat.setTint(calibrationIndicatorDrawable, ThemeHelper.getColor(getActivity(), R.attr.colorPrimaryLight));
        calibtationIndicatorImageView.setBackground(calibrationIndicatorDrawable);
    }

    /**
     * A null recipe goes to the no-argument setScheduleItems; fillCalendar draws only after the
     * items are set.
     */
    public void setupCalendar() {
        CalibrationCalendar calendar = new CalibrationCalendar(getContext(), binding.calendar, CalendarType.FULL);
        if (recipe != null) {
            calendar.setScheduleItems(recipe.getSchedule());
        } else {
            calendar.setScheduleItems();
        }
        calendar.fillCalendar();
    }

    public void setupCardTexts() {
        // A recipe from the arguments may lack a schedule; in that case it is generated from the
        // recipe's length and interval.
        if (recipe.getSchedule() == null) {
            recipe = createRecipeWithSchedule(recipe);
        }

        // Stops at the first calibration entry; if there is none, the card keeps the texts from
        // the layout.
        for (int i = 0; i < recipe.getSchedule().size(); i++) {
            if (recipe.getSchedule().get(i).isCalibrate()) {
                binding.tvDate.setText(recipe.getSchedule().get(0).getDate());
                // The recipe's own title (recipe_<id>), else the general one
                int titleId = getResources().getIdentifier("recipe_" + recipe.getId(), "string", getContext().getPackageName());
                // getIdentifier returns 0 when no such string exists, for example recipe_7 for an
                // id of 7 with no matching resource.
                binding.tvTitle.setText(titleId != 0 ? titleId : R.string.recipe);
                binding.tvDescription.setText(R.string.diary_calibration_time);
                break;
            }
        }
    }

    /**
     * Shows the remove label only when write permission is granted and a calendar entry titled
     * like the first event exists; otherwise it shows the import label. The && short-circuits, so
     * the calendar is queried only when permission is held. Each call logs an analytics event
     * named for the label shown and ends by enabling the button.
     */
    public void updateImportButton() {
        if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
                && CalendarHelper.getExistingItemsByTitle(getActivity(), getCalendarEvents().get(0)).getCount() > 0) {
            binding.tvImport.setText(getString(R.string.diary_remove_from_your_calendar));
            AnalyticsHelper.logEvent(getContext(), "recipes", "remove_from_calendar");
        } else {
            binding.tvImport.setText(getString(R.string.diary_import_to_your_calendar));
            AnalyticsHelper.logEvent(getContext(), "recipes", "import_to_calendar");
        }

        binding.tvImport.setEnabled(true);
    }
}
