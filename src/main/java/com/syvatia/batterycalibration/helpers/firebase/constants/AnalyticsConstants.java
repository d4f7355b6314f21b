/*
 * Holds the string names and values for analytics events, arranged as a three-level tree of
 * category, action and label. The top-level CATEGORY, ACTION and LABEL strings match those three
 * levels. Inside Category, each string constant is a category value. Each nested Action class
 * holds the action values for one category, and the Label classes inside it hold the label values
 * for a single action. Every value is a plain compile-time string, so callers read the constants
 * by path and never need an instance.
 */
package com.syvatia.batterycalibration.helpers.firebase.constants;

/**
 * The class is final, so it cannot be subclassed, and it declares only constants and nested holder
 * classes.
 */
public final class AnalyticsConstants {

    public static final String CATEGORY = "category";

    public static final String ACTION = "action";

    public static final String LABEL = "label";

    /**
     * Equal strings recur across sibling classes; for example "clicked" and "shown" appear in
     * several Label classes. Once sent, such a label is told apart only by the category and action
     * it accompanies, so a new value must be placed under the right action class.
     */
    public static class Category{
        public static final String ROOT = "root";
        public static final String INIT_FLOW = "init_flow";
        public static final String AD = "ad";
        public static final String LOGIN = "login";
        public static final String GAMES = "games";
        public static final String JOKER = "joker";
        public static final String CALIBRATION = "calibration";
        public static final String XMODE = "xmode";
        public static final String PREMIUM = "premium";
        public static final String NOTIFICATION = "notification";
        public static final String PUSH_NOTIFICATION = "push_notification";
        public static final String ABOUT = "about";
        public static final String RECIPES = "recipes";
        public static final String RESET_TUTORIAL = "reset_tutorial";
        public static final String THEME = "theme";
        public static final String LANGUAGE = "language";
        public static final String PERMISSIONS = "permissions";
        public static final String ADD_TO_HOMESCREEN = "add_to_homescreen";
        public static final String UPDATE_CARD = "update_card";
        public static final String ONE_AUDIANCE = "oneAudiance";

        /**
         * Holds the action values for the ROOT category; it has no label level, so the action is
         * the finest detail recorded.
         */
        public static class ActionRooted{
            public static final String ROOTED = "rooted";
            public static final String NOT_ROOTED = "not_rooted";
        }

        /**
         * LOGIN and AD_SELECT each have a matching label class below; FACEBOOK_LOGIN_ERROR has
         * none, so it stands alone as an action.
         */
        public static class ActionInitFlow{
            public static final String LOGIN = "login";
            public static final String AD_SELECT = "ad_select";
            public static final String FACEBOOK_LOGIN_ERROR = "facebook_login_error";


            /**
             * Holds the label values for the LOGIN action above, even though its name lacks the
             * Label prefix used elsewhere.
             */
            public static class InitFlowLogin{
                public static final String FACEBOOK = "facebook";
                public static final String STANDARD = "standard";
                public static final String SKIP = "skip";
            }

            /**
             * Holds the label values for AD_SELECT; buy and luminati each come as a click value
             * and a separate accept value.
             */
            public static class InitFlowAdSelect{
                public static final String BUY_CLICK = "buy_click";
                public static final String BUY_ACCEPT = "buy_accept";
                public static final String LUMINATI_CLICK = "luminati_click";
                public static final String LUMINATI_ACCEPT = "luminati_accept";
                public static final String AD = "ad";
                public static final String ON_BACK_PRESSED_AD = "on_back_pressed_ad";
            }
        }

        /**
         * EMPTY has no label class. Each of the other five actions has its own class holding the
         * same CLICKED and SHOWN pair, so a label means nothing without its action.
         */
        public static class ActionJoker{
            public static final String EMPTY = "empty";
            public static final String HEALTH_CHECK = "health_check";
            public static final String GAME = "game";
            public static final String COLLABORATE = "collaborate";
            public static final String RATE = "rate";
            public static final String DOCUMENTS = "documents";

            public static class LabelHealthCheck{
                public static final String CLICKED = "clicked";
                public static final String SHOWN = "shown";
            }

            public static class LabelGame{
                public static final String CLICKED = "clicked";
                public static final String SHOWN = "shown";
            }

            public static class LabelCollaborate{
                public static final String CLICKED = "clicked";
                public static final String SHOWN = "shown";
            }

            public static class LabelRate{
                public static final String CLICKED = "clicked";
                public static final String SHOWN = "shown";
            }

            public static class LabelDocuments{
                public static final String CLICKED = "clicked";
                public static final String SHOWN = "shown";
            }

        }

        /**
         * APP_STARTED is paired with LabelAppStarted and TYPE with LabelType.
         */
        public static class ActionLogin{
            public static final String APP_STARTED = "app_started";
            public static final String TYPE = "type";

