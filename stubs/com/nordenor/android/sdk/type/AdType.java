package com.nordenor.android.sdk.type;

/**
 * Stand-in for the AdClient SDK's ad types (an ad SDK no registry serves; see
 * view.AdClientRewarded): the kind of ad a configuration asks for.
 */
public enum AdType {
    REWARDED
}
