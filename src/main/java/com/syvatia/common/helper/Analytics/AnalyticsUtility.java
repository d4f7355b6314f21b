/*
 * Defines string values for analytics events, grouped by app feature as category, action and label
 * names. Each group is marked by a comment, and duplicate strings across groups are told apart
 * only by the category they go with. Every field is public static and not final, so any code can
 * reassign one at run time and every later reader sees the new value. Two labels are computed from
 * the private hour helper when the class initializes; all other fields are literals.
 */
package com.syvatia.common.helper.Analytics;

import android.text.format.DateFormat;

import java.util.Date;

/**
 * Has only static members and Java's default public constructor, so an instance holds no state of
 * its own and the fields are read through the class name.
 */
public class AnalyticsUtility {
    // Ad
    public static String CATEGORY_AD = "Ad";
    public static String ACTION_AD_INTERSTITIAL_ERROR = "InterstitialError";
    public static String ACTION_AD_INTERSTITIAL_SUCCESS = "InterstitialSuccess";
    public static String ACTION_AD_REMOVE = "RemoveAd";


    // BC Ads
    public static String CATEGORY_BC_SPLASH_AD = "BC Splash Ad";
    /**
     * The four BC action strings that follow carry no placement in their names, so pairing them
     * with one of these two categories is what separates a splash ad event from an
     * after-calibration one.
     */
    public static String CATEGORY_BC_AFTER_CAL_AD = "BC After calibration Ad";
    /**
     * Matching on these values must be exact and case-sensitive: this one begins "BC" while the
     * other three begin "Bc".
     */
    public static String ACTION_BC_AD_CLICKED = "BCAdClicked";
    public static String ACTION_BC_AD_CLOSED = "BcAdClosed";
    public static String ACTION_BC_AD_BACK_PRESSED = "BcAdBackPressed";
    public static String ACTION_BC_AD_SEEN = "BcAdSeen";

    public static String ACTION_APP_LOADED_WITH_BANNER_ADS = "AppLoadedWithBannerAds";
    public static String ACTION_APP_LOADED_WITH_NO_BANNER_ADS = "AppLoadedWithNoBannerAds";
    public static String ACTION_APP_LOADED_WITH_INTERSTITIAL_ADS = "AppLoadedWithInterstitialAds";
    public static String ACTION_APP_LOADED_WITH_NO_INTERSITTIAL_ADS = "AppLoadedWithNoInterstitialAds";

    /**
     * Labels naming ad networks; no action in this group is tied to a single network, so a network
     * name can be attached to any ad action.
     */
    public static String LABEL_ADMOB = "AdMob";
    public static String LABEL_NORNERA = "NorneRa";
    public static String LABEL_INMOBI = "InMobi";
    public static String LABEL_APPNEXT = "Appnext";
    public static String LABEL_APPODEAL = "Appodeal";
    public static String LABEL_EPOM = "Epom";
    public static String LABEL_EPOM_NATIVE = "EpomNative";

    // Action
    public static String CATEGORY_ACTION = "Action";
    /**
     * The string Click is also held by ACTION_DONATE_CLICK, so only the category separates an
     * Action click from a Donate click.
     */
    public static String ACTION_ACTION_CLICK = "Click";

    // Calibration
    public static String CATEGORY_CALIBRATION = "Calibration";
    public static String ACTION_CALIBRATION_BATTERY = "Battery";

    // - Root
    public static String ACTION_CALIBRATION_ROOT = "Root";
    public static String LABEL_CALIBRATION_ROOT_HAS_ROOT = "HasRoot";
    public static String LABEL_CALIBRATION_ROOT_NO_ROOT = "NoRoot";

    // - Type
    public static String ACTION_CALIBRATION_TYPE = "Type";
    public static String LABEL_CALIBRATION_QUICK = "Quick";
    public static String LABEL_CALIBRATION_FULL = "Full";

    // - Full calibration video
    public static String LABEL_CALIBRATION_FULL_VIDEO_STARTED = "Full video started";
    public static String LABEL_CALIBRATION_FULL_VIDEO_CANCELLED = "Full video cancelled";
    public static String LABEL_CALIBRATION_FULL_VIDEO_WATCHED = "Full video watched";

    // Donate
    public static String CATEGORY_DONATE = "Donate";
    public static String ACTION_DONATE_CLICK = "Click";
    /**
     * Bought is repeated by the banner and card labels in the AdRemove group, where the action and
     * category separate them.
     */
    public static String ACTION_DONATE_BOUGHT = "Bought";


