/*
 * Small wrapper over one private SharedPreferences file. It stores a time count and a date string
 * and formats today's date. init must be called before getInstance.
 */
package io.virtualapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpUtils {
    private static Context sContext;
    /**
     * Field initializers run on construction, so a getInstance before init fails on the null
     * context. Every instance shares the same preference file.
     */
    private final SharedPreferences sp = sContext.getSharedPreferences("sp", Context.MODE_PRIVATE);

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static SpUtils getInstance() {
        return new SpUtils();
    }

    public int getTime() {
        return sp.getInt("time", 0);
    }

    public void setTime(int time) {
        // commit writes synchronously before returning, so a later read on any instance sees the
        // value.
        sp.edit().putInt("time", time).commit();
    }

    public void addTime(int time) {
        // Read, then write, with no locking. Calls from two threads at once can lose an addition.
        setTime(getTime() + time);
    }

    public String getDate() {
        return sp.getString("date", "");
    }

    public void setDate(String date) {
        sp.edit().putString("date", date).commit();
    }

    public String getLastDate() {
        // Formats the current date as yyyy/M/d, without zero padding, which is the form setDate
        // values are compared against.
        return new SimpleDateFormat("yyyy/M/d").format(new Date());
    }

    public boolean isShow() {
        return sp.getBoolean("isShow", true);
    }
}
