/*
 * Kinds of top-list entries, each tied to a wire string that toString returns and parseFromString
 * maps back, so "myRank" round-trips to MY_RANK.
 */
package com.syvatia.batterycalibration.models.toplist;

public enum TopListItemType {
    TOP ("top"),
    BETTER ("better"),
    MY_RANK ("myRank"),
    WORSE ("worse"),
    UNKNOWN ("unknown");

    private final String value;

    TopListItemType(String value) {
        this.value = value;
    }

    /**
     * Any unmatched string gives UNKNOWN; the argument must be non-null, because a String switch
     * calls hashCode on it.
     */
    public static TopListItemType parseFromString(String value) {

        switch (value) {
            case "top":
                return TopListItemType.TOP;
            case "better":
                return TopListItemType.BETTER;
            case "myRank":
                return TopListItemType.MY_RANK;
            case "worse":
                return TopListItemType.WORSE;
            default:
                return TopListItemType.UNKNOWN;
        }
    }

    public String toString() {
        return value;
    }
}