    // Language
    public static String CATEGORY_LANGUAGE = "Language";
    public static String ACTION_LANGUAGE_CHANGED = "LanguageChanged";
    public static String ACTION_LANGUAGE_SAVED = "LanguageSaved";
    public static String ACTION_LANGUAGE_DEFAULT_LANGUAGE = "DefaultLanguage";


    // Subscribe
    public static String CATEGORY_SUBSCRIBE = "Subscribe";
    // - Button clicked
    public static String ACTION_SUBSCRIBE_BUTTON_CLICKED = "ButtonClicked";
    public static String LABEL_SUBSCRIBE_BUTTON_CLICKED_SUBSCRIBE_CHECKED = "SubscribeChecked";
    public static String LABEL_SUBSCRIBE_BUTTON_CLICKED_SUBSCRIBE_UNCHECKED = "SubscribeUnchecked";
    public static String LABEL_SUBSCRIBE_BUTTON_CLICKED_SUBSCRIBE_CHECKED_BUT_FIRST_WAS_NOT = "SubscribeCheckedButFirstItWasNot";
    // - Left screen
    public static String ACTION_SUBSCRIBE_LEFT_SCREEN = "LeftScreen";
    public static String LABEL_SUBSCRIBE_LEFT_SCREEN_SUBSCRIBED = "Subscribed";
    public static String LABEL_SUBSCRIBE_LEFT_SCREEN_NOT_SUBSCRIBED = "NotSubscribed";
    public static String LABEL_SUBSCRIBE_LEFT_SCREEN_TRIED_TO_SUBSCRIBE = "TriedToSubscribe";
    // - Subscribing
    public static String ACTION_SUBSCRIBE_SUBSCRIBING = "Subscribing";
    public static String LABEL_SUBSCRIBE_SUBSCRIBING_SUCCESS = "Success";
    public static String LABEL_SUBSCRIBE_SUBSCRIBING_FAIL = "Fail";


    // Full alarm
    public static String CATEGORY_FULL_ALARM = "FullAlarm";
    public static String ACTION_FULL_ALARM_NO_BEEP = "NoBeep";

    // - Beep sound
    public static String ACTION_FULL_ALARM_BEEP_SOUND = "NoBeep";
    public static String LABEL_FULL_ALARM_BEEP_SOUND_ORIGINAL = "Original";
    public static String LABEL_FULL_ALARM_BEEP_SOUND_ANDROID = "Android";
    public static String LABEL_FULL_ALARM_BEEP_SOUND_BELL = "Bell";
    public static String LABEL_FULL_ALARM_BEEP_SOUND_CAT = "Cat";

    public static String ACTION_FULL_ALARM_BEEP_TIME_SOUND = "BeepTimeSound";
    /**
     * Evaluated once, during class initialization, not per event. If the class first loads at
     * 14:05, this holds "14" for the rest of the process unless code reassigns it. Calling
     * getCurrentTime here is sound because that method reads no static field of this class, so
     * where it sits in the field order does not matter.
     */
    public static String LABEL_FULL_ALARM_BEEP_TIME_SOUND = getCurrentTime();

    public static String ACTION_FULL_ALARM_BEEP_TIME_NO_SOUND = "BeepTimeNoSound";
    /**
     * Set by its own call just after the line above, so it normally matches that label. If
     * initialization crosses an hour boundary, for example 13:59:59.999 then 14:00:00.000, the two
     * hold "13" and "14".
     */
    public static String LABEL_FULL_ALARM_BEEP_TIME_NO_SOUND = getCurrentTime();

    public static String ACTION_FULL_ALARM_SCREEN_STATE_SOUND = "ScreenStateSound";
    /**
     * The On and Off labels repeat under the no-sound action below. Only the action string tells
     * the sound and no-sound screen states apart.
     */
    public static String LABEL_FULL_ALARM_SCREEN_STATE_SOUND_ON = "On";
    public static String LABEL_FULL_ALARM_SCREEN_STATE_SOUND_OFF = "Off";

    public static String ACTION_FULL_ALARM_SCREEN_STATE_NO_SOUND = "ScreenStateNoSound";
    public static String LABEL_FULL_ALARM_SCREEN_STATE_NO_SOUND_ON = "On";
    public static String LABEL_FULL_ALARM_SCREEN_STATE_NO_SOUND_OFF = "Off";

