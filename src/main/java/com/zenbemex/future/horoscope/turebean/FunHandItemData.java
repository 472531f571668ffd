/*
 * Pairs a resource id with text, set only by the two-argument constructor; the empty constructor
 * leaves 0 and null.
 */
package com.zenbemex.future.horoscope.turebean;

public class FunHandItemData {
    private int resId;
    private String text;

    public FunHandItemData() {
    }

    public FunHandItemData(int resId, String text) {
        this.resId = resId;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }
}
