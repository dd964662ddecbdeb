/*
 * Lists saved background pictures, decoding each row's PNG bytes into its image view. A tap stores
 * the picture as Base64 in the activity's preferences, marks the custom background as in use and
 * calls refreshColors, which redraws the widgets. A long press opens background_menu, whose
 * choices go to a BackgroundMenuHandler built with the item and its position. Both paths reach
 * ColorsActivity by casting the listener to ActivityHolder, so a listener of any other type fails
 * at the first tap or long press.
 */
package adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.BackgroundMenuListener;
import color.listeners.ActivityHolder;
import color.listeners.BackgroundMenuHandler;
import icons.IconItem;
import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.activity.color.ColorsActivity;

/**
 * The saved custom backgrounds. A tap puts the picture behind the widget; a long press offers
 * delete and share. The listener must be an ActivityHolder.
 */
public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.IconHolder> {

    public interface IconListListener {
    }

    public final Context context;
    public final List<IconItem> items;
    public final IconListListener listener;

    public IconListAdapter(Context context, List<IconItem> items, IconListListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconHolder(LayoutInflater.from(context).inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        IconItem item = items.get(position);
        // The bitmap is decoded again from the stored bytes on every bind; bytes that are not a
        // readable image give a null bitmap and an empty row.
        holder.image.setImageBitmap(BitmapFactory.decodeByteArray(item.image, 0, item.image.length));
        holder.itemView.setOnClickListener(v -> {
            ColorsActivity activity = ((ActivityHolder) listener).activity;
            // Both keys go in one apply, so refreshColors, called next, reads the new picture and
            // the flag together.
            activity.preferences.sharedPreferences.edit()
                    .putString("option.custom.src", Base64.encodeToString(item.image, Base64.DEFAULT))
                    .putBoolean("option.custom.back", true)
                    .apply();
            activity.refreshColors();
        });
        holder.itemView.setOnLongClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, v);
            popup.inflate(R.menu.background_menu);
            popup.setOnMenuItemClickListener(new BackgroundMenuListener(
                    new BackgroundMenuHandler((ActivityHolder) listener, item, holder.getAdapterPosition())));
            popup.show();
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public IconHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
