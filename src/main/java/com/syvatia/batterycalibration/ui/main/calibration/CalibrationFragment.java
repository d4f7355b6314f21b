/*
 * Runs one battery calibration session on screen, of the type given to the constructor. onCreate
 * starts CalibrationService and onStart binds to it; once connected, calibrate either starts a new
 * session or hands this fragment's views to a session that is paused, in a game or already ended.
 * onPause pauses the session and onResume reattaches it, while unexpected disconnects lead to a
 * few rebinds and then an error dialog. When the service calls onCalibrationFinished, the fragment
 * stores flags, posts the result through the view model, stops the service and moves through a
 * keep-app dialog to recipe setup. A toolbar play-game item, shown when games load, pauses the
 * session and can hand the service to a game fragment, and a Handler loop makes its icon wiggle.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.calendar.CalendarType;
import com.syvatia.batterycalibration.calendar.CalibrationCalendar;
import com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialog;
import com.syvatia.batterycalibration.calibration.CalibrationService;
import com.syvatia.batterycalibration.calibration.CalibrationType;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.ActionHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.ThemeHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentCalibrationBinding;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.calibration.CalibrationRequest;
import com.syvatia.batterycalibration.models.game.Game;
import com.syvatia.batterycalibration.models.recipes.Recipe;
import com.syvatia.batterycalibration.models.recipes.ScheduleItem;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;
import com.syvatia.batterycalibration.ui.main.calibration.clickEvent.CalibrationClickListener;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * The calibration type comes in through the constructor, not an argument bundle; the lint
 * suppression covers that non-default constructor.
 */
@SuppressLint("ValidFragment")
public class CalibrationFragment extends NavigationFragment implements Injectable {

    /**
     * Base of the fragment tag; setTag adds the type name, so a QUICK session gives
     * CalibrationFragmentQUICK.
     */
    public static final String TAG = CalibrationFragment.class.getSimpleName();
    /**
     * Shared by both buttons of the keep-app dialog. The neutral button also stores the
     * do-not-show flag that showKeppAppThenRecipe reads, and either button then goes on to
     * setupRecipe, so recipe setup follows whichever way the dialog is left.
     */
    MaterialDialog.SingleButtonCallback dialogCallback = (dialog, which) -> {
        if (which == DialogAction.NEUTRAL) {
            PersistenceHelper.savePreference("KeepAppDontShow", true);
        }
        dialog.dismiss();
        setupRecipe();
    };
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    @Inject
    MainNavigationController navigationController;
    /**
     * Set in onCreateView; calibrate passes it, with container, to the service so the session
     * works on this fragment's views.
     */
    FragmentCalibrationBinding binding;
    CalibrationViewModel calibrationViewModel;
    CalibrationCalendar calibrationCalendar;
    /**
     * Fixed for the instance; it picks the length preference, the analytics label and the toolbar
     * title.
     */
    final CalibrationType calibrationType;
    private CalibrationService calibrationService;
    /**
     * True only between onServiceConnected and a disconnect or the unbind in onStop; most service
     * calls test it together with calibrationService being non-null.
     */
    private boolean boundedToCalibrationService;
    private MenuItem playGameMenuItem;
    private ViewGroup container;
    private CalibrationService.CreateViewCallback createViewCallback;
    /**
     * Loaded once in onCreate; onCalibrationFinished stores it plus one only while it is below 10,
     * so the saved count stops at 10.
     */
    private int finishedCalibrationCount;
    /**
     * Last non-empty games list from the view model; passed to the play-game dialog, and
     * startAnimation uses its being non-null to decide item visibility.
     */
    private List<Game> onCalibrationGames;
    /**
     * Built lazily by startAnimation as the menu item's action view, and null until the first
     * animation run.
     */
    private ImageView playGameImageView;
    /**
     * Set in onStop so that a disconnect after the deliberate unbind does not start the rebind
     * loop.
     */
    private boolean onStop = false;
    /**
     * Set once a game fragment takes over the session; onDestroy then leaves the service running
     * for it.
     */
    private boolean startGame = false;
    private boolean isCalibrationEnded = false;
    /**
     * Bound to the looper of the thread that builds the fragment. It drives the icon animation
     * loop, and removeMessages(0) clears its pending posts because posted Runnables carry what 0.
     */
    private Handler handler = new Handler();
    /**
     * Stops a second play-game dialog from stacking on the first; both dialog callbacks clear it.
     */
    private boolean isPlayGameDialogVisible = false;
    private Boolean isNavigatedToRecipes = false;
    /**
     * Built in onCreate and used to start, bind and stop the same service.
     */
    private Intent calibrationServiceIntent;
    /**
     * The first successful connection calls calibrate, which now finds a live binder and starts or
     * reattaches the session.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            boundedToCalibrationService = true;
            // The binder is the service's local type, so it gives the service instance directly.
            CalibrationService.LocalBinder binder = (CalibrationService.LocalBinder) service;
            calibrationService = binder.getCalibrationServiceInstance();
            calibrate(binding, container);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            boundedToCalibrationService = false;
            calibrationService = null;
            // Only disconnects while the fragment is not stopped are retried. Counts 1 to 4
            // rebind; the fifth disconnect since the last onStart makes the count 5, which fails
            // the below-5 test and shows the error dialog.
            if (!onStop) {
                reconnectCount++;
                if (reconnectCount < 5) {
                    boundToCalibrationService();
                } else {
                    calibrationErrorExit();
                }
            }
        }
    };
    /**
     * Reset to 0 in each onStart, so the retry limit applies per start.
     */
    private int reconnectCount;