    public static String ACTION_FULL_ALARM_APP_STATE_SOUND = "AppStateSound";
    /**
     * Front and Back are likewise repeated for the sound and no-sound app-state actions.
     */
    public static String LABEL_FULL_ALARM_APP_STATE_SOUND_FRONT = "Front";
    public static String LABEL_FULL_ALARM_APP_STATE_SOUND_BACK = "Back";

    public static String ACTION_FULL_ALARM_APP_STATE_NO_SOUND = "AppStateNoSound";
    public static String LABEL_FULL_ALARM_APP_STATE_NO_SOUND_FRONT = "Front";
    public static String LABEL_FULL_ALARM_APP_STATE_NO_SOUND_BACK = "Back";


    // Ad-remove
    public static String CATEGORY_AD_REMOVE = "AdRemove";
    // - Banner
    public static String ACTION_AD_REMOVE_BANNER = "Banner";
    public static String LABEL_AD_REMOVE_BANNER_BOUGHT = "Bought";
    public static String LABEL_AD_REMOVE_BANNER_CANCELLED = "Cancelled";
    // - Card
    public static String ACTION_AD_REMOVE_CARD = "Card";
    public static String LABEL_AD_REMOVE_CARD_BOUGHT = "Bought";
    public static String LABEL_AD_REMOVE_CARD_CANCELLED = "Cancelled";
    // - App open
    public static String ACTION_AD_REMOVE_APP_OPEN = "AppOpen";
    /**
     * WithAds and WithoutAds are shared with the calibration action below, so the action is what
     * records where the ad state was observed.
     */
    public static String LABEL_AD_REMOVE_APP_OPEN_WITH_ADS = "WithAds";
    public static String LABEL_AD_REMOVE_APP_OPEN_WITHOUT_ADS = "WithoutAds";
    // - Calibration
    public static String ACTION_AD_REMOVE_CALIBRATION = "Calibration";
    public static String LABEL_AD_REMOVE_CALIBRATION_WITH_ADS = "WithAds";
    public static String LABEL_AD_REMOVE_CALIBRATION_WITHOUT_ADS = "WithoutAds";


    // Facebook
    public static String CATEGORY_FACEBOOK = "Facebook";
    public static String ACTION_FACEBOOK_LIKE = "Like";
    public static String ACTION_FACEBOOK_SHARE = "Share";
    public static String ACTION_FACEBOOK_PAGE_ABOUT = "Page about";
    public static String ACTION_FACEBOOK_PAGE_HOME = "Page home";
    public static String LABEL_FACEBOOK_LOADED = "Loaded";
    public static String LABEL_FACEBOOK_CLICKED = "Clicked";
    public static String LABEL_FACEBOOK_LATER = "Later";
    public static String LABEL_FACEBOOK_BACK_PRESS= "BackPress";

    // Theme
    public static String CATEGORY_THEME = "Theme";
    /**
     * Theme names are stored as actions rather than labels within the Theme category.
     */
    public static String ACTION_THEME_ORIGINAL = "Original";
    public static String ACTION_THEME_OCEAN = "Ocean";
    public static String ACTION_THEME_WINTER = "Winter";
    public static String ACTION_THEME_HALLOWEEN = "Halloween";


    // Update
    public static String CATEGORY_UPDATE = "Update";
    public static String ACTION_UPDATE_AVAILABLE = "UpdateAvailable";
    public static String ACTION_UPDATE_MAIN = "UpdateMain";
    public static String ACTION_UPDATE_ABOUT = "UpdateAbout";
    /**
     * These two lack the UPDATE prefix but belong to this group. The string Cancel differs from
     * the Cancelled value of ACTION_CANCELLED, so queries must use each exactly.
     */
    public static String ACTION_CANCEL = "Cancel";
    public static String ACTION_IGNORE = "Ignore";



    // Rate
    public static String CATEGORY_RATE = "RateApp";
    public static String ACTION_RATED = "Rated";
    /**
     * Cancelled also appears as the banner and card cancel labels in the AdRemove group.
     */
    public static String ACTION_CANCELLED = "Cancelled";

    // Application run count
    public static String CATEGORY_APP_START = "AppStartCount";

    // Installed apps
    public static String CATEGORY_INSTALLED_APPS = "Installed apps";
    /**
     * Three actions share the Installed apps category, a count and two lists, one by package and
     * one by name.
     */
    public static String ACTION_COUNT = "Apps count";
    public static String ACTION_LIST_PACKAGE = "App list package" ;
    public static String ACTION_LIST_NAME = "App list name";

