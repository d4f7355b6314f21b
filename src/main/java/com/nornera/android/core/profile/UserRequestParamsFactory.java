/*
 * Creates a UserRequestParams object, or a caller-chosen subclass of it, and fills it with the
 * current time zone, time and hour, the package name, fixed SDK and OS values, device and screen
 * data, ad and device identifiers, telephony data and the active connection type. The static
 * newParams methods call Validator.notMainThread, then build a factory for the class and call
 * getUserRequestParams. That method instantiates the class reflectively and runs populateAll's
 * steps in order. Any throw during creation or population yields null instead of a partly filled
 * object.
 */
package com.nornera.android.core.profile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nornera.android.core.communication.util.NetworkAccessTools;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.util.ScreenHelper;
import com.nornera.android.core.util.TimeUtils;
import com.nornera.android.core.util.Validator;
import com.nornera.android.core.util.time.TimeProvider;

import java.lang.reflect.Constructor;
import java.util.TimeZone;

/**
 * Creates user request parameters filled with time, app, device, ad id, telephony and
 * connection information.
 */
public class UserRequestParamsFactory<T extends UserRequestParams> {

  private static final String logTag = Logger.makeTag(UserRequestParamsFactory.class);
  /**
   * Class to instantiate; getConstructor() finds only a public no-argument constructor, so a class
   * without one makes getUserRequestParams return null.
   */
  private Class<T> paramsClass;

  public UserRequestParamsFactory(Class<T> userRequestParamsClass) {
    this.paramsClass = userRequestParamsClass;
  }

  public T getUserRequestParams(Context context) {
    T profileParams = null;
    try {
      Constructor<T> paramsClassConstructor = paramsClass.getConstructor();
      profileParams = paramsClassConstructor.newInstance();
      populateAll(profileParams, context);
    } catch (Throwable e) {
      // cannot create user request params
      profileParams = null;
    }
    return profileParams;
  }

  /**
   * Steps run in sequence and the first one that throws stops the rest, after which
   * getUserRequestParams discards the object; each step writes its fields directly on the params
   * instance.
   */
  private void populateAll(T userRequestParams, Context context) {
    populateTimezone(userRequestParams);
    populateTimestamp(userRequestParams);
    populateHour(userRequestParams);
    populatePackageName(userRequestParams, context);
    populateSdkInfo(userRequestParams);
    populateOsInfo(userRequestParams);
    populateDeviceInfo(userRequestParams, context);

    populateAdIds(userRequestParams, context);
    populateTelephonyInfo(userRequestParams, context);
    populateConnectionInfo(userRequestParams, context);

  }
  private void populateTimezone(T params) {
    // Stores the default zone's ID string, such as "Europe/Berlin", not a numeric offset.
    params.mTimezone = TimeZone.getDefault().getID();
  }

  private void populateTimestamp(T params) {
    params.mTimestamp = TimeProvider.getInstance().currentTimeMillis();
  }

  private void populateHour(T params) {
    params.mHour = TimeUtils.getCurrentHour();
  }

  private void populatePackageName(T params, Context context) {
    params.mPackageName = context.getPackageName();
  }

  private void populateSdkInfo(T params) {
    params.mSdkVersionName = "3.2.1";
    params.mSdkCodeVersion = 30201;
  }

  private void populateOsInfo(T params) {
    params.mOsName = "android";
    params.mOsVersionCode = Device.ANDROID_VERSION_CODE;
  }

  private void populateDeviceInfo(T params, Context context) {
    params.mDeviceModel = Device.MODEL;
    params.mDeviceManufacturer = Device.MANUFACTURER;
    params.mDeviceDesignName = Device.INDUSTRIAL_DESIGN_NAME;
    params.mScreenDensityRatio = ScreenHelper.getDensity(context);
  }

  private void populateAdIds(T params, Context context) {
    params.mGoogleAId = Device.getGoogleAdvertisingId(context);
    params.mAdIdentifier = Device.getAdOrDeviceId(context);
    params.mAdTrackingEnabled = Device.isAdTrackingEnabled(context);
    params.mNorneRaId = Device.getDeviceId(context);
  }

  private void populateTelephonyInfo(T params, Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    params.mSimCountryISO = Device.getSimCountryIso(telephonyManager);
    params.mNetworkCountryISO = Device.getNetworkCountryIso(telephonyManager);
    params.mSimOperator = Device.getSimOperator(telephonyManager);
    params.mNetworkOperator = Device.getNetworkCarrierName(telephonyManager);
  }

  private void populateConnectionInfo(T params, Context context) {
    NetworkInfo networkInfo = NetworkAccessTools.getActiveNetworkInfo(context);
    // Both connection fields stay unset when there is no active network or it is neither connected
    // nor connecting.
    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
      // The numeric ConnectivityManager type is stored as text, so a Wi-Fi connection (TYPE_WIFI,
      // 1) becomes "1".
      params.mConnectionType = String.valueOf(networkInfo.getType());

      // The subtype is recorded only for mobile connections; for any other type
      // mMobileConnectionType keeps whatever value the new instance started with.
      if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        params.mMobileConnectionType = String.valueOf(networkInfo.getSubtype());
      }
    }
  }

  /**
   * Shorthand for the base UserRequestParams class; a new factory is built on every call.
   */
  public static UserRequestParams newParams(Context context) {
    Validator.notMainThread("Get UserRequestParams");
    return new UserRequestParamsFactory<>(UserRequestParams.class).getUserRequestParams(context);
  }

  public static <T extends UserRequestParams> T newParams(Context context,
      Class<T> userRequestParamsClass) {
    Validator.notMainThread("Get UserRequestParams");
    return new UserRequestParamsFactory<>(userRequestParamsClass).getUserRequestParams(context);
  }
}
