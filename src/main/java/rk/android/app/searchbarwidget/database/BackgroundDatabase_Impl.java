package rk.android.app.searchbarwidget.database;

import android.content.Context;
import android.database.Cursor;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import dao.BackgroundDao;
import dao.BackgroundDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackgroundDatabase_Impl extends BackgroundDatabase {
    public static final int VERSION = 0;

    // Volatile so the unlocked first check in getBackgroundDao sees a fully published DAO.
    public volatile BackgroundDao dao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Only background_table is observed; there are no views or shadow tables to map.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "background_table");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's schema version is 1; a stored version that differs goes through Room's
        // migration handling.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `background_table` (`uid` TEXT NOT NULL, `bArray` BLOB, `type` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                // Records the identity hash in Room's master table, so later opens can tell
                // whether the schema on disk matches.
                db.execSQL(RoomMasterTable.createInsertQuery("e9c44dbc68f131ed4e1a1077cf5f433b"));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `background_table`");
                // mCallbacks is null when no callbacks were registered, so each loop guards
                // against it.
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
                // The database handle is stored before the invalidation tracker starts, because
                // the tracker works through this handle.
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
                // The expected shape: uid is a non-null TEXT primary key at position 1, bArray is
                // a nullable BLOB, and type is a non-null INTEGER. There are no foreign keys or
                // indices.
                final HashMap<String, TableInfo.Column> _columnsBackgroundTable = new HashMap<String, TableInfo.Column>(3);
                _columnsBackgroundTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackgroundTable.put("bArray", new TableInfo.Column("bArray", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackgroundTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBackgroundTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBackgroundTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBackgroundTable = new TableInfo("background_table", _columnsBackgroundTable, _foreignKeysBackgroundTable, _indicesBackgroundTable);

                // Columns the existing table actually has
                final HashMap<String, TableInfo.Column> _existingColumns = new HashMap<String, TableInfo.Column>();
                final Cursor _columnCursor = _db.query("PRAGMA table_info(`background_table`)");
                try {
                    // A table that does not exist yields a cursor with no columns, so the map
                    // stays empty and the comparison below fails.
                    if (_columnCursor.getColumnCount() > 0) {
                        final int _nameIndex = _columnCursor.getColumnIndex("name");
                        final int _typeIndex = _columnCursor.getColumnIndex("type");
                        final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
                        final int _primaryKeyIndex = _columnCursor.getColumnIndex("pk");
                        final int _defaultValueIndex = _columnCursor.getColumnIndex("dflt_value");
                        while (_columnCursor.moveToNext()) {
                            final String _name = _columnCursor.getString(_nameIndex);
                            final String _type = _columnCursor.getString(_typeIndex);
                            final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
                            // The pk value is 0 for columns outside the primary key and the
                            // 1-based position within it otherwise, which matches the 1 given for
                            // uid above.
                            final int _primaryKeyPosition = _columnCursor.getInt(_primaryKeyIndex);
                            final String _defaultValue = _columnCursor.getString(_defaultValueIndex);
                            _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, TableInfo.CREATED_FROM_DATABASE));
                        }
                    }
                } finally {
                    _columnCursor.close();
                }

                // Foreign keys of the existing table
                final HashSet<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<TableInfo.ForeignKey>();
                final Cursor _foreignKeyCursor = _db.query("PRAGMA foreign_key_list(`background_table`)");
                try {
                    final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
                    final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
                    final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
                    final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
                    final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
                    // This helper reads the cursor to its end. The loop below therefore moves by
                    // absolute position instead of calling moveToNext.
                    final List<TableInfo.ForeignKeyWithSequence> _references = readForeignKeyFieldMappings(_foreignKeyCursor);
                    final int _count = _foreignKeyCursor.getCount();
                    for (int _position = 0; _position < _count; _position++) {
                        _foreignKeyCursor.moveToPosition(_position);
                        // A multi-column key has one row per column, and only its seq 0 row starts
                        // a new key. For example, rows (id 0, seq 0, a→x) and (id 0, seq 1, b→y)
                        // give one key with from [a, b] and to [x, y].
                        if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
                            final int _id = _foreignKeyCursor.getInt(_idIndex);
                            final ArrayList<String> _fromColumns = new ArrayList<String>();
                            final ArrayList<String> _toColumns = new ArrayList<String>();
                            for (TableInfo.ForeignKeyWithSequence _reference : _references) {
                                if (_reference.getId() == _id) {
                                    _fromColumns.add(_reference.getFrom());
                                    _toColumns.add(_reference.getTo());
                                }
                            }
                            _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeyCursor.getString(_tableIndex),
                                    _foreignKeyCursor.getString(_onDeleteIndex),
                                    _foreignKeyCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
                        }
                    }
                } finally {
                    _foreignKeyCursor.close();
                }

                // Indices of the existing table; null when they cannot be read
                HashSet<TableInfo.Index> _existingIndices = null;
                final Cursor _indexCursor = _db.query("PRAGMA index_list(`background_table`)");
                try {
                    final int _nameIndex = _indexCursor.getColumnIndex("name");
                    final int _originIndex = _indexCursor.getColumnIndex("origin");
                    final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
                    if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
                        _existingIndices = new HashSet<TableInfo.Index>();
                        while (_indexCursor.moveToNext()) {
                            // Only indices with origin "c" (made by CREATE INDEX) count; automatic
                            // ones for primary keys or UNIQUE constraints are skipped.
                            if (!"c".equals(_indexCursor.getString(_originIndex))) {
                                continue;
                            }
                            final TableInfo.Index _index = readIndex(_db, _indexCursor.getString(_nameIndex),
                                    _indexCursor.getInt(_uniqueIndex) == 1);
                            if (_index == null) {
                                // One unreadable index makes the whole index set null instead of
                                // partly filled.
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(_index);
                        }
                    }
                } finally {
                    _indexCursor.close();
                }

                final TableInfo _existingBackgroundTable = new TableInfo("background_table", _existingColumns, _existingForeignKeys, _existingIndices);
                // A mismatch returns a failed result whose message names the entity class and
                // prints both the expected and the found table.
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
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The RoomOpenHelper is the SQLite callback, so create, open and upgrade events from the
        // framework helper reach the delegate above.
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are defined, so this is an empty list.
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
        // BackgroundDao is registered with an empty list, meaning it needs no type converters.
        _typeConvertersMap.put(BackgroundDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `background_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and the VACUUM run after the transaction ends. This pushes the
            // deletions out of the write-ahead log and shrinks the file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BackgroundDao getBackgroundDao() {
        // Double-checked locking: the lock is taken only while the DAO is still unset, and the
        // inner check stops a second thread from creating another one.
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

    /**
     * The rows of PRAGMA foreign_key_list as column pairs, in key id and sequence order.
     */
    public static List<TableInfo.ForeignKeyWithSequence> readForeignKeyFieldMappings(Cursor cursor) {
        final List<TableInfo.ForeignKeyWithSequence> result = new ArrayList<TableInfo.ForeignKeyWithSequence>();
        while (cursor.moveToNext()) {
            result.add(new TableInfo.ForeignKeyWithSequence(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("seq")), cursor.getString(cursor.getColumnIndex("from")),
                    cursor.getString(cursor.getColumnIndex("to"))));
        }
        // Sorting lets callers gather each key's columns in the order SQLite defined them.
        Collections.sort(result);
        return result;
    }

    /**
     * An index's key columns and their orders from PRAGMA index_xinfo, or null when they cannot be
     * read.
     */
    public static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
        final Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
        try {
            final int _seqnoIndex = cursor.getColumnIndex("seqno");
            final int _cidIndex = cursor.getColumnIndex("cid");
            final int _nameIndex = cursor.getColumnIndex("name");
            final int _descIndex = cursor.getColumnIndex("desc");
            // If any needed column is absent, the index cannot be described and null is returned.
            // Validation then treats the whole index set as unknown.
            if (_seqnoIndex == -1 || _cidIndex == -1 || _nameIndex == -1 || _descIndex == -1) {
                return null;
            }
            // Keying by seqno keeps the columns and their orders aligned, in the index's own
            // column order.
            final TreeMap<Integer, String> columns = new TreeMap<Integer, String>();
            final TreeMap<Integer, String> orders = new TreeMap<Integer, String>();
            while (cursor.moveToNext()) {
                // A negative cid is the row id or an expression, not a key column.
                if (cursor.getInt(_cidIndex) < 0) {
                    continue;
                }
                columns.put(cursor.getInt(_seqnoIndex), cursor.getString(_nameIndex));
                // For example, an index on (a, b DESC) has rows seqno 0 a desc 0, seqno 1 b desc
                // 1, and a row-id row with cid -1. These give columns [a, b] and orders [ASC,
                // DESC].
                orders.put(cursor.getInt(_seqnoIndex), cursor.getInt(_descIndex) > 0 ? "DESC" : "ASC");
            }
            return new TableInfo.Index(name, unique, new ArrayList<String>(columns.values()), new ArrayList<String>(orders.values()));
        } finally {
            cursor.close();
        }
    }
}
