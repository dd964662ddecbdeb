/*
 * Room data access for background_table: list every saved picture, add one, and remove one by its
 * uid.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import icons.IconItem;

@Dao
public interface BackgroundDao {

    /**
     * Every saved background, the newest first.
     */
    @Query("SELECT * FROM background_table ORDER BY rowid DESC")
    List<IconItem> getAll();

    @Insert
    void insert(IconItem item);

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    @Query("DELETE FROM background_table WHERE uid = ?")
    void delete(String id);
}
