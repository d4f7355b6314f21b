/*
 * Groups the JSON key and value strings used in payloads, one nested interface per payload kind,
 * so callers write JSONMapping.Group.KEY. Every member is a compile-time constant and there is no
 * logic. Several groups repeat the same wire string, such as ts, app_id, dev and sdk_code_version,
 * so changing it in one group does not change the others.
 */
package com.nornera.android.core.communication;

public interface JSONMapping
{
  /**
   * Nested interfaces are implicitly public and static, and their fields implicitly public static
   * final, so the modifiers written here add nothing.
   */
  interface UserApplicationsConfig
  {
    public static final String KEY_INSTALLED_APPS_UPLOAD_ENABLED = "inst_pkgs_enabled";
    public static final String KEY_INTERVAL_BETWEEN_EACH_UPLOAD = "inter_upload";
  }

  /**
   * The KEY_ constants name fields with before and after counts and sizes; the VALUE_ constants
   * are values rather than keys.
   */
  interface StorageOperation
  {
    public static final String KEY_STORAGE_NAME = "storage_name";
    public static final String KEY_STORAGE_VERSION = "storage_version";
    public static final String KEY_OPERATION = "operation";
    public static final String KEY_ENTRIES_BEFORE = "entries_before";
    public static final String KEY_SIZE_BEFORE = "size_before";
    public static final String KEY_ENTRIES_AFTER = "entries_after";
    public static final String KEY_SIZE_AFTER = "size_after";
    public static final String VALUE_TRIM = "trim";
    public static final String VALUE_CLEAN = "clean";
    public static final String VALUE_TRIM_ERROR = "trim_error";
    public static final String VALUE_DUMP = "dump";
    public static final String VALUE_INSERT = "insert";
  }

  interface Size
  {
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_WIDTH = "width";
  }

  /**
   * Keys line up with RequestOverview's getters: timestamp, both body sizes, duration, error flag,
   * error message and the query-stripped URL.
   */
  interface RequestOverview
  {
    /**
     * Shares the wire string ts with UserRequestParams.KEY_TIMESTAMP.
     */
    public static final String KEY_TIMESTAMP = "ts";
    public static final String KEY_RESPONSE_BODY_SIZE = "response_body_size";
    public static final String KEY_REQUEST_BODY_SIZE = "request_body_size";
    public static final String KEY_REQUEST_DURATION = "request_duration";
    public static final String KEY_REQUEST_ERROR = "request_error";
    public static final String KEY_REQUEST_ERROR_MESSAGE = "request_error_message";
    public static final String KEY_SERVICE_URL = "service_url";
  }

  interface ViewabilityConfig
  {
    public static final String KEY_VIEW_RATIO = "view_ratio";
    public static final String KEY_AD_VIEW_TIME = "ad_view_time";
    public static final String KEY_VIDEO_TIME = "video_time";
  }

  /**
   * Java names and wire strings differ here, e.g. KEY_LIMIT_WWAN_SIZE is sent as max_transf_3g, so
   * match server payloads by the string, not the name.
   */
  interface DataControllerConfig
  {
    public static final String KEY_MAX_FILE_SIZE = "max_file_size";

    public static final String KEY_MAX_MEMORY_SIZE = "max_mem_size";

    public static final String KEY_MAX_DATABASE_ROWS = "max_db_rows";

    public static final String KEY_LIMIT_WWAN_SIZE = "max_transf_3g";

    public static final String KEY_TENTATIVE_TRANSMISSIONS_INTERVAL = "tt_interval";

    public static final String KEY_SERVER_TIMESTAMP = "server_ts";

    public static final String KEY_MINIMUM_FREE_SPACE_REQUIRED = "min_space_req";

    public static final String KEY_ENABLED = "enabled";
  }

  interface Error
  {
    public static final String KEY_ERRORS = "errors";

  }

  interface Configurable
  {
    public static final String KEY_LAST_UPDATING_TIMESTAMP = "lst_up_ts";

    public static final String KEY_SELF_UPDATE_INTERVAL = "su_time";
  }

  /**
   * KEY_APP_ID and AuthenticationId.KEY_CLIENT_ID are both app_id, so one object cannot carry them
   * as separate fields.
   */
  interface AuthenticationToken
  {
    public static final String KEY_TOKEN_EXPIRATION = "expires_in";

    public static final String KEY_APP_ID = "app_id";

    public static final String KEY_TOKEN_KEY = "access_token";

    public static final String KEY_APP_SECRET = "app_secret";
  }

  interface AuthenticationId
  {
    public static final String KEY_CLIENT_ID = "app_id";
  }

  // User request params config

  interface UserRequestParams
  {
    /**
     * KEY_OS with VALUE_OS gives the pair os: android; Device.VALUE_OS holds the same value.
     */
    public static final String KEY_OS = "os";

    public static final String VALUE_OS = "android";

    /**
     * KEY_SDK_VERSION_CODE (sdk_code) and KEY_SDK_CODE_VERSION (sdk_code_version) are different
     * keys despite their similar names.
     */
    public static final String KEY_SDK_VERSION_CODE = "sdk_code";

    public static final String KEY_SDK_VERSION = "sdk_version";

