package rk.android.app.searchbarwidget.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.BackgroundDao;
import dao.BackgroundDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackgroundDatabase_Impl extends BackgroundDatabase {
    public static final int VERSION = 0;

    public volatile BackgroundDao dao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "background_table");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The schema check below runs against an already open database and reports whether
        // background_table matches the expected layout.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `background_table` (`uid` TEXT NOT NULL, `bArray` BLOB, `type` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery("e9c44dbc68f131ed4e1a1077cf5f433b"));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `background_table`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsBackgroundTable = new HashMap<String, TableInfo.Column>(3);
                // uid is the only primary key column (position 1) and is NOT NULL; bArray is the
                // only nullable column.
                _columnsBackgroundTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                _columnsBackgroundTable.put("bArray", new TableInfo.Column("bArray", "BLOB", false, 0, null, 1));
                _columnsBackgroundTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBackgroundTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBackgroundTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBackgroundTable = new TableInfo("background_table", _columnsBackgroundTable, _foreignKeysBackgroundTable, _indicesBackgroundTable);

                final TableInfo _existingBackgroundTable = TableInfo.read(_db, "background_table");
                // A mismatch fails the open and the message shows both the expected and the found
                // schema.
                if (!_infoBackgroundTable.equals(_existingBackgroundTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "background_table(rk.android.app.searchbarwidget.database.Background).\n"
                            + " Expected:\n" + _infoBackgroundTable + "\n"
                            + " Found:\n" + _existingBackgroundTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e9c44dbc68f131ed4e1a1077cf5f433b", "1038987c6426a6692bd393843ea2888a");
        final Context context = configuration.context;
        final String name = configuration.name;
        // The open helper cannot be created without a context, so this fails early with a clear
        // message.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared.
        return Arrays.asList();
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BackgroundDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `background_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BackgroundDao getBackgroundDao() {
        // Double-checked locking: the volatile field lets callers skip the lock once the DAO
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (dao != null) {
            return dao;
        } else {
            synchronized (this) {
                if (dao == null) {
                    dao = new BackgroundDao_Impl(this);
                }
                return dao;
            }
        }
    }
}
