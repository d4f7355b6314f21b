/*
 * Positive-button label choices for the consent dialog, translated through the stored int into the
 * library's api.BTN_PEER_TXT constants.
 */
package com.evbevan.monetization_android.luminati;

import io.pelbenor.vpn_api.api;

public enum LuminatiPositiveText {
    NO_ADS(0), PREMIUM(1), FREE(2), DONATE(3), I_AGREE(4);
    private final int value;

    LuminatiPositiveText(int value) {
        this.value = value;
    }

    public api.BTN_PEER_TXT getLuminatiValue() {
        switch (value) {
            case 0:
                return api.BTN_PEER_TXT.NO_ADS;
            case 1:
                return api.BTN_PEER_TXT.PREMUIM;
            case 2:
                return api.BTN_PEER_TXT.FREE;
            case 3:
                return api.BTN_PEER_TXT.DONATE;
            // Value 4 (I_AGREE) reaches this default branch.
            default:
                return api.BTN_PEER_TXT.I_AGREE;
        }
    }
}
