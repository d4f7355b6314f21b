/*
 * Wraps the OneAudience SDK: the constructor validates the key and initialises the SDK, and
 * setters forward age, email and gender to it. Permission handling shares the
 * isEveryPermissionGranted flag across two steps: checkAndAskPermissions either sets it directly
 * or issues a runtime request, and the host activity must forward the matching result to
 * onRequestPermissionResult to update it.
 */
package com.evbevan.monetization_android.oneAudience;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.oneaudience.sdk.OneAudience;

/**
 * Permission required:
 * <uses-permission android:name="android.permission.INTERNET"/>
 * <uses-permission android:name="android.permission.GET_ACCOUNTS"/>
 */
public class OneAudienceMonetization {

    private final Activity activity;
    private final String packageName;
    /**
     * Stays false until checkAndAskPermissions finds both permissions granted or a forwarded
     * result reports every one granted.
     */
    private boolean isEveryPermissionGranted = false;

    public OneAudienceMonetization(Activity activity, String appKey, boolean logsEnabled) {
        // Checked before OneAudience.init, so a null or empty key throws without initialising the
        // SDK.
        if(appKey == null || appKey.isEmpty())
            throw new IllegalStateException("App key cannot be null or empty string");

        OneAudience.init(activity, appKey, logsEnabled);
        this.packageName = activity.getPackageName();
        this.activity = activity;
    }

    private void askPermissions(){
        String[] permissions = {android.Manifest.permission.INTERNET, android.Manifest.permission.GET_ACCOUNTS};
        // The same request code is tested in onRequestPermissionResult; the two values must match
        // or the result is ignored.
        ActivityCompat.requestPermissions(activity, permissions, 6632);
    }

    public void checkAndAskPermissions() {
        // Before Android 6.0 permissions are granted at install time, so no runtime check or
        // request is made.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            isEveryPermissionGranted = true;
            return;
        }

        boolean internetSpecified = false;
        boolean accountSpecified = false;

        int permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.INTERNET);
        if(permissionCheck == PackageManager.PERMISSION_GRANTED)
            internetSpecified = true;

        permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.GET_ACCOUNTS);
        if(permissionCheck == PackageManager.PERMISSION_GRANTED)
            accountSpecified = true;

        // If either is missing, both are requested; the flag is not set here and waits for the
        // forwarded result.
        if(!internetSpecified || !accountSpecified)
            askPermissions();
        else
            isEveryPermissionGranted = true;
    }

    public String getPrivacyPolicyLink(){
        return "http://www.oneaudience.com/privacy/?package_name=" + packageName;
    }

    public boolean isEveryPermissionGranted(){
        return isEveryPermissionGranted;
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults){
        if(requestCode == 6632){
            // An empty result array, as delivered when the request is interrupted, leaves the flag
            // untouched. Otherwise any denial wins: for example {GRANTED, DENIED} sets true, then
            // false.
            if(grantResults.length > 0){
                isEveryPermissionGranted = true;
                for(int result : grantResults){
                    if(result != PackageManager.PERMISSION_GRANTED)
                        isEveryPermissionGranted = false;
                }
            }
        }
    }

    /**
     * In case when Opting-Out, all data is instantly erased.
     * */
    public void optOut(){
        OneAudience.optOut();
    }

    public void setAge(int age){
        OneAudience.setAge(age);
    }

    public void setEmailAddress(String email){
        if(email == null || email.isEmpty())
            throw new IllegalStateException("Email address cannot be null or empty string");
        else
            OneAudience.setEmailAddress(email);
    }

    public void setGender(OneAudienceGender gender){
        // SDK gender codes: 0 = male, 1 = female, 2 = unknown
        int oneAudienceGender = 2;
        // A null gender makes this switch throw NullPointerException; the initial 2 only survives
        // for a constant not handled below. For example MALE sends 0.
        switch(gender){
            case MALE:
                oneAudienceGender = 0;
                break;

            case FEMALE:
                oneAudienceGender = 1;
                break;

            case UNKNOWN:
                oneAudienceGender = 2;
                break;
        }
        OneAudience.setGender(oneAudienceGender);
    }
}
