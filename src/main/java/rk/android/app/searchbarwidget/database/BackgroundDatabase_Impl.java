package rk.android.app.searchbarwidget.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.BackgroundDao;
import dao.BackgroundDao_Impl;
import x0.m_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackgroundDatabase_Impl extends BackgroundDatabase {
    public static final int VERSION = 0;

    public volatile BackgroundDao dao;

    @Override
    public androidx.room.a_2 c() {
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.a_2(this, shadowTablesMap, viewTables, "background_table");
    }

    @Override
    public a1.b_2 d(x0.d_2 configuration) {
        // The schema check below runs against an already open database and reports whether
        // background_table matches the expected layout.
        final m_2 openHelper = new m_2(configuration, new m_2.a_2(1) {
            @Override
            public m_2.b_2 a(a1.a_2 _db) {
                final HashMap<String, z0.d_2.a_2> _columnsBackgroundTable = new HashMap<String, z0.d_2.a_2>(3);
                // uid is the only primary key column (position 1) and is NOT NULL; bArray is the
                // only nullable column.
                _columnsBackgroundTable.put("uid", new z0.d_2.a_2("uid", "TEXT", true, 1, null, 1));
                _columnsBackgroundTable.put("bArray", new z0.d_2.a_2("bArray", "BLOB", false, 0, null, 1));
                _columnsBackgroundTable.put("type", new z0.d_2.a_2("type", "INTEGER", true, 0, null, 1));
                final HashSet<z0.d_2.b_2> _foreignKeysBackgroundTable = new HashSet<z0.d_2.b_2>(0);
                final HashSet<z0.d_2.d_3> _indicesBackgroundTable = new HashSet<z0.d_2.d_3>(0);
                final z0.d_2 _infoBackgroundTable = new z0.d_2("background_table", _columnsBackgroundTable, _foreignKeysBackgroundTable, _indicesBackgroundTable);

                // Columns the existing table actually has
                final HashMap<String, z0.d_2.a_2> _existingColumns = new HashMap<String, z0.d_2.a_2>();
                // Each row of table_info describes one column; these rows rebuild the column map
                // for comparison.
                final Cursor _columnCursor = _db.t("PRAGMA table_info(`background_table`)");
                try {
                    // A table that does not exist yields no result columns, leaving the map empty
                    // so the comparison fails.
                    if (_columnCursor.getColumnCount() > 0) {
                        final int _nameIndex = _columnCursor.getColumnIndex("name");
                        final int _typeIndex = _columnCursor.getColumnIndex("type");
                        final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
                        final int _primaryKeyIndex = _columnCursor.getColumnIndex("pk");
                        final int _defaultValueIndex = _columnCursor.getColumnIndex("dflt_value");
                        while (_columnCursor.moveToNext()) {
                            final String _name = _columnCursor.getString(_nameIndex);
                            final String _type = _columnCursor.getString(_typeIndex);
                            // SQLite reports notnull as 0 or 1, so any nonzero value counts as NOT
                            // NULL.
                            final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
                            final int _primaryKeyPosition = _columnCursor.getInt(_primaryKeyIndex);
                            final String _defaultValue = _columnCursor.getString(_defaultValueIndex);
                            _existingColumns.put(_name, new z0.d_2.a_2(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
                        }
                    }
                } finally {
                    _columnCursor.close();
                }

                // Foreign keys of the existing table
                final HashSet<z0.d_2.b_2> _existingForeignKeys = new HashSet<z0.d_2.b_2>();
                final Cursor _foreignKeyCursor = _db.t("PRAGMA foreign_key_list(`background_table`)");
                try {
                    final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
                    final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
                    final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
                    final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
                    final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
                    // All reference rows are read up front so each key can collect its columns by
                    // id.
                    final List<z0.d_2.c_2> _references = z0.d_2.a(_foreignKeyCursor);
                    final int _count = _foreignKeyCursor.getCount();
                    for (int _position = 0; _position < _count; _position++) {
                        _foreignKeyCursor.moveToPosition(_position);
                        // Only the first row (seq 0) of each foreign key creates an entry, so a
                        // multi-column key is added once.
                        if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
                            final int _id = _foreignKeyCursor.getInt(_idIndex);
                            final ArrayList<String> _fromColumns = new ArrayList<String>();
                            final ArrayList<String> _toColumns = new ArrayList<String>();
                            for (z0.d_2.c_2 _reference : _references) {
                                // Keeps from and to columns in the same order so their pairs stay
                                // aligned.
                                if (_reference.a == _id) {
                                    _fromColumns.add(_reference.c);
                                    _toColumns.add(_reference.d);
                                }
                            }
                            _existingForeignKeys.add(new z0.d_2.b_2(_foreignKeyCursor.getString(_tableIndex),
                                    _foreignKeyCursor.getString(_onDeleteIndex),
                                    _foreignKeyCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
                        }
                    }
                } finally {
                    _foreignKeyCursor.close();
                }

                // Indices of the existing table; null when they cannot be read
                HashSet<z0.d_2.d_3> _existingIndices = null;
                final Cursor _indexCursor = _db.t("PRAGMA index_list(`background_table`)");
                try {
                    final int _nameIndex = _indexCursor.getColumnIndex("name");
                    final int _originIndex = _indexCursor.getColumnIndex("origin");
                    final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
                    if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
                        _existingIndices = new HashSet<z0.d_2.d_3>();
                        while (_indexCursor.moveToNext()) {
                            // Only indices made by CREATE INDEX (origin c) count; those from
                            // UNIQUE or PRIMARY KEY constraints are skipped.
                            if (!"c".equals(_indexCursor.getString(_originIndex))) {
                                continue;
                            }
                            final z0.d_2.d_3 _index = z0.d_2.b(_db, _indexCursor.getString(_nameIndex),
                                    _indexCursor.getInt(_uniqueIndex) == 1);
                            // One unreadable index makes the whole set unknown rather than
                            // partial.
                            if (_index == null) {
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(_index);
                        }
                    }
                } finally {
                    _indexCursor.close();
                }

                final z0.d_2 _existingBackgroundTable = new z0.d_2("background_table", _existingColumns, _existingForeignKeys, _existingIndices);
                // A mismatch fails the open and the message shows both the expected and the found
                // schema.
                if (!_infoBackgroundTable.equals(_existingBackgroundTable)) {
                    return new m_2.b_2(false, "background_table(rk.android.app.searchbarwidget.database.Background).\n"
                            + " Expected:\n" + _infoBackgroundTable + "\n"
                            + " Found:\n" + _existingBackgroundTable);
                }
                return new m_2.b_2(true, null);
            }
        }, "e9c44dbc68f131ed4e1a1077cf5f433b", "1038987c6426a6692bd393843ea2888a");
        final Context context = configuration.b;
        final String name = configuration.c;
        // The open helper cannot be created without a context, so this fails early with a clear
        // message.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new b1.b_2(context, name, openHelper, false);
    }

    @Override
    public List<y0.b_2> e(
            Map<Class<? extends y0.a_2>, y0.a_2> autoMigrationSpecs) {
        // No automatic migrations are declared.
        return Arrays.asList();
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public Set<Class<? extends y0.a_2>> f() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BackgroundDao.class, Collections.emptyList());
        return _typeConvertersMap;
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
