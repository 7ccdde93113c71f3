/*
 * Read-only record for one row of the App table. SaveAndGetUtils.getAllData fills it by
 * reflection, matching each column to the field with the same name, so renaming a field breaks
 * loading.
 */
package io.virtualapp;

public class App {
    private String name;
    private String packageName;
    private int display;
    private boolean isDownLoad;
    private String sharUrl;
    private int shareDay;
    private int time;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getDisplay() {
        return display;
    }

    public boolean isDownLoad() {
        return isDownLoad;
    }

    public String getSharUrl() {
        return sharUrl;
    }

    public int getShareDay() {
        return shareDay;
    }

    public int getTime() {
        return time;
    }
}