    public static final String KEY_SDK_CODE_VERSION = "sdk_code_version";

    public static final String KEY_OS_VERSION = "os_version";

    public static final String KEY_DEVICE = "device";

    public static final String KEY_MODEL = "model";

    public static final String KEY_MANUFACTURER = "manufacturer";

    /**
     * mad_id and ilm_id are also the strings of LogCentralLogs.KEY_MAD_ID and
     * KEY_IN_LOCO_MEDIA_ID.
     */
    public static final String KEY_AD_IDENTIFIER = "mad_id";

    public static final String KEY_IN_LOCO_MEDIA_IDENTIFIER = "ilm_id";

    public static final String KEY_DENSITY_RATIO = "density_ratio";

    /**
     * These four keys end in _list on the wire although their Java names are singular.
     */
    public static final String KEY_NETWORK_COUNTRY_ISO = "net_country_iso_list";

    public static final String KEY_NETWORK_OPERATOR = "net_operator_list";

    public static final String KEY_SIM_COUNTRY_ISO = "sim_country_iso_list";

    public static final String KEY_SIM_OPERATOR = "sim_operator_list";

    public static final String KEY_GOOGLE_AID = "google_aid";

    public static final String KEY_AD_TRACKING_ENABLED = "ad_tracking_enabled";

    public static final String KEY_APP_PACKAGE_NAME = "app_package_name";

    public static final String KEY_CONNECTION_TYPE = "con";

    public static final String KEY_MOBILE_CONNECTION_TYPE = "mob_con_type";

    public static final String KEY_TIMEZONE = "tz";

    public static final String KEY_TIMESTAMP = "ts";

    /**
     * The same string as LogCentralLogs.KEY_DEVELOPMENT_REQUEST.
     */
    public static final String KEY_DEVELOPMENT = "dev";

    public static final String KEY_HOUR = "hour";
  }

  interface UserApplicationsEvent
  {
    /**
     * A value, not a key; it is sent as user_profile, unlike the group's name.
     */
    public static final String VALUE_EVENT_TYPE_USER_APPLICATIONS = "user_profile";

    public static final String KEY_INSTALLED_PACKAGE_NAMES = "ipn";
  }

  interface Device
  {
    public static final String KEY_OS_VERSION = "os_version";

    public static final String VALUE_OS = "android";

    public static final String KEY_DEVICE_ID = "zbAsYg5vOUMV3SWbst7A";
  }

  interface LogCentralAnalytics
  {
    public static final String KEY_SDK_CODE_VERSION = "sdk_code_version";
    public static final String KEY_EVENT_TYPE = "event_type";
  }

  /**
   * VALUE_SENDER_NAME and VALUE_TYPE are fixed values, not keys.
   */
  interface LogCentralLogs
  {
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_DEVELOPMENT_REQUEST = "dev";
    public static final String KEY_APP_PACKAGE = "app_package_name";
    public static final String KEY_GOOGLE_ID = "google_aid";
    public static final String KEY_SDK_CODE_VERSION = "sdk_code_version";
    /**
     * sdt and timestamp are two separate fields in the same record.
     */
    public static final String KEY_DATE = "sdt";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_OS_NAME = "os";
    public static final String KEY_IN_LOCO_MEDIA_ID = "ilm_id";
    public static final String KEY_DEVICE_MANUFACTURER = "device_manufacturer";
    public static final String KEY_DEVICE_MODEL = "device_model";
    public static final String KEY_MAD_ID = "mad_id";
    public static final String KEY_MODULE = "module";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SENDER_NAME = "sender_name";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_TAG = "tag";
    public static final String KEY_ERROR_MESSAGE = "error_msg";
    public static final String KEY_ERROR_STACKTRACE = "stacktrace";
    public static final String VALUE_SENDER_NAME = "Android-API";
    public static final String VALUE_TYPE = "sdk_error_log";
  }

  interface LogCentralEvents
  {
    /**
     * Despite the name KEY_ID, the string is session_id; Job.KEY_ID is plain id.
     */
    public static final String KEY_ID = "session_id";
  }

  interface JSONProcessor
  {
    public static final String KEY_RECORDS = "records";
  }

  interface Locale
  {
    public static final String KEY_OBJECT = "locale";
  }

  interface JobScheduler
  {
    public static final String KEY_SET = "key_set";
  }

  interface Job
  {
    public static final String KEY_JOB_CLASS = "job_class";

    public static final String KEY_INTERVAL = "interval";

    public static final String KEY_DESCRIPTION = "desc";

    public static final String KEY_NEXT_ALARM = "next_alarm";

    public static final String KEY_BACKOFF = "backoff";

    public static final String KEY_STATUS = "status";

    public static final String KEY_NUM_TRIES = "num_tries";

    public static final String KEY_ID = "id";

    public static final String KEY_MIN_LATENCY = "min_latency";

    public static final String KEY_MAX_EXECUTION_DELAY = "max_delay";

    public static final String KEY_NETWORK_TYPE = "network";

    public static final String KEY_CHARGING = "charging";

    public static final String KEY_LOCATION = "location";
  }

  interface BackToApplicationRequest
  {
    public static final String KEY_DURATION_OUT_APP = "duration";
  }
}
