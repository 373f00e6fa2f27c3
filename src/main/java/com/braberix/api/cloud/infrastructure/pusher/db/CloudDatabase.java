/*
 * Opens the SQLite file "cloud.db" through an ORMLite open helper and shares one lazily built
 * instance across the process. Its schema is a single table mapped from CloudEotEntity. onCreate
 * hands that class to TableUtils.createTable, and onUpgrade drops the table and reruns onCreate, so stored
 * rows do not survive a version bump. SQL errors in both hooks are logged rather than rethrown.
 */
package com.braberix.api.cloud.infrastructure.pusher.db;

import android.database.sqlite.SQLiteDatabase;

import com.braberix.api.applicationprovider.ActivityProvider;
import com.braberix.api.shared.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class CloudDatabase extends OrmLiteSqliteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static CloudDatabase instance = null;
    private static final String DATABASE_NAME = "cloud.db";

    private CloudDatabase() {
        // The context is whatever activity is current when getInstance first runs. Later calls
        // reuse that helper and never read the activity again.
        super(ActivityProvider.getCurrentActivity(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static CloudDatabase getInstance() {
        // The instance is built only on the first call, and every caller after that shares the
        // same helper.
        if (instance == null) {
            instance = new CloudDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionHandle) {
        try {
            TableUtils.createTable(connectionHandle, CloudEotEntity.class);
        } catch (SQLException e) {
            Logger.INSTANCE.error(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionHandle, int oldVer, int newVer) {
        try {
            // The true flag makes the drop ignore errors, for example when the table is missing.
            // The rebuild that follows starts with an empty table whatever the old and new
            // versions are.
            TableUtils.dropTable(connectionHandle, CloudEotEntity.class, true);
            onCreate(sqLiteDatabase, connectionHandle);
        } catch (SQLException e) {
            Logger.INSTANCE.error(e);
        }
    }
}
