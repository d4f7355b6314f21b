/*
 * Gender values that OneAudienceMonetization.setGender translates to numeric SDK codes.
 */
package com.evbevan.monetization_android.oneAudience;

public enum OneAudienceGender {
    MALE,
    FEMALE,
    UNKNOWN
}