            public static class LabelAppStarted{
                public static final String WITH_USER = "with_user";
                public static final String WITHOUT_USER = "without_user";
            }

            public static class LabelType{
                /**
                 * This field name is mixed case, unlike its sibling EMAIL, but its value
                 * "facebook" equals InitFlowLogin.FACEBOOK, so the two cannot be told apart by
                 * value alone.
                 */
                public static final String Facebook = "facebook";
                public static final String EMAIL = "email";
            }
        }

        /**
         * Both play actions take only the single LEAVE label, kept in two separate classes.
         */
        public static class ActionGames{
            public static final String PLAY_FROM_MENU = "play_from_menu";
            public static final String PLAY_FROM_CALIBRATION = "play_from_calibration";

            public static class LabelPlayFromMenu{
                public static final String LEAVE = "leave";
            }

            public static class LabelPlayFromCalibration{
                public static final String LEAVE = "leave";
            }

        }

        public static class ActionNotification{
            public static final String FULL = "full";
            public static final String CALIBRATE = "calibrate";

            /**
             * Holds the label values for the FULL action, five named options that include OFF.
             */
            public static class LabelFull{
                public static final String OFF = "off";
                public static final String ANDROID = "android";
                public static final String CAT = "cat";
                public static final String BELL = "bell";
                public static final String BATTERY_CALIBRATION = "battery_calibration";
            }

            /**
             * Holds the label values for the CALIBRATE action, an on or off pair.
             */
            public static class LabelCalibrate{
                public static final String TURNED_ON = "turned_on";
                public static final String TURNED_OFF = "turned_off";
            }
        }

        public static class ActionResetTutorial{
        }

        /**
         * The two label classes below hold the same four colour values, but they are separate
         * classes, so editing one leaves the other unchanged.
         */
        public static class ActionTheme{
            public static final String LOADED_WITH = "loaded_with";
            public static final String CHANGED_TO = "changed_to";

            public static class LabelLoadedWith{
                public static final String BLUE = "blue";
                public static final String GRAY = "gray";
                public static final String GREEN = "green";
                public static final String PURPLE = "purple";
            }

            public static class LabelChangedTo{
                public static final String BLUE = "blue";
                public static final String GRAY = "gray";
                public static final String GREEN = "green";
                public static final String PURPLE = "purple";
            }

        }

        /**
         * Holds the action values for the RECIPES category: one for adding to the calendar and one
         * for removing from it, with no label level.
         */
        public static class ActionRecipes{
            public static final String IMPORT_TO_CALENDAR = "import_to_calendar";
            public static final String REMOVE_FROM_CALENDAR = "remove_from_calendar";
        }

        /**
         * The VISIBLE action is labelled with the strings "true" and "false" from LabelVisible,
         * not with booleans; the CLICK action takes LabelClick.
         */
        public static class ActionUpdateCard{
            public static final String VISIBLE = "visible";
            public static final String CLICK = "click";

            public static class LabelClick{
                public static final String UPDATE = "update";
                public static final String SKIP_VERSION = "skip_version";
                public static final String LATER = "later";
            }

            /**
             * These values are text, so a caller that has a boolean must map it to one of these
             * strings.
             */
            public static class LabelVisible{
                public static final String TRUE = "true";
                public static final String FALSE = "false";
            }
        }

        /**
         * Of the six actions, only UPDATE has a label class; it reuses the SHOWN and CLICKED pair
         * seen in the Joker labels.
         */
        public static class ActionAboutScreen{
            public static final String SHARE = "share";
            public static final String RATE = "rate";
            public static final String WEB = "web";
            public static final String BUG = "bug";
            public static final String LIKE = "like";
            public static final String UPDATE = "update";

            public static class LabelUpdate{
                public static final String SHOWN = "shown";
                public static final String CLICKED = "clicked";
            }
        }

        /**
         * Six actions, of which only the calibration ones have a matching label class, which tells
         * a premium run from a regular one.
         */
        public static class ActionPushNotification{
            public static final String FINISHED_CALIBRATION = "finished_calibration";
            public static final String STARTED_CALIBRATION = "started_calibration";
            public static final String CLICKED = "clicked";
            public static final String SHOWN = "shown";
            public static final String TURNED_ON = "turned_on";
            public static final String TURNED_OFF = "turned_off";

            public static class LabelCalibration{
                public static final String PREMIUM = "premium";
                public static final String REGULAR = "regular";
            }

        }

        /**
         * This class and its two label classes are inner classes rather than static nested ones.
         * Their fields are compile-time constants, so they are still read by path, as in
         * Category.ActionOneAudiance.PERMISSION, with no enclosing instance.
         */
        public class ActionOneAudiance{
            public static final String PERMISSION = "permission";
            public static final String EMAIL = "email";

