/*
 * Negative-button label choices for the consent dialog. Each maps through its stored int to the
 * library's api.BTN_NOT_PEER_TXT constant.
 */
package com.evbevan.monetization_android.luminati;

import io.pelbenor.vpn_api.api;

public enum LuminatiNegativeText {
    ADS(0), LIMITED(1), PREMIUM(2), NO_DONATE(3), NOT_AGREE(4), I_DISAGREE(5);
    private final int value;

    LuminatiNegativeText(int value) {
        this.value = value;
    }

    public api.BTN_NOT_PEER_TXT getLuminatiValue() {
        switch (value) {
            case 0:
                return api.BTN_NOT_PEER_TXT.ADS;
            case 1:
                return api.BTN_NOT_PEER_TXT.LIMITED;
            case 2:
                return api.BTN_NOT_PEER_TXT.PREMIUM;
            case 3:
                return api.BTN_NOT_PEER_TXT.NO_DONATE;
            case 4:
                return api.BTN_NOT_PEER_TXT.NOT_AGREE;
            // Value 5 (I_DISAGREE) reaches this default branch, as would any value not listed
            // above.
            default:
                return api.BTN_NOT_PEER_TXT.I_DISAGREE;
        }
    }
}
