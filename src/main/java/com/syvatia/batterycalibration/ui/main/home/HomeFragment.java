/*
 * Shows the home screen: battery readings, an update card, calibration and remove-ads buttons, and
 * first-run guide overlays. onCreateView inflates the binding, obtains HomeViewModel through the
 * injected factory and wires the click handlers. onResume then either consumes a one-shot
 * preference flag and shows the flipper's second child, or fills the battery fields and, once ads
 * are decided, shows the guides. Most decisions are read from and written back to
 * PersistenceHelper preferences, several of which HomeViewModel also reads. The injected factory
 * must be set before onCreateView runs, because that method uses it to build the view model.
 */
package com.syvatia.batterycalibration.ui.main.home;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentStatus;
import com.evbevan.monetization_android.AdMob.AdMobConsentHelper;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.ActionHelper;
import com.syvatia.batterycalibration.common.helpers.PermissionHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentHomeBinding;
import com.syvatia.batterycalibration.helpers.BatteryHelper;
import com.syvatia.batterycalibration.helpers.joker.JokerAction;
import com.syvatia.batterycalibration.models.version.ApplicationVersionType;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;
import com.syvatia.batterycalibration.ui.main.home.clickEvent.HomeScreenClickListener;

import java.util.ArrayList;

import javax.inject.Inject;

public class HomeFragment extends NavigationFragment implements Injectable {
  private static final String TAG="HomeFragment";

  @Inject
  ViewModelProvider.Factory viewModelFactory;

  @Inject
  MainNavigationController navigationController;

  FragmentHomeBinding binding;
  HomeViewModel viewModel;
  boolean measured=false;
  /**
   * Joker status captured when the view is created; the layout listener compares against this
   * value, which is never updated inside the listener.
   */
  JokerAction lastJokerStatus=null;

