/*
 * Serializable name and path pair with plain getters and setters; both start null and are stored
 * without checks.
 */
package com.zenbemex.future.horoscope.turebean;

import java.io.Serializable;

public class FunnyScanData implements Serializable {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
