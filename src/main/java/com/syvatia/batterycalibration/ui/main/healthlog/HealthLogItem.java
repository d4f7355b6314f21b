/*
 * Holds one health-log row, a date label and a whole-number score, with value equality over both
 * fields.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import java.util.Objects;

public class HealthLogItem {

    public String date;
    public int score;

    public HealthLogItem(String date, int score) {
        this.date = date;
        this.score = score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HealthLogItem that = (HealthLogItem) o;
        return score == that.score &&
                Objects.equals(date, that.date);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; changing one after storing the item in a hash collection
        // breaks lookup.
        return Objects.hash(date, score);
    }
}
