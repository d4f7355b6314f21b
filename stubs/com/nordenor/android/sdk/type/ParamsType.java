package com.nordenor.android.sdk.type;

/**
 * Stand-in for the AdClient SDK's configuration keys (an ad SDK no registry serves; see
 * view.AdClientRewarded).
 */
public enum ParamsType {
    AD_PLACEMENT_KEY,
    ADTYPE,
    AD_SERVER_URL
}
