/*
 * Stored consent state; getUserSelection reports any library value other than 1 as DENIED.
 */
package com.evbevan.monetization_android.luminati;

public enum LuminatiUserSelection {
    ACCEPTED, DENIED;
}
