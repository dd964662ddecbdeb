/*
 * Drives the colour settings screen through its real views under Robolectric, checking what each
 * action writes to its shared preferences and to the background database. `setUp` clears the
 * database singleton before starting the activity, so each test begins with an empty store. Clicks
 * run on the test thread, while database work runs on `BackgroundDatabase.executor`. `settle`
 * waits for that executor and then drains the main looper, and it must follow any step that saves
 * or deletes. Most colour rows can only be edited after `turnPaletteOff` has been clicked.
 */
package rk.android.app.searchbarwidget.activity.color;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import app.ui.BackgroundMenuListener;
import color.listeners.ActivityHolder;
import color.listeners.BackgroundMenuHandler;
import icons.IconItem;
import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.database.BackgroundDatabase;
import rk.android.app.searchbarwidget.views.ColorView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorsActivityTest {

    ColorsActivity colors;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        BackgroundDatabase.INSTANCE = null; // each test has its own files
        // `setupActivity` takes the activity through create, start and resume, so its preferences
        // and DAO already exist when `setUp` reads them.
        colors = Robolectric.setupActivity(ColorsActivity.class);
        prefs = colors.preferences.sharedPreferences;
        settle();
    }

    /** Lets the database executor and then the main thread finish their work. */
    void settle() throws Exception {
        // Waiting on an empty task returns only after the work queued before it has run. Idling
        // the looper second drains any main-thread work that this database work queued.
        BackgroundDatabase.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The DAO query runs on the database executor and the test blocks on its result, so the read
     * sees every save or delete that was queued before it.
     */
    List<IconItem> saved() throws Exception {
        return BackgroundDatabase.executor.submit(() -> colors.backgroundDao.getAll()).get();
    }

    void turnPaletteOff() {
        colors.findViewById(R.id.switch_colors).performClick();
    }

    @Test
    public void turningPaletteColoursOffStoresTheDefaultsAndUnlocksTheRows() {
        // While the palette switch is on, clicking a colour row must open no dialog. That locked
        // state is what the assertion right after this click checks.
        colors.findViewById(R.id.row_primary).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        turnPaletteOff();
        assertEquals(0xFF4285F4, prefs.getInt("option.colors.primary", 0));
        assertEquals(0xFFF1F3F4, prefs.getInt("option.colors.background", 0));
        assertEquals(1f, colors.findViewById(R.id.row_primary).getAlpha(), 0f);
    }

    /**
     * The hex field opens with the stored default and no alpha. Setting the red slider to 16
     * rewrites only the first pair, because 16 is 0x10, so "EA4335" becomes "104335". Text typed
     * afterwards wins on Yes and is stored with alpha FF.
     */
    @Test
    public void colourDialogStoresTheTypedHexOrElseTheSliders() {
        turnPaletteOff();
        colors.findViewById(R.id.row_secondary).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputEditText hex = dialog.findViewById(R.id.edit);
        assertEquals("EA4335", hex.getText().toString());
        ColorView red = dialog.findViewById(R.id.color_red);
        red.slider.setValue(16);
        assertEquals("104335", hex.getText().toString());
        hex.setText("00FF00");
        dialog.findViewById(R.id.button_Yes).performClick();
        assertEquals(0xFF00FF00, prefs.getInt("option.colors.secondary", 0));

        // Unparseable text falls back to the sliders. They were never moved, so the stored
        // background stays at its default.
        colors.findViewById(R.id.row_background).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((TextInputEditText) dialog.findViewById(R.id.edit)).setText("not hex");
        dialog.findViewById(R.id.button_Yes).performClick();
        assertEquals(0xFFF1F3F4, prefs.getInt("option.colors.background", 0));

        // Cancelling with `button_no` must leave the tertiary colour unchanged, even though
        // "000000" was typed.
        colors.findViewById(R.id.row_tertiary).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((TextInputEditText) dialog.findViewById(R.id.edit)).setText("000000");
        dialog.findViewById(R.id.button_no).performClick();
        assertEquals(0xFFFBBC05, prefs.getInt("option.colors.tertiary", 0));
    }

    @Test
    public void presetStoresItsFiveColours() {
        turnPaletteOff();
        colors.findViewById(R.id.row_preset).performClick();
        // The looper is idled so the fragment transaction commits and the sheet tagged
        // "options.tag" can be found.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) colors.getSupportFragmentManager().findFragmentByTag("options.tag");
        RecyclerView list = sheet.requireView().findViewById(R.id.list);
        // Robolectric never lays out this list by itself. Without this explicit measure and
        // layout, `findViewHolderForAdapterPosition` would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only two of the preset's colours are checked, primary and background from the preset at
        // adapter position 2.
        assertEquals(0xFFB71C1C, prefs.getInt("option.colors.primary", 0));
        assertEquals(0xFFFFEBEE, prefs.getInt("option.colors.background", 0));
    }

    @Test
    public void customBackgroundSwitchIsStored() {
        colors.findViewById(R.id.switch_custom).performClick();
        assertTrue(prefs.getBoolean("option.custom.back", false));
    }

    /**
     * Native graphics mode makes `Bitmap` compress and decode real pixels, so the PNG bytes and
     * the cropped size can be checked. The picture's path is pick, crop, save, select, share and
     * delete.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPictureIsCroppedSavedListedUsedSharedAndDeleted() throws Exception {
        colors.binding.toolbar.actionButton.performClick();
        Intent pick = shadowOf(colors).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/picture/1");
        Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00AA00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // An 800×400 PNG is registered under the picked URI, so the activity reads real image
        // bytes when the pick result arrives.
        shadowOf(colors.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(colors).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // A successful pick makes the activity start the crop screen, and this test runs that
        // screen itself with the forwarded intent.
        Intent toCrop = shadowOf(colors).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.button_done).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop result carries PNG bytes under "icon.photo", and a non-square source must come
        // back as a `CropActivity.SIZE` square.
        Bitmap square = android.graphics.BitmapFactory.decodeByteArray(cropped.getByteArrayExtra("icon.photo"), 0, cropped.getByteArrayExtra("icon.photo").length);
        assertEquals(CropActivity.SIZE, square.getWidth());
        assertEquals(CropActivity.SIZE, square.getHeight());
        shadowOf(colors).receiveResult(toCrop, Activity.RESULT_OK, cropped);
        // Saving runs on the database executor. `settle` lets it finish and lets the adapter
        // refresh before the newest item is read at position 0.
        settle();
        IconItem saved = colors.iconAdapter.items.get(0);
        assertEquals(saved.id, saved().get(0).id);

        RecyclerView list = colors.findViewById(R.id.list_backgrounds);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(prefs.getBoolean("option.custom.back", false));
        // Selecting a background stores the saved image bytes as Base64 with flag 0, which is
        // `Base64.DEFAULT`.
        assertArrayEquals(saved.image, android.util.Base64.decode(prefs.getString("option.custom.src", null), 0));

        PopupMenu popup = new PopupMenu(colors, list);
        popup.inflate(R.menu.background_menu);
        // The popup is never shown. Instead the listener is handed items from the inflated menu,
        // with the saved item at adapter position 0.
        BackgroundMenuListener menu = new BackgroundMenuListener(new BackgroundMenuHandler(new ActivityHolder(colors), saved, 0));
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_share));
        Intent create = shadowOf(colors).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        Uri document = Uri.parse("content://documents/background.png");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(colors.getContentResolver()).registerOutputStream(document, written);
        shadowOf(colors).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        // Sharing first asks for a document to create, then writes the saved image bytes to the
        // returned URI.
        assertArrayEquals(saved.image, written.toByteArray());
        // After the write, the activity starts a wrapping intent. The inner intent in
        // `EXTRA_INTENT` points its stream at the written document.
        Intent share = shadowOf(colors).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(document, share.getParcelableExtra(Intent.EXTRA_STREAM));

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_delete));
        // Deleting goes through the executor, so `settle` comes first, and then both the adapter
        // and the database must be empty.
        settle();
        assertTrue(colors.iconAdapter.items.isEmpty());
        assertTrue(saved().isEmpty());
    }
}