    // Ad load
    public static String CATEGORY_AD_LOAD = "Ad load";
    public static String ACTION_REWARDED_VIDEO = "Rewarded Video";
    /**
     * These labels carry no group prefix and sit after the rewarded video action, the one action
     * declared in the Ad load group.
     */
    public static String LABEL_LOAD_STARTED = "Load Started";
    public static String LABEL_LOAD_SUCCESS = "Load Success";
    public static String LABEL_LOAD_FAILED = "Failed To Load";
    public static String LABEL_LEFT_APPLICATION = "Left Application";
    public static String LABEL_REWARDED = "Rewarded";
    public static String LABEL_VIDEO_CLOSED = "Closed";


    // 7PARK
    public static String CATEGORY_7PARK =  "7PARK";
    // - Permission availability
    public static String ACTION_PERMISSION_AVAILABILITY = "Permission availability";
    /**
     * Five availability labels follow. The last is the lowercase string none while its siblings
     * are capitalized phrases, so exact-match reads must use that spelling.
     */
    public static String LABEL_BELOW_API_19 = "Below api 19";
    public static String LABEL_GRANTED_BOTH = "Granted both";
    public static String LABEL_GRANTED_PHONE = "Granted phone";
    public static String LABEL_GRANTED_USAGE = "Granted usage";
    public static String LABEL_GRANTED_NONE = "none";
    // - Grant access screen required
    public static String ACTION_GRANT_ACCESS_SCREEN_REQUIRED = "Grant access screen - required";
    // - Grant access screen optional
    public static String ACTION_GRANT_ACCESS_SCREEN_OPTIONAL = "Grant access screen - optional";



    // - required phone state and usage
    public static String LABEL_BACK_CLICK = "Back click";
    public static String LABEL_SKIP_CLICK = "Skip click";
    public static String LABEL_SKIP_BACK_CLICK = "Skip back click";
    public static String LABEL_OK_CLICK = "OK click";

    // - required phone state
    public static String LABEL_PHONE_STATE_CLICK = "Phone state click";
    /**
     * The settings variants below reuse the click, granted and denied wording with a trailing
     * settings, keeping them distinct from the direct prompt outcomes.
     */
    public static String LABEL_PHONE_STATE_GRANTED = "Phone state granted";
    public static String LABEL_PHONE_STATE_DENIED = "Phone state denied";
    public static String LABEL_PHONE_STATE_CLICK_SETTINGS = "Phone state click settings";
    public static String LABEL_PHONE_STATE_GRANTED_SETTINGS = "Phone state granted settings";
    public static String LABEL_PHONE_STATE_DENIED_SETTINGS = "Phone state denied settings";

    // - required usage
    public static String LABEL_USAGE_ACCESS_CLICK = "Usage access click";
    public static String LABEL_USAGE_ACCESS_GRANTED = "Usage access granted";
    public static String LABEL_USAGE_ACCESS_DENIED = "Usage access denied";

    // - optional required phone state and usage
    public static String ACTION_PHONE_STATE_TUTORIAL_SCREEN = "Phone state tutorial screen";
    public static String ACTION_USAGE_ACCESS_TUTORIAL_SCREEN = "Usage access tutorial screen";
    /**
     * These labels follow the two tutorial screen actions and carry no prefix naming either
     * screen, so the action decides which screen an event belongs to.
     */
    public static String LABEL_SCREEN_SEEN = "Screen seen";
    public static String LABEL_SKIP_TUTORIAL_CLICK = "Skip tutorial click";
    public static String LABEL_SETTINGS_CLICK = "Settings click";
    public static String LABEL_GRANTED = "Granted";


    // - Policy
    public static String CATEGORY_POLICY = "Policy";
    /**
     * The Policy category has actions only, with no label fields of its own.
     */
    public static String ACTION_SCREEN_VISIBLE = "Screen visible";
    public static String ACTION_ACCEPT_CLICKED = "Accept clicked";
    public static String ACTION_TOS_CLICKED = "Tos clicked";
    public static String ACTION_PRIVACY_CLICKED = "Privacy clicked";


    // Current hour of day, two digits
    private static String getCurrentTime() {
        // new Date().getTime() yields epoch milliseconds, which this DateFormat.format overload
        // takes as a long. The CharSequence it returns is turned into a String so it can be stored
        // in the String fields above.
        CharSequence s  = DateFormat.format("HH", new Date().getTime());
        return s.toString();
    }

}
