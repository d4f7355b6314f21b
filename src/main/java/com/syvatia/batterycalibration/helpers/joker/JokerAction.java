/*
 * Orders the joker button's stages from hidden through each completed step; getActionAt and
 * getLastAction index the shared values array.
 */
package com.syvatia.batterycalibration.helpers.joker;

public enum JokerAction
{
    HIDE,
    CALIBRATED,
    HEALTH_CHECKED,
    RATED,
    DOCUMENTS,
    COLLABORATED,
    PLAYED;

   public static JokerAction[] jokerActions = values();

    public static JokerAction getActionAt(int position)
    {
        return jokerActions[position];
    }

    public static JokerAction getLastAction()
    {
        return jokerActions[jokerActions.length-1];
    }
}