            public class LabelPermission{
                public static final String REQUESTED = "requested";
                public static final String GRANTED = "granted";
                public static final String REJECTED = "rejected";
            }
            public class LabelEmail{
                public static final String HAS_EMAIL = "has_email";
            }
        }


        /**
         * CHOOSE has the label class LabelChoose, but that class declares no values.
         */
        public static class ActionLanguage{
            public static final String CHOOSE = "choose";
            public static final String BACK = "back";

            public static class LabelChoose{ }
        }

        /**
         * LOCATION and PHONE_STATE share the same five label values; USAGE_ACCESS has four and no
         * NEVER_ASK_AGAIN.
         */
        public static class ActionPermissions{
            public static final String LOCATION = "location";
            public static final String PHONE_STATE = "phone_state";
            public static final String USAGE_ACCESS = "usage_access";

            /**
             * The field order differs from LabelUsageAccess, but only the values matter to a
             * reader of these constants.
             */
            public static class LabelPhoneState {
                public static final String REQUESTED = "requested";
                public static final String GRANTED = "granted";
                public static final String REJECTED = "rejected";
                public static final String SHOW_TUTORIAL = "show_tutorial";
                public static final String NEVER_ASK_AGAIN = "never_ask_again";
            }

            public static class LabelLocation {
                public static final String REQUESTED = "requested";
                public static final String GRANTED = "granted";
                public static final String REJECTED = "rejected";
                public static final String SHOW_TUTORIAL = "show_tutorial";
                public static final String NEVER_ASK_AGAIN = "never_ask_again";
            }

            public static class LabelUsageAccess {
                public static final String SHOW_TUTORIAL = "show_tutorial";
                public static final String GRANTED = "granted";
                public static final String REJECTED = "rejected";
                public static final String REQUESTED = "requested";
            }
        }

        /**
         * The REGULAR and PREMIUM actions have label classes with identical values; RATE takes
         * only OK or CANCEL.
         */
        public static class ActionCalibration{
            public static final String REGULAR = "regular";
            public static final String PREMIUM = "premium";
            public static final String RATE = "rate";

            /**
             * Covers a regular calibration from start to finish, including cancel and the game
             * labels.
             */
            public static class LabelCalibrationRegular{
                public static final String START = "start";
                public static final String CANCEL = "cancel";
                public static final String GAME = "game";
                public static final String GAME_AFTER_TUTORIAL = "game_after_tutorial";
                public static final String FINISH = "finish";
            }

            public static class LabelCalibrationPremium{
                public static final String START = "start";
                public static final String CANCEL = "cancel";
                public static final String GAME = "game";
                public static final String GAME_AFTER_TUTORIAL = "game_after_tutorial";
                public static final String FINISH = "finish";
            }

            public static class LabelCalibrationRate{
                public static final String OK = "ok";
                public static final String CANCEL = "cancel";
            }

        }

        /**
         * Of the four actions, only CLOSE_BANNER and LUMINATI have label classes; BUY and LEAVE
         * have none.
         */
        public static class ActionPremium{
            public static final String LUMINATI = "luminati";
            public static final String BUY = "buy";
            public static final String LEAVE = "leave";
            public static final String CLOSE_BANNER = "close_banner";

            public static class LabelCloseBanner{
                public static final String CLICKED = "clicked";
            }
            public static class LabelLuminati{
                public static final String ACCEPT = "accept";
                public static final String REJECT = "reject";
            }

        }

        /**
         * PREMIUM_CALIBRATION and REMOVE_ADS contain a space where other values use an underscore,
         * so any code that matches these values must use them exactly as written.
         */
        public static class ActionAd{
            public static final String PREMIUM_CALIBRATION = "premium calibration";
            public static final String MARKETPLACE_CLICK = "marketplace_click";

            public static class LabelPremiumCalibration{
                public static final String REMOVE_ADS = "remove ads";
                /**
                 * The field name and its value are spelled differently, so a lookup must use the
                 * constant rather than retype the string.
                 */
                public static final String WATCH_AD = "whatch_ad";
            }
        }

        /**
         * An inner class with only action values and no label classes, read by path like the
         * static ones.
         */
        public class ActionXmode{
                public static final String OPTED_OUT = "opted_out";
                public static final String ERROR = "error";
                public static final String SUCCESS = "success";
                public static final String OPT_IN = "opt_in";
        }
        /**
         * Holds the action values for the ADD_TO_HOMESCREEN category: the user's ok or cancel
         * answer, with no label level.
         */
        public static class ActionAddToHomeScreen{
            public static final String OK = "ok";
            public static final String CANCEL = "cancel";
        }
    }
}