  /**
   * Records the joker status now; a later layout pass that shows RATED after HEALTH_CHECKED (the
   * rate step) unlocks the rating achievement.
   */
  private void checkIfJokerButtonRatedClicked(){
    binding.buttonJoker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v,int left,int top,int right,
                                 int bottom,int oldLeft,int oldTop,int oldRight,int oldBottom){
        Log.d("joker changed","check");
        if (binding.buttonJoker.getJokerStatus()==JokerAction.RATED&&lastJokerStatus ==JokerAction.HEALTH_CHECKED){
          viewModel.unlockUserRatedAchievement();
        }
      }
    });
    lastJokerStatus =binding.buttonJoker.getJokerStatus();
  }

    /**
     * Finds the toolbar's navigation button by giving it a content description (a temporary one if
     * none was set), searching the toolbar for views with that description, then restoring the
     * empty description; returns null when nothing matches.
     */
    private View getToolbarNavigationIcon(Toolbar toolbar){
    //check if contentDescription previously was set
    boolean hadContentDescription = !TextUtils.isEmpty(toolbar.getNavigationContentDescription());
    String mContentDescription = !hadContentDescription ? getString(R.string.navigation_icon) : toolbar.getNavigationContentDescription().toString();
    toolbar.setNavigationContentDescription(mContentDescription);
    final ArrayList<View> potentialViews = new ArrayList<>();
    //find the view based on it's content description, set programatically or with android:contentDescription
    toolbar.findViewsWithText(potentialViews,mContentDescription,View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    //Nav icon is always instantiated at this point because calling setNavigationContentDescription ensures its existence
    View navIcon = null;
    // Only the first match is used; with no match, null is returned and becomes the menu guide's
    // target.
    if (potentialViews.size() > 0)
      navIcon = potentialViews.get(0); //navigation icon is ImageButton

    //Remove the temporary content description again
    if (!hadContentDescription)
      toolbar.setNavigationContentDescription(null);

    return navIcon;
  }

  private void initClickListener(){
    binding.setClickListener(new HomeScreenClickListener(){
      @Override
      public void updateClicked(){
        // Without an attached activity the store page is not opened, but the click is still
        // logged.
        if(getActivity() != null)
          ActionHelper.openPackageInPlayStore(getActivity(), getActivity().getPackageName(), false);
        AnalyticsHelper.logEvent(getContext(),"update_card","click","update");
      }

      @Override
      public void startCalibration(){
        // Until every permission checked by PermissionHelper is granted, the user is sent to the
        // permission screen instead of calibration.
        if (PermissionHelper.isAllAccessGranted()){
          navigationController.navigateToStartCalibrationScreen();
        }else{
          navigationController.navigateToPermissionFragment();
        }
      }

      @Override
      public void hideUpdateCardClicked(){
        String prefix="";
        // Defaults to 0 when no newest version has been stored, which gives the key "Skip version
        // 0".
        int versionCode=PersistenceHelper.loadPreference("Newest app version code",0);
        // A FORCED update can only be postponed with the global "Update not now" flag; other
        // updates are skipped per version. For example, newest code 42 saves "Skip version 42", so
        // a later code 43 uses a new key and the card can return. Both keys are read by
        // shouldShowNewVersionAvailableCard.
        if (ApplicationVersionType.parseFromString(PersistenceHelper.loadPreference("Newest app version type",""))==ApplicationVersionType.FORCED){
          PersistenceHelper.savePreference("Update not now",true);
          prefix="later";
        }else{
          PersistenceHelper.savePreference("Skip version "+versionCode,true);
          prefix="skip_version";
        }
        AnalyticsHelper.logEvent(getContext(),"update_card","click",prefix);
        viewModel.notifyChange();
        // Hides the card in the current view model at once; the saved preference is what keeps
        // shouldShowNewVersionAvailableCard false later for that version.
        viewModel.setNewVersionCardVisible(false);
      }

      @Override
      public void removeAdsClicked(){
        navigationController.navigateToRemoveAdsFragment();
      }
    });
  }

  /**
   * Fills the fields once now, then registers updateFields as BatteryHelper's percentage-change
   * callback; this runs on each resume that reaches the else branch.
   */
  private void initFields(){
    updateFields();
    BatteryHelper.setBatteryPercentageChangeCallback(() -> updateFields());
  }

  /**
   * Consent counts as decided once the activity has checked it and the user is either outside the
   * EEA or has a stored PERSONALIZED or NON_PERSONALIZED status; any other stored status, such as
   * UNKNOWN, keeps the tutorials hidden.
   */
  private boolean isConsentStatusDecided(MainActivity activity){
    return activity.isConsentStatusChecked()&&(!activity.isUserInEEA()||
      AdMobConsentHelper.getStoredConsentStatus(activity)== ConsentStatus.NON_PERSONALIZED||
      AdMobConsentHelper.getStoredConsentStatus(activity)==ConsentStatus.PERSONALIZED);
  }

  @NonNull
  @Override
  public int getTitleId(){
    return R.string.home;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState){
    // Sets the action bar title to the app name, not the home title from getTitleId, when the
    // activity has an action bar.
    super.onActivityCreated(savedInstanceState);
    if(((AppCompatActivity) getActivity()).getSupportActionBar() != null)
      ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
    binding=DataBindingUtil.inflate(inflater,R.layout.fragment_home,container,false);
    // The assignment inside the argument stores the view model in the field that the following
    // lines and the click handlers use; ViewModelProviders scopes it to this fragment, so a
    // recreated view gets the same instance.
    binding.setViewModel(viewModel=ViewModelProviders.of(this,viewModelFactory).get(HomeViewModel.class));
    measured=PersistenceHelper.loadPreference("Measured",false);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.app_name));
    ((ToolbarIconInterface) getActivity()).showHamburgerIcon();
    initClickListener();
    // Logs "true" or "false" for whether the update card would be shown, judged from the stored
    // version preferences.
    AnalyticsHelper.logEvent(getContext(),"update_card","visible",viewModel.shouldShowNewVersionAvailableCard()?"true":"false");
    checkIfJokerButtonRatedClicked();
    if(getActivity()!=null){
      getActivity().invalidateOptionsMenu();
    }
    return binding.getRoot();
  }

  @Override
  public void onResume(){
    super.onResume();
    // One-shot flag: it is cleared as soon as it is seen, so only this resume shows flipper child
    // 1 and skips field updates and tutorials.
    if (PersistenceHelper.loadPreference("Navigate to measurement finish clear backstack",false)){
      PersistenceHelper.savePreference("Navigate to measurement finish clear backstack",false);
      binding.loadingViewFlipper.setDisplayedChild(1);
    }else{
      binding.loadingViewFlipper.setDisplayedChild(0);
      initFields();

      MainActivity activity=(MainActivity) getActivity();
      if (activity!=null){
        activity.invalidateOptionsMenu();
        // Tutorials wait until either the user is ad-free and the second stored flag (default
        // true) holds, or ad consent is decided; an EEA user who is not ad-free and has no stored
        // consent sees none.
        if ((PersistenceHelper.loadPreference("Ad free",false) &&
          PersistenceHelper.loadPreference("Luminati decided",true)) ||
          isConsentStatusDecided(activity)){
          // The guides run before the two flags below are cleared, so they still see this launch's
          // "App first run" and "App just started" values.
          showTutorials();
          PersistenceHelper.savePreference("App first run",false);
          PersistenceHelper.savePreference("App just started",false);
        }
      }
    }
  }

  /**
   * Opens the navigation drawer and points the auth tutorial at its first header view; does
   * nothing without an activity.
   */
  public void showLoginGuide(){
    if(getActivity() != null){
      ((MainActivity) getActivity()).getDrawer().openDrawer(Gravity.START);
      UIHelper.showGuideView(getContext(),R.string.tutorial_auth_title,R.string.tutorial_auth_description,((MainActivity) getActivity()).getNavigationView().getHeaderView(0),null);
    }
  }

  private void showAfterFirstCalibrationTutorial(){
    // When the flag is set, it is consumed here and the menu guide waits for a later resume.
    if(PersistenceHelper.loadPreference("Navigate to measurement finish clear backstack",false)){
      PersistenceHelper.savePreference("Navigate to measurement finish clear backstack",false);
    }else if(PersistenceHelper.loadPreference("Calibrated",true) && PersistenceHelper.loadPreference("Finished calibration count",0) == 1 && !PersistenceHelper.loadPreference("Menu guide shown",false)){
      // Shown once: only after exactly one finished calibration, and never again once "Menu guide
      // shown" is saved. "Calibrated" defaults to true here but to false in showBoredByAdsGuide.
      PersistenceHelper.savePreference("Menu guide shown",true);
      if(getActivity() != null){
        final View navigationIcon=getToolbarNavigationIcon(((MainActivity) getActivity()).getToolbar());
        UIHelper.showGuideView(getContext(),R.string.tutorial_menu_title,R.string.tutorial_menu_description,navigationIcon,null);
      }
    }
  }

  private void showBoredByAdsGuide(){
    // && binds tighter than ||, so the guide shows when the first group holds (first run over,
    // "App second run" true or unset, just started, calibrated, not ad-free), or when both "Show
    // bored by ads again" and "Menu guide shown" are true. Clearing both flags below stops it
    // repeating on later resumes.
    if((!PersistenceHelper.loadPreference("App first run",true) && PersistenceHelper.loadPreference("App second run",true) && PersistenceHelper.loadPreference("App just started",false) && PersistenceHelper.loadPreference("Calibrated",false) && !PersistenceHelper.loadPreference("Ad free",false)) || PersistenceHelper.loadPreference("Show bored by ads again",false) && PersistenceHelper.loadPreference("Menu guide shown",false)){
      PersistenceHelper.savePreference("App second run",false);
      PersistenceHelper.savePreference("Show bored by ads again",false);
      UIHelper.showGuideView(getContext(),getString(R.string.home_upgrade_to_premium),getString(R.string.tutorial_bored_by_ads_message),binding.removeAds,null);
    }
  }

  private void showHowToCalibrateTutorial(){
    // "App first run" defaults to true, so a fresh install shows this guide; the "again" flag
    // forces a repeat and is cleared once used.
    if(PersistenceHelper.loadPreference("App first run",true) || (PersistenceHelper.loadPreference("Show how to calibrate again",false))){
      PersistenceHelper.savePreference("Show how to calibrate again",false);
      UIHelper.showGuideView(getContext(),R.string.tutorial_start_calibration_title,R.string.tutorial_start_calibration_description,binding.startCalibrationButton,null);
    }
  }

  private void showTutorials(){
    showHowToCalibrateTutorial();
    // Runs before the menu guide saves "Menu guide shown", so on the resume that first shows the
    // menu guide, the repeat branch here still sees false.
    showBoredByAdsGuide();
    showAfterFirstCalibrationTutorial();
  }

  private void updateFields(){
    viewModel.setRemainingTime(BatteryHelper.getRemainingTime(getContext()));
    // The cast drops any fraction; for example, 57.9 would show as 57%.
    viewModel.setBatteryPercent((int) BatteryHelper.getCurrentBatteryPercentage());
    viewModel.setBatteryHealth(BatteryHelper.getBatteryHealth());
    viewModel.setBatteryTemperature(BatteryHelper.getBatteryTemperature());
    viewModel.setBatteryVoltage(BatteryHelper.getBatteryVoltage());
  }
}
