/*
 * Receives the results the colors screen asks for: colors picked in a dialog and results of
 * launched activities, with the result id given at construction selecting the branch. For colors,
 * ids 5, 7, 3 and 4 save primary, secondary, tertiary and quaternary, and any other id saves
 * background; each save is followed by refreshColors. For activity results, id 0 passes a picked
 * image URI on to CropActivity, and id 1 adds a returned photo to the icon list and the background
 * database. Any other id writes the activity's export bytes to the chosen URI and opens a share
 * chooser.
 */
package color.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;
import java.io.OutputStream;

import icons.IconItem;
import icons.IconSaveTask;

import rk.android.app.searchbarwidget.activity.color.ColorsActivity;
import rk.android.app.searchbarwidget.activity.color.CropActivity;
import rk.android.app.searchbarwidget.database.BackgroundDatabase;

import app.ui.DialogHelper;
import options.PresetSheet;

public final class ColorsResultHandler implements ActivityResultCallback<ActivityResult>, DialogHelper.ColorPickedCallback, PresetSheet.PresetListener {

    public final ColorsActivity activity;
    /**
     * The same number means different things in the two callbacks. For example, 6 from the preset
     * sheet would reach the background default in onColorPicked and the export default in
     * onActivityResult.
     */
    public final int resultId;

    public ColorsResultHandler(ColorsActivity activity, int resultId) {
        this.activity = activity;
        this.resultId = resultId;
    }

    @Override
    public void onColorPicked(int color) {
        SharedPreferences.Editor e;
        switch (resultId) {
            case 5:
                // Writes through the resolver's preferences, the same keys ColorsCheckListener
                // fills, so refreshColors redraws from the value just applied.
                e = activity.colorResolver.preferences.sharedPreferences.edit();
                e.putInt("option.colors.primary", color);
                e.apply();
                activity.refreshColors();
                break;
            case 7:
                e = activity.colorResolver.preferences.sharedPreferences.edit();
                e.putInt("option.colors.secondary", color);
                e.apply();
                activity.refreshColors();
                break;
            case 3:
                e = activity.colorResolver.preferences.sharedPreferences.edit();
                e.putInt("option.colors.tertiary", color);
                e.apply();
                activity.refreshColors();
                break;
            case 4:
                e = activity.colorResolver.preferences.sharedPreferences.edit();
                e.putInt("option.colors.quaternary", color);
                e.apply();
                activity.refreshColors();
                break;
            // Covers id 8 from the background button and any id not listed above.
            default:
                e = activity.colorResolver.preferences.sharedPreferences.edit();
                e.putInt("option.colors.background", color);
                e.apply();
                activity.refreshColors();
                break;
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (resultId) {
            case 1:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        // Only a successful result carrying the icon.photo byte array adds an
                        // item; otherwise nothing changes.
                        if (result.getData().hasExtra("icon.photo")) {
                            IconItem item = new IconItem(result.getData().getByteArrayExtra("icon.photo"), 1);
                            // The save task is handed to BackgroundDatabase's executor, while the
                            // list below is updated at once without waiting for that task.
                            BackgroundDatabase.executor.execute(new IconSaveTask(activity.backgroundDao, item));
                            // Inserting at index 0 and notifying one item at position 0 keeps the
                            // adapter in step with its list, with the new photo shown first.
                            activity.iconAdapter.items.add(0, item);
                            activity.iconAdapter.notifyItemRangeInserted(0, 1);
                        }
                    }
                }
                break;
            // Although default is written before case 0, switch matching is by value, so id 0
            // still reaches its own case.
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        if (data.getData() != null) {
                            Uri uri = data.getData();
                            // The URI is the destination the user chose. exportImage is written
                            // there, the stream closed even if the write fails, and then offered
                            // for sharing.
                            try (OutputStream os = activity.context.getContentResolver()
                                        .openOutputStream(uri)) {
                                // The chooser then shares the same URI that was just written,
                                // labelled image/png.
                                os.write(activity.exportImage);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/png");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                activity.startActivity(Intent.createChooser(intent, "Share Image"));
                            } catch (IOException e) {
                                // A failed open or write is only logged, and no share chooser is
                                // shown.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case 0:
                // Cancelled or empty results end here without opening the crop screen.
                if (result.getResultCode() != Activity.RESULT_OK) break;
                if (result.getData() == null) break;
                Uri uri = result.getData().getData();
                Intent i = new Intent(activity.context, CropActivity.class);
                i.setData(uri);
                // The crop screen's result comes back through the callback registered with
                // cropImageLauncher.
                activity.cropImageLauncher.launch(i, null);
                break;
        }
    }
}
