/*
 * Groups a named list of image-and-text items; setItems keeps the list reference it is given and
 * getItems returns that same list.
 */
package com.zenbemex.future.horoscope.turebean;

import java.util.List;

public class FunHandData {

    private String name;
    private List<FunHandItemData> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FunHandItemData> getItems() {
        return items;
    }

    public void setItems(List<FunHandItemData> items) {
        this.items = items;
    }
}
