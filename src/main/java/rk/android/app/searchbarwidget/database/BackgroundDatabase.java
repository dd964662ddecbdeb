/*
 * Keeps one lazily built Room database named "background_database" that exposes a single DAO. It
 * also holds a shared one-thread executor and a callback whose onOpen does nothing. getInstance is
 * synchronized on the class, so concurrent first calls build only one instance.
 */
package rk.android.app.searchbarwidget.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dao.BackgroundDao;

public abstract class BackgroundDatabase extends RoomDatabase {
    public static BackgroundDatabase INSTANCE;

    public abstract BackgroundDao getBackgroundDao();

    /**
     * With a single thread, submitted tasks run one at a time in the order they were submitted.
     */
    public static final ExecutorService executor
            = Executors.newFixedThreadPool(1);

    public static RoomDatabase.Callback emptyCallback = new RoomDatabase.Callback() {
        @Override
        public void onOpen(SupportSQLiteDatabase db) {
        }
    };

    /**
     * Builds the database once; Room finds BackgroundDatabase_Impl by name.
     */
    public static synchronized BackgroundDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            // The application context is used so the shared instance does not keep an activity or
            // service alive.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), BackgroundDatabase.class, "background_database")
                    .addCallback(emptyCallback).build();
        }
        return INSTANCE;
    }
}
