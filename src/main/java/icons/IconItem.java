package icons;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.UUID;

/**
 * One row of background_table: a saved background picture and its type.
 */
@Entity(tableName = "background_table")
public class IconItem {

    /**
     * uid is the primary key, so two items with the same id cannot both be stored. The random UUID
     * keeps new items apart.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "uid")
    public String id;

    @ColumnInfo(name = "bArray")
    public byte[] image;

    public int type;

    /**
     * A new item gets a fresh random id.
     */
    public IconItem(byte[] image, int type) {
        this(UUID.randomUUID().toString(), image, type);
    }

    public IconItem(@NonNull String id, byte[] image, int type) {
        this.id = id;
        this.image = image;
        this.type = type;
    }
}
