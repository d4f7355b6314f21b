/*
 * Turns layout resource ids and view tags into data-binding objects for every bound layout in the
 * app, and turns binding-variable ids back into their names. A caller passes a layout id to
 * getDataBinder. INTERNAL_LAYOUT_ID_LOOKUP maps it to a small local number, the switch picks a
 * case by that number, and the root view's tag string must then match the expected tag before the
 * matching BindingImpl is built. getLayoutId runs the other way, from a tag string to a layout id,
 * through InnerLayoutIdLookup. convertBrIdToString reads InnerBrLookup. Both inner classes are
 * static holders, so each table is filled the first time its class is touched.
 */
package com.syvatia.batterycalibration;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.syvatia.batterycalibration.databinding.ActivityAuthBindingImpl;
import com.syvatia.batterycalibration.databinding.ActivityMainBindingImpl;
import com.syvatia.batterycalibration.databinding.ActivitySplashBindingImpl;
import com.syvatia.batterycalibration.databinding.ActivityUpdateBindingImpl;
import com.syvatia.batterycalibration.databinding.DialogStartGameBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentAboutUsBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentAchievementsBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentAnimationBlueBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentAnimationGrayBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentAnimationGreenBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentAnimationPurpleBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentBatteryHealthBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentBatteryHealthCommonBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentBatteryMeasurementFinishedBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentBuyAdFreeBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentCalibrationBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentCalibrationProcessBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentDiaryBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentDocumentsBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentGameBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentGameWhileCalibrationBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentGamesBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentHealthLogBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentHomeBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentImprovementsBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentLoginBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentMeasuringBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentPermissionsBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentPolicyScreenBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentPolicyScreenBindingV21Impl;
import com.syvatia.batterycalibration.databinding.FragmentRankingBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentRegistrationBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentRemoveAdsBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentResetPasswordBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentSettingsBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentSplashAdBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentStartCalibrationBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentStartMeasuringBindingImpl;
import com.syvatia.batterycalibration.databinding.FragmentSummaryBindingImpl;
import com.syvatia.batterycalibration.databinding.ItemAchievementBindingImpl;
import com.syvatia.batterycalibration.databinding.ItemCalibrationRowBindingImpl;
import com.syvatia.batterycalibration.databinding.ItemDocumentBindingImpl;
import com.syvatia.batterycalibration.databinding.ItemGameBindingImpl;
import com.syvatia.batterycalibration.databinding.ItemPositionCardBindingImpl;
import com.syvatia.batterycalibration.databinding.ItemRankingBindingImpl;
import com.syvatia.batterycalibration.databinding.RowCalendarBindingImpl;
import com.syvatia.batterycalibration.databinding.RowHealthLogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper, so every public method here overrides a
 * lookup that the library's binding machinery asks for. All state is static and filled once in
 * static initializers; nothing is written after class setup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of this mapper's layouts". Renumbering any constant to 0
   * would make that layout unreachable.
   */
  private static final int LAYOUT_ACTIVITYAUTH = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  private static final int LAYOUT_ACTIVITYUPDATE = 4;

  /**
   * Numbers 1 to 4 cover the activity_ layouts and 5 the single dialog_ layout. The fragment_
   * layouts follow from 6, in the same alphabetical order as the imports and the static block
   * below.
   */
  private static final int LAYOUT_DIALOGSTARTGAME = 5;

  private static final int LAYOUT_FRAGMENTABOUTUS = 6;

  private static final int LAYOUT_FRAGMENTACHIEVEMENTS = 7;

  private static final int LAYOUT_FRAGMENTANIMATIONBLUE = 8;

  private static final int LAYOUT_FRAGMENTANIMATIONGRAY = 9;

  private static final int LAYOUT_FRAGMENTANIMATIONGREEN = 10;

  private static final int LAYOUT_FRAGMENTANIMATIONPURPLE = 11;

  private static final int LAYOUT_FRAGMENTBATTERYHEALTH = 12;

  private static final int LAYOUT_FRAGMENTBATTERYHEALTHCOMMON = 13;

  private static final int LAYOUT_FRAGMENTBATTERYMEASUREMENTFINISHED = 14;

  private static final int LAYOUT_FRAGMENTBUYADFREE = 15;

  private static final int LAYOUT_FRAGMENTCALIBRATION = 16;

  private static final int LAYOUT_FRAGMENTCALIBRATIONPROCESS = 17;

  private static final int LAYOUT_FRAGMENTDIARY = 18;

  private static final int LAYOUT_FRAGMENTDOCUMENTS = 19;

  private static final int LAYOUT_FRAGMENTGAME = 20;

  private static final int LAYOUT_FRAGMENTGAMEWHILECALIBRATION = 21;

  private static final int LAYOUT_FRAGMENTGAMES = 22;

  private static final int LAYOUT_FRAGMENTHEALTHLOG = 23;

  private static final int LAYOUT_FRAGMENTHOME = 24;

  private static final int LAYOUT_FRAGMENTIMPROVEMENTS = 25;

  private static final int LAYOUT_FRAGMENTLOGIN = 26;

  private static final int LAYOUT_FRAGMENTMEASURING = 27;

  private static final int LAYOUT_FRAGMENTPERMISSIONS = 28;

  /**
   * The policy screen has one local number even though two layout variants exist for it. The tag
   * checked inside its switch case decides which variant class is built.
   */
  private static final int LAYOUT_FRAGMENTPOLICYSCREEN = 29;

  private static final int LAYOUT_FRAGMENTRANKING = 30;

  private static final int LAYOUT_FRAGMENTREGISTRATION = 31;

  private static final int LAYOUT_FRAGMENTREMOVEADS = 32;

  private static final int LAYOUT_FRAGMENTRESETPASSWORD = 33;

  private static final int LAYOUT_FRAGMENTSETTINGS = 34;

  private static final int LAYOUT_FRAGMENTSPLASHAD = 35;

  private static final int LAYOUT_FRAGMENTSTARTCALIBRATION = 36;

  private static final int LAYOUT_FRAGMENTSTARTMEASURING = 37;

  private static final int LAYOUT_FRAGMENTSUMMARY = 38;

  /**
   * Numbers 39 to 44 cover the item_ layouts and 45 to 46 the row_ layouts. Any new layout needs a
   * fresh number here, a put in the static block, a case in getDataBinder and a tag entry in
   * InnerLayoutIdLookup, or it will resolve to null.
   */
  private static final int LAYOUT_ITEMACHIEVEMENT = 39;

  private static final int LAYOUT_ITEMCALIBRATIONROW = 40;

  private static final int LAYOUT_ITEMDOCUMENT = 41;

  private static final int LAYOUT_ITEMGAME = 42;

  private static final int LAYOUT_ITEMPOSITIONCARD = 43;

  private static final int LAYOUT_ITEMRANKING = 44;

  private static final int LAYOUT_ROWCALENDAR = 45;

  /**
   * 46 is the highest local number and equals the layout count, which matches the initial capacity
   * given to INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static final int LAYOUT_ROWHEALTHLOG = 46;

  /**
   * Keys are R.layout resource ids and values are the local LAYOUT_ numbers above. The switch in
   * getDataBinder runs on the dense local number rather than on resource ids, which are not
   * compile-time constants in every build setup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // Each put links one R.layout id to its local number. If a layout is left out here,
    // getDataBinder sees 0 for it and returns null without checking the tag, even when a switch
    // case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth, LAYOUT_ACTIVITYAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update, LAYOUT_ACTIVITYUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_start_game, LAYOUT_DIALOGSTARTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_us, LAYOUT_FRAGMENTABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_achievements, LAYOUT_FRAGMENTACHIEVEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_animation_blue, LAYOUT_FRAGMENTANIMATIONBLUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_animation_gray, LAYOUT_FRAGMENTANIMATIONGRAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_animation_green, LAYOUT_FRAGMENTANIMATIONGREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_animation_purple, LAYOUT_FRAGMENTANIMATIONPURPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battery_health, LAYOUT_FRAGMENTBATTERYHEALTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battery_health_common, LAYOUT_FRAGMENTBATTERYHEALTHCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battery_measurement_finished, LAYOUT_FRAGMENTBATTERYMEASUREMENTFINISHED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_buy_ad_free, LAYOUT_FRAGMENTBUYADFREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calibration, LAYOUT_FRAGMENTCALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calibration_process, LAYOUT_FRAGMENTCALIBRATIONPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diary, LAYOUT_FRAGMENTDIARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_documents, LAYOUT_FRAGMENTDOCUMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game, LAYOUT_FRAGMENTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_while_calibration, LAYOUT_FRAGMENTGAMEWHILECALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_games, LAYOUT_FRAGMENTGAMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_health_log, LAYOUT_FRAGMENTHEALTHLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_improvements, LAYOUT_FRAGMENTIMPROVEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measuring, LAYOUT_FRAGMENTMEASURING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permissions, LAYOUT_FRAGMENTPERMISSIONS);
    // Only one entry is needed for the policy screen: both of its layout variants share the
    // resource id R.layout.fragment_policy_screen, and they differ only in the tag on their root
    // view.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_policy_screen, LAYOUT_FRAGMENTPOLICYSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ranking, LAYOUT_FRAGMENTRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_registration, LAYOUT_FRAGMENTREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remove_ads, LAYOUT_FRAGMENTREMOVEADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash_ad, LAYOUT_FRAGMENTSPLASHAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start_calibration, LAYOUT_FRAGMENTSTARTCALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_start_measuring, LAYOUT_FRAGMENTSTARTMEASURING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_summary, LAYOUT_FRAGMENTSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_achievement, LAYOUT_ITEMACHIEVEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_calibration_row, LAYOUT_ITEMCALIBRATIONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_document, LAYOUT_ITEMDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game, LAYOUT_ITEMGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_position_card, LAYOUT_ITEMPOSITIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ranking, LAYOUT_ITEMRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_calendar, LAYOUT_ROWCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_health_log, LAYOUT_ROWHEALTHLOG);
  }

  /**
   * Returns a new one-element list on every call. That element is the mapper from the data binding
   * library's base adapters package, handed back to the library as this mapper's only dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the id up in InnerBrLookup. For example, 10 returns "viewModel". An id with no entry
   * gets null from SparseArray.get, and that null is returned unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.brIdToName.get(localId);
    return tmpVal;
  }

  /**
   * Builds the binding for a single root view. An unknown layoutId returns null at once. A known
   * id whose view has no tag throws RuntimeException. A tag that does not match that layout's
   * expected string throws IllegalArgumentException. Example: layoutId R.layout.fragment_home
   * looks up 24, the view's tag must equal "layout/fragment_home_0", and a FragmentHomeBindingImpl
   * over that view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means layoutId was never put into INTERNAL_LAYOUT_ID_LOOKUP. Control falls
    // through to the final return null, and the view's tag is never read.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked for null before the switch, so a missing tag fails the same way for
      // every layout instead of reaching a case's equals check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case below follows one pattern. The constant tag string is compared through equals,
      // so a non-String tag never matches. A match returns a new BindingImpl built from component
      // and view. Any other tag throws, with the layout name and the tag received in the message.
      switch(localizedLayoutId) {
        // Example of a mismatch: a view with layout id R.layout.activity_auth but tag
        // "layout/activity_main_0" reaches this case and throws IllegalArgumentException. It does
        // not build an ActivityMainBindingImpl, because the case is chosen by layout id alone.
        case  LAYOUT_ACTIVITYAUTH: {
          if ("layout/activity_auth_0".equals(tag)) {
            return new ActivityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATE: {
          if ("layout/activity_update_0".equals(tag)) {
            return new ActivityUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTARTGAME: {
          if ("layout/dialog_start_game_0".equals(tag)) {
            return new DialogStartGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_start_game is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUTUS: {
          if ("layout/fragment_about_us_0".equals(tag)) {
            return new FragmentAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACHIEVEMENTS: {
          if ("layout/fragment_achievements_0".equals(tag)) {
            return new FragmentAchievementsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_achievements is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANIMATIONBLUE: {
          if ("layout/fragment_animation_blue_0".equals(tag)) {
            return new FragmentAnimationBlueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_animation_blue is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANIMATIONGRAY: {
          if ("layout/fragment_animation_gray_0".equals(tag)) {
            return new FragmentAnimationGrayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_animation_gray is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANIMATIONGREEN: {
          if ("layout/fragment_animation_green_0".equals(tag)) {
            return new FragmentAnimationGreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_animation_green is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANIMATIONPURPLE: {
          if ("layout/fragment_animation_purple_0".equals(tag)) {
            return new FragmentAnimationPurpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_animation_purple is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBATTERYHEALTH: {
          if ("layout/fragment_battery_health_0".equals(tag)) {
            return new FragmentBatteryHealthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_battery_health is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBATTERYHEALTHCOMMON: {
          if ("layout/fragment_battery_health_common_0".equals(tag)) {
            return new FragmentBatteryHealthCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_battery_health_common is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBATTERYMEASUREMENTFINISHED: {
          if ("layout/fragment_battery_measurement_finished_0".equals(tag)) {
            return new FragmentBatteryMeasurementFinishedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_battery_measurement_finished is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUYADFREE: {
          if ("layout/fragment_buy_ad_free_0".equals(tag)) {
            return new FragmentBuyAdFreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_buy_ad_free is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALIBRATION: {
          if ("layout/fragment_calibration_0".equals(tag)) {
            return new FragmentCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALIBRATIONPROCESS: {
          if ("layout/fragment_calibration_process_0".equals(tag)) {
            return new FragmentCalibrationProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calibration_process is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIARY: {
          if ("layout/fragment_diary_0".equals(tag)) {
            return new FragmentDiaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_diary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTS: {
          if ("layout/fragment_documents_0".equals(tag)) {
            return new FragmentDocumentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_documents is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAME: {
          if ("layout/fragment_game_0".equals(tag)) {
            return new FragmentGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMEWHILECALIBRATION: {
          if ("layout/fragment_game_while_calibration_0".equals(tag)) {
            return new FragmentGameWhileCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_while_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMES: {
          if ("layout/fragment_games_0".equals(tag)) {
            return new FragmentGamesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_games is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHEALTHLOG: {
          if ("layout/fragment_health_log_0".equals(tag)) {
            return new FragmentHealthLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_health_log is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMPROVEMENTS: {
          if ("layout/fragment_improvements_0".equals(tag)) {
            return new FragmentImprovementsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_improvements is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASURING: {
          if ("layout/fragment_measuring_0".equals(tag)) {
            return new FragmentMeasuringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measuring is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSIONS: {
          if ("layout/fragment_permissions_0".equals(tag)) {
            return new FragmentPermissionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permissions is invalid. Received: " + tag);
        }
        // This is the only case with two accepted tags, one for each variant of the policy screen
        // layout. Each tag leads to its own implementation class, and only a tag outside both of
        // them throws.
        case  LAYOUT_FRAGMENTPOLICYSCREEN: {
          // The "layout-v21/" tag selects FragmentPolicyScreenBindingV21Impl. The two tag strings
          // are distinct, so the order of these two checks does not change which class is
          // returned.
          if ("layout-v21/fragment_policy_screen_0".equals(tag)) {
            return new FragmentPolicyScreenBindingV21Impl(component, view);
          }
          // The plain "layout/" tag selects FragmentPolicyScreenBindingImpl.
          if ("layout/fragment_policy_screen_0".equals(tag)) {
            return new FragmentPolicyScreenBindingImpl(component, view);
          }
          // The message names fragment_policy_screen and the received tag, without saying which of
          // the two expected tags was closer.
          throw new IllegalArgumentException("The tag for fragment_policy_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRANKING: {
          if ("layout/fragment_ranking_0".equals(tag)) {
            return new FragmentRankingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTRATION: {
          if ("layout/fragment_registration_0".equals(tag)) {
            return new FragmentRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOVEADS: {
          if ("layout/fragment_remove_ads_0".equals(tag)) {
            return new FragmentRemoveAdsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remove_ads is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETPASSWORD: {
          if ("layout/fragment_reset_password_0".equals(tag)) {
            return new FragmentResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASHAD: {
          if ("layout/fragment_splash_ad_0".equals(tag)) {
            return new FragmentSplashAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTCALIBRATION: {
          if ("layout/fragment_start_calibration_0".equals(tag)) {
            return new FragmentStartCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTARTMEASURING: {
          if ("layout/fragment_start_measuring_0".equals(tag)) {
            return new FragmentStartMeasuringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_start_measuring is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUMMARY: {
          if ("layout/fragment_summary_0".equals(tag)) {
            return new FragmentSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACHIEVEMENT: {
          if ("layout/item_achievement_0".equals(tag)) {
            return new ItemAchievementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_achievement is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCALIBRATIONROW: {
          if ("layout/item_calibration_row_0".equals(tag)) {
            return new ItemCalibrationRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_calibration_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOCUMENT: {
          if ("layout/item_document_0".equals(tag)) {
            return new ItemDocumentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_document is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGAME: {
          if ("layout/item_game_0".equals(tag)) {
            return new ItemGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_game is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSITIONCARD: {
          if ("layout/item_position_card_0".equals(tag)) {
            return new ItemPositionCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_position_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRANKING: {
          if ("layout/item_ranking_0".equals(tag)) {
            return new ItemRankingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCALENDAR: {
          if ("layout/row_calendar_0".equals(tag)) {
            return new RowCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_calendar is invalid. Received: " + tag);
        }
        // Last layout case. A local number that passes the > 0 test but has no case here would
        // leave the switch and reach return null below.
        case  LAYOUT_ROWHEALTHLOG: {
          if ("layout/row_health_log_0".equals(tag)) {
            return new RowHealthLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_health_log is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP; every matched case above
    // either returns or throws.
    return null;
  }

  /**
   * Overload for layouts whose root is spread over several views. Only views[0] supplies the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is only read when at
    // least one element exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same layout table as the single-view overload. Unknown ids skip the tag read and
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // A known layout with an untagged first view throws here, before the switch is reached.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. For a known layout with a non-null tag, control leaves it and the
      // method returns null, so none of the layouts above can be built through this overload.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Maps a root view's tag string back to its R.layout id. Both null and an unknown tag give 0.
   * Example: "layout/row_calendar_0" returns R.layout.row_calendar, and "layout/row_calendar_1"
   * returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes first, before the HashMap is read, so a null tag never reaches the
    // lookup.
    if (tag == null) {
      return 0;
    }
    // The first call here loads InnerLayoutIdLookup and runs its static block. get returns null
    // for a missing key, and the next line turns that null into 0 instead of unboxing it.
    Integer tmpVal = InnerLayoutIdLookup.layoutTagToId.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  /**
   * A holder class, so brIdToName is filled only when convertBrIdToString first reads it. Java
   * class initialization runs its static block once.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0 to 13 are binding-variable ids, and each value is the variable's name as a string.
     * The capacity of 15 is only an initial size and does not limit the entries.
     */
    static final SparseArray<String> brIdToName = new SparseArray<String>(15);

    static {
      // Id 0 is named "_all", so the table holds an entry for id 0 alongside the 13 named
      // variables.
      brIdToName.put(0, "_all");
      brIdToName.put(1, "game");
      brIdToName.put(2, "log");
      brIdToName.put(3, "achievement");
      brIdToName.put(4, "document");
      brIdToName.put(5, "documentsResource");
      brIdToName.put(6, "positionsResource");
      brIdToName.put(7, "gamesResource");
      brIdToName.put(8, "toplistResource");
      brIdToName.put(9, "achievementsResource");
      brIdToName.put(10, "viewModel");
      brIdToName.put(11, "rowData");
      brIdToName.put(12, "position");
      brIdToName.put(13, "clickListener");
    }
  }

  /**
   * A second holder class, loaded only by getLayoutId and kept apart from the layout table used by
   * getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 47 tags for 46 layouts, because the policy screen has two tags. The map is read only
     * after this static block has run and is never changed afterwards.
     */
    static final HashMap<String, Integer> layoutTagToId = new HashMap<String, Integer>(47);

    static {
      // Each tag string here is the same literal that the matching getDataBinder case compares
      // against. Editing one without the other makes getLayoutId and getDataBinder disagree about
      // that layout.
      layoutTagToId.put("layout/activity_auth_0", R.layout.activity_auth);
      layoutTagToId.put("layout/activity_main_0", R.layout.activity_main);
      layoutTagToId.put("layout/activity_splash_0", R.layout.activity_splash);
      layoutTagToId.put("layout/activity_update_0", R.layout.activity_update);
      layoutTagToId.put("layout/dialog_start_game_0", R.layout.dialog_start_game);
      layoutTagToId.put("layout/fragment_about_us_0", R.layout.fragment_about_us);
      layoutTagToId.put("layout/fragment_achievements_0", R.layout.fragment_achievements);
      layoutTagToId.put("layout/fragment_animation_blue_0", R.layout.fragment_animation_blue);
      layoutTagToId.put("layout/fragment_animation_gray_0", R.layout.fragment_animation_gray);
      layoutTagToId.put("layout/fragment_animation_green_0", R.layout.fragment_animation_green);
      layoutTagToId.put("layout/fragment_animation_purple_0", R.layout.fragment_animation_purple);
      layoutTagToId.put("layout/fragment_battery_health_0", R.layout.fragment_battery_health);
      layoutTagToId.put("layout/fragment_battery_health_common_0", R.layout.fragment_battery_health_common);
      layoutTagToId.put("layout/fragment_battery_measurement_finished_0", R.layout.fragment_battery_measurement_finished);
      layoutTagToId.put("layout/fragment_buy_ad_free_0", R.layout.fragment_buy_ad_free);
      layoutTagToId.put("layout/fragment_calibration_0", R.layout.fragment_calibration);
      layoutTagToId.put("layout/fragment_calibration_process_0", R.layout.fragment_calibration_process);
      layoutTagToId.put("layout/fragment_diary_0", R.layout.fragment_diary);
      layoutTagToId.put("layout/fragment_documents_0", R.layout.fragment_documents);
      layoutTagToId.put("layout/fragment_game_0", R.layout.fragment_game);
      layoutTagToId.put("layout/fragment_game_while_calibration_0", R.layout.fragment_game_while_calibration);
      layoutTagToId.put("layout/fragment_games_0", R.layout.fragment_games);
      layoutTagToId.put("layout/fragment_health_log_0", R.layout.fragment_health_log);
      layoutTagToId.put("layout/fragment_home_0", R.layout.fragment_home);
      layoutTagToId.put("layout/fragment_improvements_0", R.layout.fragment_improvements);
      layoutTagToId.put("layout/fragment_login_0", R.layout.fragment_login);
      layoutTagToId.put("layout/fragment_measuring_0", R.layout.fragment_measuring);
      layoutTagToId.put("layout/fragment_permissions_0", R.layout.fragment_permissions);
      // Both policy screen tags map to one R.layout id. getLayoutId cannot tell the variants
      // apart; getDataBinder makes that choice later from the tag itself.
      layoutTagToId.put("layout-v21/fragment_policy_screen_0", R.layout.fragment_policy_screen);
      layoutTagToId.put("layout/fragment_policy_screen_0", R.layout.fragment_policy_screen);
      layoutTagToId.put("layout/fragment_ranking_0", R.layout.fragment_ranking);
      layoutTagToId.put("layout/fragment_registration_0", R.layout.fragment_registration);
      layoutTagToId.put("layout/fragment_remove_ads_0", R.layout.fragment_remove_ads);
      layoutTagToId.put("layout/fragment_reset_password_0", R.layout.fragment_reset_password);
      layoutTagToId.put("layout/fragment_settings_0", R.layout.fragment_settings);
      layoutTagToId.put("layout/fragment_splash_ad_0", R.layout.fragment_splash_ad);
      layoutTagToId.put("layout/fragment_start_calibration_0", R.layout.fragment_start_calibration);
      layoutTagToId.put("layout/fragment_start_measuring_0", R.layout.fragment_start_measuring);
      layoutTagToId.put("layout/fragment_summary_0", R.layout.fragment_summary);
      layoutTagToId.put("layout/item_achievement_0", R.layout.item_achievement);
      layoutTagToId.put("layout/item_calibration_row_0", R.layout.item_calibration_row);
      layoutTagToId.put("layout/item_document_0", R.layout.item_document);
      layoutTagToId.put("layout/item_game_0", R.layout.item_game);
      layoutTagToId.put("layout/item_position_card_0", R.layout.item_position_card);
      layoutTagToId.put("layout/item_ranking_0", R.layout.item_ranking);
      layoutTagToId.put("layout/row_calendar_0", R.layout.row_calendar);
      // Last tag entry. A layout added to INTERNAL_LAYOUT_ID_LOOKUP without an entry here still
      // binds through getDataBinder, but getLayoutId returns 0 for its tag.
      layoutTagToId.put("layout/row_health_log_0", R.layout.row_health_log);
    }
  }
}
