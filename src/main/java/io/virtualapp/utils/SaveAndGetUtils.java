/*
 * SQLite store of App rows. It has a cached singleton per application context, a database chosen
 * by createDB, and a reflective reader and a key/value updater. createDB must run before
 * getAllData or upDate, because both use the database it opens.
 */
package io.virtualapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaveAndGetUtils {
    private static final String APP_TABLE = "CREATE TABLE IF NOT EXISTS App (name TEXT, packageName TEXT, "
            + "display INTEGER, isDownLoad TEXT, sharUrl TEXT, shareDay INTEGER, time INTEGER)";
    private static SaveAndGetUtils sInstance;
    private final Context mContext;
    private SQLiteDatabase mDb;

    private SaveAndGetUtils(Context context) {
        mContext = context;
    }

    public static SaveAndGetUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new instance is made whenever the application context differs from the cached one. The
        // database handle belongs to that instance, so createDB has to be called again.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new SaveAndGetUtils(app);
        }
        return sInstance;
    }

    public void createDB(String name, SQLiteDatabase.CursorFactory factory) {
        // Reopening closes the previous handle first, so only one database is open per instance.
        // The CREATE IF NOT EXISTS leaves existing rows alone.
        if (mDb != null) {
            mDb.close();
        }
        mDb = mContext.openOrCreateDatabase(name, Context.MODE_PRIVATE, factory);
        mDb.execSQL(APP_TABLE);
    }

    public <T> List<T> getAllData(Class<T> clazz) throws Exception {
        List<T> list = new ArrayList<>();
        // The table name is the class's simple name, so App.class reads the App table.
        try (Cursor cursor = mDb.rawQuery("SELECT * FROM " + clazz.getSimpleName(), null)) {
            while (cursor.moveToNext()) {
                // The class needs an accessible no-argument constructor. Every column must match a
                // declared field with the same name, otherwise getDeclaredField throws.
                T item = clazz.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = clazz.getDeclaredField(cursor.getColumnName(i));
                    field.setAccessible(true);
                    if (field.getType() == int.class) {
                        field.setInt(item, cursor.getInt(i));
                    } else if (field.getType() == boolean.class) {
                        // Booleans are stored as text. "true" in any case gives true, and anything
                        // else, including null, gives false. Fields that are neither int nor
                        // boolean must be String.
                        field.setBoolean(item, Boolean.parseBoolean(cursor.getString(i)));
                    } else {
                        field.set(item, cursor.getString(i));
                    }
                }
                list.add(item);
            }
        }
        return list;
    }

    public void upDate(Map<String, String> set, Map<String, String> where) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : set.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }
        // Starting with "1" lets every key add " AND key = ?". With an empty where map, the clause
        // is just "1" and every row is updated.
        StringBuilder clause = new StringBuilder("1");
        for (String key : where.keySet()) {
            clause.append(" AND ").append(key).append(" = ?");
        }
        // Placeholders are bound in values() order. They line up with the keys only because keySet
        // and values walk the map in the same order.
        mDb.update("App", values, clause.toString(), where.values().toArray(new String[0]));
    }
}
