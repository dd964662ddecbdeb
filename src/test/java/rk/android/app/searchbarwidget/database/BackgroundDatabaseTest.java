/*
 * Checks the Room background store directly, outside any activity. Saves and deletes go through
 * task objects submitted to `BackgroundDatabase.executor`, and each `get()` blocks so the steps
 * run strictly in order. One test round-trips items; the other opens a file with a table of the
 * wrong shape and expects Room to refuse it.
 */
package rk.android.app.searchbarwidget.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomMasterTable;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dao.BackgroundDao;
import data.DeleteBackgroundTask;
import icons.IconItem;
import icons.IconSaveTask;

@RunWith(RobolectricTestRunner.class)
public class BackgroundDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads on the database executor and waits for the result. Any failure inside the query
     * therefore arrives wrapped in an `ExecutionException`.
     */
    private static List<IconItem> all(BackgroundDao dao) throws Exception {
        return BackgroundDatabase.executor.submit(dao::getAll).get();
    }

    @Test
    public void savedItemIsListedFirstAndDeletedById() throws Exception {
        BackgroundDao dao = BackgroundDatabase.getInstance(context).getBackgroundDao();
        IconItem older = new IconItem(new byte[] {1}, 0);
        IconItem newer = new IconItem(new byte[] {2, 3}, 1);
        // Blocking on each save keeps the order fixed: older is stored before newer, which is the
        // order the listing assertions depend on.
        BackgroundDatabase.executor.submit(new IconSaveTask(dao, older)).get();
        BackgroundDatabase.executor.submit(new IconSaveTask(dao, newer)).get();

        List<IconItem> items = all(dao);
        assertEquals(2, items.size());
        assertEquals(newer.id, items.get(0).id);
        assertArrayEquals(newer.image, items.get(0).image);
        // The item read back keeps both its bytes and its type value, here 1.
        assertEquals(1, items.get(0).type);

        // Deleting by the newer id must leave exactly the older item.
        BackgroundDatabase.executor.submit(new DeleteBackgroundTask(dao, newer.id)).get();
        items = all(dao);
        assertEquals(1, items.size());
        assertEquals(older.id, items.get(0).id);
    }

    @Test
    public void tableOfWrongShapeFailsSchemaValidation() throws Exception {
        File file = context.getDatabasePath("wrong.db");
        file.getParentFile().mkdirs();
        // The raw file is built with plain SQLite, before Room has touched it, so its schema is
        // whatever the test writes.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table has the entity's name but other columns, and opening it through Room must fail
        // with a message that names this table.
        db.execSQL("CREATE TABLE background_table (uid TEXT, image BLOB)");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Room's master table is added with a fixed identity hash. The failure then comes from the
        // table's shape, which is what the message assertion checks.
        db.execSQL(RoomMasterTable.createInsertQuery("e9c44dbc68f131ed4e1a1077cf5f433b"));
        db.close();

        BackgroundDao dao = Room.databaseBuilder(context, BackgroundDatabase.class, "wrong.db").build().getBackgroundDao();
        // The failure only appears on the first query, which runs on the executor. That is why the
        // cause is unwrapped and checked for `IllegalStateException`.
        ExecutionException e = assertThrows(ExecutionException.class, () -> all(dao));
        assertTrue(e.getCause() instanceof IllegalStateException);
        assertTrue(e.getCause().getMessage().contains("background_table"));
    }
}