    public CalibrationFragment(CalibrationType calibrationType) {
        this.calibrationType = calibrationType;
        setTag();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. With no activity nothing can be
     * bound, so the error dialog is shown.
     */
    private void boundToCalibrationService() {
        FragmentActivity activity = getActivity();
        if (activity != null)
            activity.bindService(calibrationServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        else
            calibrationErrorExit();
    }

    /**
     * Without a usable binder this only asks for a bind; onServiceConnected calls back here, so
     * the second pass finds the service set.
     */
    private void calibrate(FragmentCalibrationBinding binding, ViewGroup container) {
        if (!boundedToCalibrationService || calibrationService == null) {
            boundToCalibrationService();
        } else {
            // Any of these three means a session already exists, so only the binding, container
            // and finish callback are handed to the service. Otherwise a new session of this type
            // is started, given the activity's monetization and the play-game item. Without a
            // MainActivity nothing is started.
            if (calibrationService.isPaused() || calibrationService.isGameStarted() || isCalibrationEnded) {
                calibrationService.updateReferences(binding, container, this::onCalibrationFinished);
            } else {
                MainActivity mainActivity = ((MainActivity) getActivity());
                if (mainActivity != null)
                    calibrationService.startCalibration(calibrationType, mainActivity.getMonetization(), binding, container, this::onCalibrationFinished, playGameMenuItem);
            }
        }
    }

    /**
     * The dialog can't be cancelled, so the user leaves only through OK, which goes home.
     */
    private void calibrationErrorExit() {
        UIHelper.createDefaultOkDialog(getContext(), R.string.start_calibration_fail_title, R.string.start_calibration_fail_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        navigationController.navigateToHome()
                ).setCancelable(false)
                .show();
    }

    @NonNull
    private Animation getAnimation() {
        // Swings from -15 to 15 degrees around the view's centre (pivot at half its own width and
        // height). Each sweep lasts 150 ms and repeats until cleared, so the 600 ms window in
        // startAnimation holds four sweeps.
        final Animation playGameAnimation = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        playGameAnimation.setDuration(150);
        playGameAnimation.setRepeatCount(Animation.INFINITE);
        return playGameAnimation;
    }

    /**
     * Null before the first connection and after a disconnect.
     */
    public CalibrationService getCalibrationService() {
        return calibrationService;
    }

    @NonNull
    private CalibrationPlayGameDialog getCalibrationPlayGameDialog() {
        // Leaving without a game resumes the paused session through resumeCalibration(10) if still
        // bound, and picking a game goes to startGame. Both log the choice and clear the visible
        // flag, so the item can open the dialog again.
        return new CalibrationPlayGameDialog(getContext(), new CalibrationPlayGameDialog.StarGameDialogClosedCallback() {
            @Override
            public void onNoGameClose() {
                AnalyticsHelper.logEvent(getContext(), "games", "play_from_calibration", "leave");
                if (boundedToCalibrationService && calibrationService != null)
                    calibrationService.resumeCalibration(10);
                isPlayGameDialogVisible = false;
            }

            @Override
            public void onPlayGame(String label) {
                AnalyticsHelper.logEvent(getContext(), "games", "play_from_calibration", label);
                // The chosen label is also what startGame passes on as the game URL.
                startGame(label);
                isPlayGameDialogVisible = false;
            }
        });
    }

    @Override
    public int getTitleId() {
        return R.string.calibration_title;
    }

    private void initClickListener() {
        this.binding.setClickListener(new CalibrationClickListener() {
            @Override
            public void endCalibration() {
                if (!PersistenceHelper.loadPreference("AppRated", false)) {
                    Context context = getContext();
                    if (context != null) {
                        final ImageView rateFiveStars = new ImageView(context);
                        rateFiveStars.setImageResource(R.drawable.ratefivestars);
                        // 10 dp of top padding separates the image from the dialog title.
                        int dp = UIHelper.convertDpToPx(10);
                        rateFiveStars.setPadding(0, dp, 0, 0);

                        new AlertDialog.Builder(context)
                                .setTitle(R.string.rate_the_app)
                                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                                    AnalyticsHelper.logEvent(context, "calibration", "rate", "cancel");
                                    navigationController.navigateToHome();
                                    dialog.dismiss();
                                })
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                    AnalyticsHelper.logEvent(context, "calibration", "rate", "ok");
                                    ActionHelper.openPackageInPlayStore(getActivity(), context.getPackageName(), true);
                                    PersistenceHelper.savePreference("AppRated", true);
                                    navigationController.navigateToHome();
                                    dialog.dismiss();
                                })
                                .setView(rateFiveStars)
                                .show();
                    }
                } else {
                    navigationController.navigateToHome();
                }
            }

            @Override
            public boolean isNotificationEnabled() {
                // This screen always answers false to the binding.
                return false;
            }
        });
    }

    /**
     * A recipe counts as finished from the day after its last calibration item. The loop keeps the
     * index of the last item whose isCalibrate is true, or 0 when none is, in which case the first
     * item's date is used. The schedule must not be empty, since get on an empty list throws.
     */
    final boolean isRecipeCompleted(List<ScheduleItem> schedule) {
        int indexOfLastItem = 0;
        for (int i = 0; i < schedule.size(); i++) {
            if (schedule.get(i).isCalibrate()) {
                indexOfLastItem = i;
            }
        }
        DateTime lastItemDateTime = schedule.get(indexOfLastItem).getDateTime();
        // Example: a last calibration item on day 4 at 18:00 gives midnight of day 5. On day 4
        // today's midnight is earlier, so the recipe stays active; from day 5 on it counts as
        // completed.
        long recipeDate = lastItemDateTime.plusDays(1).withTimeAtStartOfDay().getMillis();
        long currentTime = DateTime.now().withTimeAtStartOfDay().getMillis();

        if (recipeDate <= currentTime) {
            // Completion drops the device's recipe and resets the stored id to 0, so setupRecipe
            // later sees no recipe.
            PersistenceHelper.savePreference("Device has recipe", false);
            PersistenceHelper.savePreference("Device recipe id", 0);
            PersistenceHelper.savePreference("Default recipe completed", true);
        } else {
            PersistenceHelper.savePreference("Device has recipe", true);
            PersistenceHelper.savePreference("Default recipe completed", false);
        }

        // The result is read back from the flag just written, not taken from the comparison.
        return PersistenceHelper.loadPreference("Default recipe completed", false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The item shows only for a successful, non-empty games list. Any other result hides it
        // and leaves onCalibrationGames at its previous value.
        calibrationViewModel.getOnCalibrationGames().observe(this, resource -> {
            boolean show = false;
            if (resource != null && resource.status == Status.SUCCESS && resource.data != null && !resource.data.isEmpty()) {
                onCalibrationGames = resource.data;
                show = true;
            }
            setMenuItemsVisibility(show);
        });
        // Stores whether the device has a recipe and its id. The observer removes itself after a
        // SUCCESS with data or an ERROR; any other result returns early and keeps waiting.
        calibrationViewModel.getRecipeByDeviceId().observe(CalibrationFragment.this, recipeResource -> {
            if (recipeResource.status == Status.SUCCESS && recipeResource.data != null) {
                PersistenceHelper.savePreference("Device has recipe", true);
                PersistenceHelper.savePreference("Device recipe id", recipeResource.data.getId().intValue());
            } else if (recipeResource.status == Status.ERROR) {
                PersistenceHelper.savePreference("Device has recipe", false);
            } else {
                return;
            }

            calibrationViewModel.getRecipeByDeviceId().removeObservers(CalibrationFragment.this);
        });
    }

    public void onBackPressed() {
        // Pausing first keeps the session from running on while the exit dialog is open.
        if (calibrationService != null)
            calibrationService.pauseCalibration();

        // After the session has ended, back goes straight home and clears the push flag.
        if (isCalibrationEnded) {
            playGameImageView.setVisibility(View.GONE);
            PersistenceHelper.savePreference("After push calibration", false);
            navigationController.navigateToHome();
        } else {
            // Mid-session, continue and cancel both resume through resumeCalibration(500). Exit
            // logs a cancel, stops the service so the session ends, clears the push flag and goes
            // home.
            UIHelper.createDialog(getContext(), R.string.calibration_in_progress, R.string.calibration_in_progress_exit_message)
                    .setPositiveButton(R.string.calibration_continue, (dialog, which) -> {
                        dialog.dismiss();
                        if (calibrationService != null)
                            calibrationService.resumeCalibration(500);
                    })
                    .setNegativeButton(R.string.standard_exit, (dialog, which) -> {
                        AnalyticsHelper.logEvent(calibrationType == CalibrationType.QUICK
                                        ? getContext() : getContext(), "calibration",
                                calibrationType == CalibrationType.QUICK
                                        ? "regular" : "premium", "cancel");
                        FragmentActivity activity = getActivity();
                        if (activity != null)
                            activity.stopService(calibrationServiceIntent);
                        PersistenceHelper.savePreference("After push calibration", false);
                        navigationController.navigateToHome();
                    }).setOnCancelListener(dialog -> {
                        if (calibrationService != null)
                            calibrationService.resumeCalibration(500);
                    }).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The service is started here, before onStart binds to it. Being started as well as bound,
        // it outlives the unbind in onStop and ends only through stopService.
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logEvent(calibrationType == CalibrationType.QUICK ? getContext() : getContext(), "calibration",
                calibrationType == CalibrationType.QUICK ? "regular" : "premium",
                "start");

        // Any running instance is stopped before the new start. From Android O the foreground
        // start is used, as the platform requires there.
        calibrationServiceIntent = new Intent(getContext(), CalibrationService.class);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            calibrationErrorExit();
        } else {
            // The play-game item lives in the activity's toolbar menu; it stays hidden until games
            // arrive.
            playGameMenuItem = ((MainActivity) activity).getActionBarMenu().findItem(R.id.toolbar_play_game);
            setMenuItemsVisibility(false);
            activity.stopService(calibrationServiceIntent);

            //noinspection AndroidLintNewApi
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                activity.startForegroundService(calibrationServiceIntent);
            else
                activity.startService(calibrationServiceIntent);

            finishedCalibrationCount = PersistenceHelper.loadPreference("Finished calibration count", 0);
        }
        // Keeps the screen on for the session; onDestroy clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for calibrate, which hands it to the service along with the binding.
        this.container = container;
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_calibration, container, false);
        calibrationViewModel = ViewModelProviders.of(this, viewModelFactory).get(CalibrationViewModel.class);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((ToolbarIconInterface) activity).showUpNavigation();
        }

        initClickListener();

        // The three-week calendar starts hidden and is shown only when a recipe with an unfinished
        // schedule arrives.
        calibrationCalendar = new CalibrationCalendar(getContext(), binding.calendar, CalendarType.THREE_WEEKS);
        calibrationCalendar.hideCalendar(true);
        calibrationViewModel.getRecipeByIdAndDeviceId(PersistenceHelper.loadPreference("Android ID", ""))
                .observe(this, d -> {
                    if (d != null && d.data != null) {
                        List<ScheduleItem> lRecipeItem = d.data.getSchedule();
                        // A finished recipe hides the calendar and clears the view model's
                        // recipes. A null schedule takes the else branch and is set on the
                        // calendar as it is.
                        if (lRecipeItem != null && isRecipeCompleted(lRecipeItem)) {
                            calibrationCalendar.hideCalendar(true);
                            calibrationViewModel.clearRecipes();
                        } else {
                            calibrationCalendar.hideCalendar(false);
                            calibrationCalendar.setScheduleItems(lRecipeItem);
                            calibrationCalendar.fillCalendar();
                        }
                    }
                });

        // Lets a caller that registered before view creation act once the binding exists.
        if (createViewCallback != null)
            createViewCallback.onViewCreated();

        ImageView planned = binding.calendar.findViewById(R.id.iv_calendar_description_planned);
        if (activity != null) {
            // The planned-event legend shape is tinted with the theme's colorPrimaryLight;
            // DrawableCompat.wrap gives a drawable that takes the tint on older platforms too.
            Drawable drawable = DrawableCompat.wrap(activity.getResources().getDrawable(R.drawable.bg_calendar_event));
            DrawableCompat.setTint(drawable, ThemeHelper.getColor(activity, R.attr.colorPrimaryLight));
            planned.setBackground(drawable);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The item is hidden and the menu rebuilt without it.
        setMenuItemsVisibility(false);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // While a game fragment holds the session, the service keeps running; otherwise it is
            // stopped here.
            if (calibrationServiceIntent != null && !startGame) {
                activity.stopService(calibrationServiceIntent);
                Log.e("calibration", "service destroyed");
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.invalidateOptionsMenu();
        }
        // Drops the pending animation posts so no loop runs after destruction.
        handler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Called by the service when the session ends. It stores the calibrated flags, hides the
     * activity's nav items, logs the finish, updates the count, posts the result, scrolls to the
     * bottom, stops the service and then shows the keep-app dialog.
     */
    private void onCalibrationFinished() {
        PersistenceHelper.savePreference("Session calibrated", true);
        PersistenceHelper.savePreference("Calibrated", true);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = ((MainActivity) activity);
            mainActivity.hideNavItems();
        }

        AnalyticsHelper.logEvent(calibrationType == CalibrationType.QUICK ? getContext() : getContext(), "calibration",
                calibrationType == CalibrationType.QUICK ? "regular" : "premium",
                "finish");

        // Example: a loaded 3 saves 4, and a loaded 10 saves nothing, so the count stays at 10.
        if (finishedCalibrationCount < 10) {
            PersistenceHelper.savePreference("Finished calibration count", finishedCalibrationCount + 1);
        }

        // Set early, so later calls see an ended session: calibrate reattaches instead of
        // starting, back goes home and the play-game item opens the games list.
        isCalibrationEnded = true;
        int calibrationLength;
        // Any type but QUICK uses the full length preference and the premium label. The push event
        // is logged only when the session came from a push, and the flag is cleared just after.
        switch (calibrationType) {
            case QUICK:
                calibrationLength = PersistenceHelper.loadPreference(PersistenceConstants.QUICK_CALIBRATION_LENGTH, PersistenceConstants.QUICK_CALIBRATION_DEFAULT_LENGTH);
                if (PersistenceHelper.loadPreference("After push calibration", false))
                    AnalyticsHelper.logEvent(getContext(), "push_notification", "finished_calibration", "regular");
                break;
            default:
                calibrationLength = PersistenceHelper.loadPreference(PersistenceConstants.FULL_CALIBRATION_LENGTH, PersistenceConstants.FULL_CALIBRATION_DEFAULT_LENGTH);
                if (PersistenceHelper.loadPreference("After push calibration", false))
                    AnalyticsHelper.logEvent(getContext(), "push_notification", "finished_calibration", "premium");
                break;
        }
        PersistenceHelper.savePreference("After push calibration", false);
        // The request carries the type name and the stored length as a string.
        calibrationViewModel.postCalibration(new CalibrationRequest(calibrationType.toString(), Integer.toString(calibrationLength)));

        final NestedScrollView nestedScrollView = binding.calibrationFragmentScrollView;
        // Posting runs the scroll after the pending layout pass, so getHeight gives the laid-out
        // height.
        nestedScrollView.post(() -> nestedScrollView.smoothScrollTo(0, nestedScrollView.getHeight()));

        // Only a service in game mode is told that the session has finished.
        if (boundedToCalibrationService && calibrationService != null && calibrationService.isCalibrationInGameMode()) {
            calibrationService.setCalibrationFinished(true);
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            fragmentActivity.stopService(calibrationServiceIntent);
        }

        showKeppAppThenRecipe();
    }

    @Override
    public void onPause() {
        // Pausing here pairs with onResume, which reattaches a paused session through calibrate.
        if (boundedToCalibrationService && calibrationService != null) {
            calibrationService.pauseCalibration();
        }
        setMenuItemsVisibility(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity activity = (MainActivity) getActivity();
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        // The title follows the calibration type.
        if (calibrationType == CalibrationType.QUICK)
            actionBar.setTitle(R.string.start_quick_calibration);
        else
            actionBar.setTitle(R.string.start_full_calibration);

        // Same visibility rule as in onActivityCreated, registered again on each resume.
        calibrationViewModel.getOnCalibrationGames().observe(this, resource -> {
            boolean show = false;
            if (resource != null && resource.status == Status.SUCCESS && resource.data != null && !resource.data.isEmpty()) {
                onCalibrationGames = resource.data;
                show = true;
            }
            setMenuItemsVisibility(show);
        });
        // An ended session shows its end section again when the screen returns.
        if (isCalibrationEnded)
            binding.calibrationEndRoot.setVisibility(View.VISIBLE);
        isNavigatedToRecipes = false;
        // A session paused by onPause or a dialog gets this fragment's views again through
        // calibrate's reattach branch.
        if (boundedToCalibrationService && calibrationService != null && calibrationService.isPaused())
            calibrate(binding, container);

        redrawOptionsMenu();
    }

    /**
     * Rebuilds the toolbar menu and restarts the wiggle loop. Earlier posts are dropped first, so
     * only one loop runs, and the first wiggle comes 2 s later.
     */
    private void redrawOptionsMenu() {
        if (null != getActivity()) {
            getActivity().invalidateOptionsMenu();
        }
        handler.removeMessages(0);
        handler.postDelayed(this::startAnimation, 2000);
    }

    private void setDefaultRecipe() {
        // Attaches recipe 1 to this device, and both outcomes store the has-recipe flag and id 1.
        calibrationViewModel.attachRecipeToDevice(PersistenceHelper.loadPreference("Android ID", ""), 1, new ApiResponseCallback<Void>() {
            @Override
            public void onFailure(String errorMessage) {
                Log.e("Attach recipe", "Attach recipe to device failed with: " + errorMessage);

                // On failure the calendar and end section are shown anyway, the view scrolls down,
                // and once the recipe loads it goes to setCalibrated with 100 and the session
                // title.
                PersistenceHelper.savePreference("Device has recipe", true);
                PersistenceHelper.savePreference("Device recipe id", 1);

                calibrationCalendar.hideCalendar(false);
                binding.calibrationEndRoot.setVisibility(View.VISIBLE);
                final NestedScrollView nestedScrollView = binding.calibrationFragmentScrollView;
                nestedScrollView.post(() -> nestedScrollView.smoothScrollTo(0, nestedScrollView.getHeight()));

                calibrationViewModel.getRecipeByDeviceId().observe(CalibrationFragment.this, recipeResource -> {
                    if (recipeResource.status == Status.SUCCESS && recipeResource.data != null) {
                        calibrationViewModel.setCalibrated(recipeResource.data, 100, getString(calibrationType == CalibrationType.FULL
                                ? R.string.start_full_calibration : R.string.start_quick_calibration));
                    }
                });
            }

            @Override
            public void onSuccess(Void data) {
                PersistenceHelper.savePreference("Device has recipe", true);
                PersistenceHelper.savePreference("Device recipe id", 1);

                Log.d("Attach recipe", "Attach recipe to device was successful");
                // On success the recipe is loaded and shown in the calendar unless its schedule
                // has already finished. Data that is null leaves everything as it is.
                calibrationViewModel.getRecipeByDeviceId().observe(CalibrationFragment.this, d -> {
                    if (d.data != null) {
                        List<ScheduleItem> recipeItem = d.data.getSchedule();
                        if (recipeItem != null && isRecipeCompleted(recipeItem)) {
                            calibrationCalendar.hideCalendar(true);
                            calibrationViewModel.clearRecipes();
                        } else {
                            calibrationCalendar.hideCalendar(false);
                            calibrationCalendar.setScheduleItems(recipeItem);
                            calibrationCalendar.fillCalendar();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start resets the retry count and binds; the session itself starts in
        // onServiceConnected.
        reconnectCount = 0;
        boundToCalibrationService();
    }

    @Override
    public void onStop() {
        onStop = true;
        // Unbinding doesn't stop the started service, so the session lives on until stopService.
        if (boundedToCalibrationService) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.unbindService(serviceConnection);
            boundedToCalibrationService = false;
        }
        super.onStop();
    }

    /**
     * Does nothing while the item is not yet found. Hiding also removes the click listener, and
     * the listener returns false, so the menu goes on with its normal handling.
     */
    private void setMenuItemsVisibility(boolean visible) {

        if (playGameMenuItem == null) {
            return;
        }

        if (visible) {
            playGameMenuItem.setVisible(true);
            playGameMenuItem.setOnMenuItemClickListener(item -> {
                showCalibrationPlayGameDialog();
                return false;
            });
        } else {
            playGameMenuItem.setVisible(false);
            playGameMenuItem.setOnMenuItemClickListener(null);
        }
    }

    private void setupRecipe() {
        // The end section is shown first; then either a recipe is chosen or the existing one is
        // loaded.
        binding.calibrationEndRoot.setVisibility(View.VISIBLE);

        // With no recipe, a dialog that can't be cancelled offers a personalized recipe or the
        // default one. Personalized goes to the battery health screen unless Measured is stored,
        // and to the health log if it is; default runs setDefaultRecipe.
        if (!PersistenceHelper.loadPreference("Device has recipe", false)) {
            calibrationCalendar.hideCalendar(true);

            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_recipe, null);
            UIHelper.createDialog(getContext(), R.string.select_recipe_after_calibration_title)
                    .setPositiveButton(getString(R.string.select_recipe_after_calibration_personalized), (dialog, which) -> {
                        dialog.dismiss();
                        if (!PersistenceHelper.loadPreference("Measured", false)) {
                            navigationController.navigateToBatteryHealthFragment(1, true);
                        } else {
                            navigationController.navigateToHealthLogCommon();
                        }
                        isNavigatedToRecipes = true;
                    })
                    .setNeutralButton(getString(R.string.select_recipe_after_calibration_default), (dialog, which) -> {
                        dialog.dismiss();
                        setDefaultRecipe();
                    })
                    .setView(view).setCancelable(false).show();
        } else {

            // With a recipe, the loaded recipe goes to setCalibrated with 100 and the session
            // title.
            calibrationViewModel.getRecipeByDeviceId().observe(this, d -> {
                if (d.status == Status.SUCCESS && d.data != null) {
                    calibrationViewModel.setCalibrated(d.data, 100, getString(calibrationType == CalibrationType.FULL
                            ? R.string.start_full_calibration : R.string.start_quick_calibration));
                }
            });
        }
    }

    private void showCalibrationPlayGameDialog() {
        // With no context or with the dialog already up, the tap is ignored.
        if (getContext() == null || isPlayGameDialogVisible)
            return;
        isPlayGameDialogVisible = true;
        // Once calibration has ended, the games list opens instead, since there is no session left
        // to pause. The flag is cleared again right away on this path.
        if (isCalibrationEnded) {
            navigationController.navigateToGames();
            isPlayGameDialogVisible = false;
        } else {
            // Mid-session, the tap is logged, the session paused and the dialog lists the games
            // from the last successful load.
            AnalyticsHelper.logEvent(calibrationType == CalibrationType.QUICK
                            ? getContext() : getContext(), "calibration",
                    calibrationType == CalibrationType.QUICK
                            ? "regular" : "premium", "game");

            if (boundedToCalibrationService && calibrationService != null) {
                calibrationService.pauseCalibration();
            }

            getCalibrationPlayGameDialog().showDialog(onCalibrationGames);
        }
    }

    private void showKeppAppThenRecipe() {
        // Recipe setup runs directly once the do-not-show choice has been stored.
        if (!PersistenceHelper.loadPreference("KeepAppDontShow", false)) {
            new MaterialStyledDialog.Builder(getActivity())
                    .setTitle(R.string.keep_on_device_title)
                    .setDescription(R.string.keep_on_device_description)
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setPositiveText(android.R.string.ok)
                    .setNeutralText(R.string.keep_on_device_do_not_show)
                    .setHeaderColor(ThemeHelper.getPrimaryResId())
                    .onPositive(dialogCallback)
                    .onNeutral(dialogCallback)
                    .show();
        } else {
            setupRecipe();
        }
    }

    private void startAnimation() {
        if (null == getContext()) {
            return;
        }
        // The view is kept across runs, so later runs only restart the animation. After a menu
        // rebuild, the fresh item is fetched, handed to the service and given an ImageView with
        // the same icon as its action view, which takes taps itself and opens the dialog.
        if (null == playGameImageView) {
            playGameMenuItem = ((MainActivity) getActivity()).getActionBarMenu().findItem(R.id.toolbar_play_game);
            // redrawOptionsMenu built the menu anew, so the new item is shown by the games rule too.
            setMenuItemsVisibility(onCalibrationGames != null);
            if (boundedToCalibrationService && calibrationService != null)
                calibrationService.setPlayGameButton(playGameMenuItem);
            playGameImageView = new ImageView(getContext());
            playGameImageView.setImageDrawable(playGameMenuItem.getIcon());
            playGameImageView.setPadding(UIHelper.convertDpToPx(12), 0, UIHelper.convertDpToPx(12), 0);
            playGameImageView.setOnClickListener((view) -> showCalibrationPlayGameDialog());
            playGameMenuItem.setActionView(playGameImageView);
        }
        playGameImageView.startAnimation(getAnimation());
        // Each wiggle lasts 600 ms, then stopAnimation waits 5 s before the next, so the loop
        // repeats every 5.6 s.
        handler.postDelayed(() -> stopAnimation(playGameImageView), 600);
    }

    private void startGame(String gameUrl) {
        // Works only while bound. The flag keeps onDestroy from stopping the service, the game
        // fragment gets the service and the URL, and navigation happens before the service is told
        // to play in that fragment.
        if (boundedToCalibrationService && calibrationService != null) {

            startGame = true;
            GameWhileCalibrationFragment gameWhileCalibrationFragment = new GameWhileCalibrationFragment();
            gameWhileCalibrationFragment.setCalibrationService(calibrationService);
            gameWhileCalibrationFragment.setGameUrl(gameUrl);

            navigationController.navigateToFragment(gameWhileCalibrationFragment, true);

            calibrationService.playGame(gameWhileCalibrationFragment);
        }
    }

    private void stopAnimation(ImageView view) {
        // Ends the wiggle and schedules the next one, which keeps the loop going.
        view.clearAnimation();
        handler.postDelayed(this::startAnimation, 5000);
    }

    /**
     * Only used in onCreateView, so a callback set after the view exists is never called.
     */
    public void setCreateViewCallback(CalibrationService.CreateViewCallback createViewCallback) {
        this.createViewCallback = createViewCallback;
    }

    @Override
    public String setTag() {
        // The constructor calls this but drops the returned name.
        return TAG + calibrationType.name();
    }
}
