/*
 * Per-month wallet summary for one user, holding earnings, expense and frozen totals keyed by a
 * yearMonth string. equals and compareTo both look only at yearMonth, so two summaries with the
 * same month string count as the same month whatever their totals.
 */
package com.talsatec.personal.model;

import com.talsatec.personal.util.StringUtils;

public class BillMonth implements Comparable<BillMonth> {
    private long userId;
    private String yearMonth;
    private float countEarn;
    private float countExpense;
    private float countForzen;

    public float getCountEarn() {
        return countEarn;
    }

    public void setCountEarn(float countEarn) {
        this.countEarn = countEarn;
    }

    public float getCountExpense() {
        return countExpense;
    }

    public void setCountExpense(float countExpense) {
        this.countExpense = countExpense;
    }

    public float getCountForzen() {
        return countForzen;
    }

    public void setCountForzen(float countForzen) {
        this.countForzen = countForzen;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    /**
     * Matches on yearMonth alone. If the argument is not a BillMonth, or StringUtils.isEmpty
     * reports the other's yearMonth empty, it falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof BillMonth)) {
            String time = ((BillMonth) o).getYearMonth();
            if (StringUtils.isEmpty(time)) {
                return super.equals(o);
            }
            return time.equals(this.yearMonth);
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Orders by yearMonth string in descending order, because the result is the other's string
     * compared with this one, so a later-sorting string comes first. Strings compare character by
     * character, so the order is chronological only when all share one fixed-width format. A null
     * argument returns -1, and the other's yearMonth must not be null.
     */
    @Override
    public int compareTo(BillMonth another) {
        int compareResult = -1;
        if (another != null && another instanceof BillMonth) {
            String otherTime = another.getYearMonth();
            if (otherTime.equals(this.yearMonth)) {
                compareResult = 0;
            } else {
                compareResult = otherTime.compareTo(this.yearMonth);
            }
        }
        return compareResult;
    }

}
