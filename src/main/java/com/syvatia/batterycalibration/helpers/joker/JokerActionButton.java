/*
 * A button that offers the user's next suggested step, worked out from a chain of stored boolean
 * preferences. initJokerButton reads those preferences to pick the current JokerAction, then sets
 * visibility, text and the click handler from it, and each constructor calls it. Each click
 * handler logs an analytics event, saves its step's flag, navigates through the hosting
 * MainActivity and calls initJokerButton again, so the button moves on to the next step. The
 * context given to the constructor must be a MainActivity for the handlers that cast it.
 */
package com.syvatia.batterycalibration.helpers.joker;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.ActionHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.ui.main.MainActivity;

public class JokerActionButton extends AppCompatButton implements JokerClickListener
{

    /**
     * Kept so the click handlers can cast it to MainActivity and reach its navigationController.
     */
    private Context context;
    /**
     * Current stage, set by setJokerStatus; every constructor fills it through initJokerButton
     * before any switch reads it.
     */
    private JokerAction jokerAction;


    public JokerActionButton(Context context)
    {
        super(context);
        this.context = context;
        initJokerButton();
    }

    public JokerActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initJokerButton();
    }

    public JokerActionButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initJokerButton();
    }


    /**
     * The text names the step after the stored one, e.g. CALIBRATED shows the health-check label;
     * HIDE and PLAYED leave the text untouched, since the button is gone in those stages.
     */
    private void setButtonText()
    {
        switch (jokerAction)
        {
            case CALIBRATED:
                setText(R.string.joker_health_check);
                break;

            case HEALTH_CHECKED:
                setText(R.string.joker_rate);
                break;

            case RATED:
                setText(R.string.joker_documents);
                break;

            case DOCUMENTS:
                setText(R.string.joker_collaborate);
                break;

            case COLLABORATED:
                setText(R.string.joker_play);
                break;
        }
    }

    /**
     * HIDE and PLAYED hide the button and log an empty event; the other stages log which step is
     * shown and, apart from DOCUMENTS, make the button visible.
     */
    private void setButtonVisibility()
    {
        switch (jokerAction)
        {
            case HIDE:
            case PLAYED:
                AnalyticsHelper.logEvent(getContext(), "joker", "empty");
                setVisibility(GONE);
                break;

            default:
                switch (jokerAction)
                {
                    case CALIBRATED:
                        AnalyticsHelper.logEvent(getContext(), "joker", "health_check", "shown");
                        break;

                    case HEALTH_CHECKED:
                        AnalyticsHelper.logEvent(getContext(), "joker", "rate", "shown");
                        break;

                    case RATED:
                        AnalyticsHelper.logEvent(getContext(), "joker", "documents", "shown");
                        break;

                    case DOCUMENTS:
                        // Visibility is left unchanged in this state
                        AnalyticsHelper.logEvent(getContext(), "joker", "health_check", "shown");
                        return;

                    case COLLABORATED:
                        AnalyticsHelper.logEvent(getContext(), "joker", "game", "shown");
                        break;
                }

                setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Walks the flags in order and stops at the first one that is not set, so a later flag counts
     * only when all earlier ones are set. Example: Calibrated and Health checked true, AppRated
     * false gives HEALTH_CHECKED, even if Documents shown is true.
     */
    private void setJokerStatus()
    {
        // Each load defaults to false, so HIDE is the result when Calibrated is missing or false.
        jokerAction = JokerAction.HIDE;
        boolean calibrated = PersistenceHelper.loadPreference("Calibrated", false);
        if(calibrated)
        {
            jokerAction = JokerAction.CALIBRATED;
            boolean healthChecked = PersistenceHelper.loadPreference("Health checked", false);
            if(healthChecked)
            {
                jokerAction = JokerAction.HEALTH_CHECKED;
                boolean appRated = PersistenceHelper.loadPreference("AppRated", false);
                if(appRated)
                {
                    jokerAction = JokerAction.RATED;
                    boolean documentShown = PersistenceHelper.loadPreference("Documents shown", false);
                    if(documentShown)
                    {
                        jokerAction = JokerAction.DOCUMENTS;
                        boolean collaborated = PersistenceHelper.loadPreference("Collaborated", false);
                        if(collaborated)
                        {
                            jokerAction = JokerAction.COLLABORATED;
                            boolean played = PersistenceHelper.loadPreference("Played", false);
                            if(played)
                                jokerAction = JokerAction.PLAYED;
                        }
                    }
                }
            }
        }

    }

    /**
     * The listener reads jokerAction on each click, so it follows later stage changes; in HIDE and
     * PLAYED a click does nothing.
     */
    private void setOnClick()
    {
        setOnClickListener(v ->
        {
            switch (jokerAction)
            {
                case CALIBRATED:
                    onHealthCheckClicked();
                    break;

                case HEALTH_CHECKED:
                    onRateClicked();
                    break;

                case RATED:
                    onDocumentsClicked();
                    break;

                case DOCUMENTS:
                    onCollaborateClicked();
                    break;

                case COLLABORATED:
                    onPlayClicked();
                    break;
            }
        });
    }

    /**
     * Returns the stage picked by the most recent initJokerButton call.
     */
    public JokerAction getJokerStatus()
    {
        return jokerAction;
    }

    /**
     * Order matters: the status must be set first, because the other three steps switch on
     * jokerAction. Calling this again re-reads the preferences and replaces the click listener.
     */
    public void initJokerButton()
    {
        setJokerStatus();
        setButtonVisibility();
        setButtonText();
        setOnClick();
    }

    @Override
    public void onCollaborateClicked()
    {
        AnalyticsHelper.logEvent(getContext(), "joker", "collaborate", "clicked");
        // Saving the flag before initJokerButton moves the stage to COLLABORATED, so the button
        // then offers play.
        PersistenceHelper.savePreference("Collaborated", true);
        ((MainActivity) context).navigationController.navigateToImprovementsFragment();
        initJokerButton();
    }

    @Override
    public void onDocumentsClicked()
    {
        AnalyticsHelper.logEvent(getContext(), "joker", "documents", "clicked");
        PersistenceHelper.savePreference("Documents shown", true);
        ((MainActivity) context).navigationController.navigateToDocumentsFragment();
        initJokerButton();
    }

    @Override
    public void onHealthCheckClicked()
    {
        AnalyticsHelper.logEvent(getContext(), "joker", "health_check", "clicked");
        PersistenceHelper.savePreference("Health checked", true);
        // Health checked is saved first, so the stage advances whichever way this goes. The
        // destination depends on the separate Measured flag: battery health when nothing has been
        // measured yet, otherwise start measuring.
        if (!PersistenceHelper.loadPreference("Measured", false))
            ((MainActivity)context).navigationController.navigateToBatteryHealthFragment(0);
        else
            ((MainActivity) context).navigationController.navigateToStartMeasuringFragment();
        initJokerButton();
    }

    @Override
    public void onPlayClicked()
    {
        AnalyticsHelper.logEvent(getContext(), "joker", "game", "clicked");
        // Once Played is saved, initJokerButton yields PLAYED, and the button hides itself.
        PersistenceHelper.savePreference("Played", true);
        ((MainActivity)context).navigationController.navigateToGames();
        initJokerButton();
    }

    @Override
    public void onRateClicked()
    {
        AnalyticsHelper.logEvent(getContext(), "joker", "rate", "clicked");
        // Uses the static MainActivity.INSTANCE rather than the stored context. AppRated is saved
        // right after the store page is opened, whatever the user does there.
        ActionHelper.openPackageInPlayStore(MainActivity.INSTANCE, getContext().getPackageName(), true);
        PersistenceHelper.savePreference("AppRated", true);
        initJokerButton();

    }
}
