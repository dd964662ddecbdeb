/*
 * Handles a background's popup menu. Delete queues a DeleteBackgroundTask on the database executor
 * and removes the row from the icon adapter; share stores the icon image on ColorsActivity and
 * launches a create-document request for a PNG. Both reach the activity through the callback cast
 * to BackgroundMenuHandler.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.Objects;

import adapters.IconListAdapter;
import color.listeners.BackgroundMenuHandler;
import dao.BackgroundDao;
import data.DeleteBackgroundTask;
import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.activity.color.ColorsActivity;
import rk.android.app.searchbarwidget.database.BackgroundDatabase;

public final class BackgroundMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final DialogHelper.DialogCallback holder;

    public BackgroundMenuListener(DialogHelper.DialogCallback holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {


        int id = item.getItemId();

        if (id == R.id.action_delete) {

            // The cast requires the callback to be a BackgroundMenuHandler; any other type throws
            // ClassCastException.
            BackgroundMenuHandler holder = (BackgroundMenuHandler) this.holder;

            BackgroundDao dao =
                    holder.owner.activity.backgroundDao;

            String backgroundId =
                    holder.icon.id;

            Objects.requireNonNull(dao);

            // The database delete runs on the executor while the list update below happens at
            // once, without waiting for it to finish.
            BackgroundDatabase.executor.execute(new DeleteBackgroundTask(dao, backgroundId));

            IconListAdapter adapter = holder.owner.activity.iconAdapter;
            int position =
                    holder.position;

            adapter.items.remove(position);
            // Notify the adapter that one item was removed at this position
            adapter.notifyItemRangeRemoved(position, 1);

        }

        if (id == R.id.action_share) {

            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/png")
                    .putExtra(Intent.EXTRA_TITLE, "background.png");

            ColorsActivity activity = ((BackgroundMenuHandler) this.holder).owner.activity;
            activity.exportImage = ((BackgroundMenuHandler) this.holder).icon.image;
            activity.createDocumentLauncher.launch(intent, null);

        }

        // Returns false for every item, handled or not.
        return false;

    }

}
