/*
 * Carries out BackgroundDao's three calls on the Room database it is built with. Insert and delete
 * each run inside their own transaction, so a failure rolls the write back. The delete statement
 * is compiled once and shared, taken before each use and handed back afterwards. getAll reads
 * every row into new IconItem objects through the id, image and type constructor.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import icons.IconItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackgroundDao_Impl implements BackgroundDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<IconItem> __insertionAdapterOfIconItem;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public BackgroundDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfIconItem = new EntityInsertionAdapter<IconItem>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a second row with an existing uid fail with a constraint error
                // instead of replacing the first.
                return "INSERT OR ABORT INTO `background_table` (`uid`,`bArray`,`type`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, IconItem entity) {
                statement.bindString(1, entity.id);
                // A null image is stored as SQL NULL rather than passed to bindBlob.
                if (entity.image == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindBlob(2, entity.image);
                }
                statement.bindLong(3, entity.type);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM background_table WHERE uid = ?";
            }
        };
    }

    @Override
    public void insert(final IconItem item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfIconItem.insert(item);
            // Without this mark endTransaction rolls the insert back; an exception from the insert
            // skips it, so a failed insert leaves the table unchanged.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindString(1, id);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Released in its own finally so the shared statement is freed even when the
            // transaction throws.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public List<IconItem> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM background_table ORDER BY rowid DESC", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "bArray");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final List<IconItem> _result = new ArrayList<IconItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL bArray comes back as a null image, matching how insert stores one.
                final byte[] _tmpImage = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getBlob(_cursorIndexOfImage);
                _result.add(new IconItem(_cursor.getString(_cursorIndexOfId), _tmpImage, _cursor.getInt(_cursorIndexOfType)));
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are released whether reading succeeds or
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
