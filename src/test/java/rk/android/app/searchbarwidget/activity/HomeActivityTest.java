/*
 * Tests HomeActivity under Robolectric by tapping its controls and checking what is stored in the
 * PREFERENCES_CUSTOMISATIONS file and which dialogs open and close. Option sheets are found by
 * their fragment tag, and their list is measured and laid out by hand so that rows exist to tap.
 * The tests cover the engine, shortcut and search variant sheets, the Pixel Search entry, the
 * release notes and shortcuts dialogs, the storage permission dialog and a refused notification
 * permission.
 */
package rk.android.app.searchbarwidget.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adapter.OptionsAdapter;
import app.ui.DialogHelper;
import rk.android.app.searchbarwidget.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    HomeActivity home;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // A fresh resumed activity for each test; the storage test relies on the dialog this
        // start-up shows.
        home = Robolectric.setupActivity(HomeActivity.class);
        prefs = home.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", 0);
    }

    /** Taps a home screen button and returns the list of the option sheet it opens. */
    RecyclerView openSheet(int button) {
        home.findViewById(button).performClick();
        // Idling lets the transaction that shows the sheet finish before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("options.tag");
        RecyclerView list = sheet.requireView().findViewById(R.id.list);
        // A RecyclerView only creates row views during layout; 1080 wide and up to 4000 high gives
        // room for the rows the tests tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    String sheetTitle(RecyclerView list) {
        // The title sits in the list's parent view, not in the list itself.
        return ((TextView) ((View) list.getParent()).findViewById(R.id.title)).getText().toString();
    }

    void tapRow(RecyclerView list, int position) {
        // The idle afterwards lets the sheet's dismissal finish before anything is checked.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingAnEngineIsStoredAndTheSheetCloses() {
        RecyclerView list = openSheet(R.id.button_engine);
        assertEquals(home.getString(R.string.custom_search_sheet), sheetTitle(list));
        // Row 1 carries type 1 when Pixel Search is not installed, and tapping row 2 stores 2.
        assertEquals(1, ((OptionsAdapter) list.getAdapter()).items.get(1).type);
        tapRow(list, 2);
        assertEquals(2, prefs.getInt("option.search", 0));
        // The sheet closes after a choice, so its fragment is gone.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("options.tag"));
    }

    @Test
    public void pixelSearchIsOfferedSecondWhenInstalled() {
        PackageInfo pixel = new PackageInfo();
        pixel.packageName = "rk.android.app.pixelsearch";
        // Once a package of that name is installed, row 1 is the Pixel Search entry and choosing
        // it stores -999.
        shadowOf(home.getPackageManager()).installPackage(pixel);
        RecyclerView list = openSheet(R.id.button_engine);
        tapRow(list, 1);
        assertEquals(-999, prefs.getInt("option.search", 0));
    }

    @Test
    public void shortcutSlotsAndSearchVariantAreStored() {
        RecyclerView shortcuts = openSheet(R.id.button_option1);
        assertNotEquals(home.getString(R.string.custom_search_sheet), sheetTitle(shortcuts));
        // Row 0 stores -1, which hides the slot; the default of 5 given to getInt shows that a
        // value really was written.
        tapRow(shortcuts, 0);
        assertEquals(-1, prefs.getInt("option.shortcut1", 5));
        // Row 5 of slot 0's sheet stores 4; with row 0 storing -1, shortcut rows sit one below
        // their position.
        tapRow(openSheet(R.id.button_option0), 5);
        assertEquals(4, prefs.getInt("option.shortcut0", -1));
        RecyclerView fix = openSheet(R.id.button_fix);
        assertNotEquals(home.getString(R.string.custom_search_sheet), sheetTitle(fix));
        // The variant sheet is titled differently from the engine sheet, and its row 2 stores
        // variant 2.
        tapRow(fix, 2);
        assertEquals(2, prefs.getInt("option.google.search", 0));
    }

    @Test
    public void releaseNotesAndShortcutsDialogOpenAndClose() {
        home.findViewById(R.id.button_release).performClick();
        Dialog release = ShadowDialog.getLatestDialog();
        release.findViewById(R.id.button_ok).performClick();
        assertFalse(release.isShowing());

        // Turning the switch on stores true and opens the shortcuts dialog; each dialog closes
        // from its OK button.
        home.findViewById(R.id.switch_notification).performClick();
        assertTrue(prefs.getBoolean("option.notification", false));
        Dialog shortcuts = ShadowDialog.getLatestDialog();
        assertTrue(shortcuts.isShowing());
        shortcuts.findViewById(R.id.button_ok).performClick();
        assertFalse(shortcuts.isShowing());
    }

    @Test
    public void releaseNotesShowOncePerUpdate() {
        // With a set version code, the first call shows the notes and the second shows no new
        // dialog, so the latest dialog is still the first.
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionCode = 31;
        DialogHelper.showReleaseDialog(home, home.getLayoutInflater(), home.settings, false);
        Dialog release = ShadowDialog.getLatestDialog();
        assertTrue(release.isShowing());
        release.dismiss();
        DialogHelper.showReleaseDialog(home, home.getLayoutInflater(), home.settings, false);
        assertSame(release, ShadowDialog.getLatestDialog());
    }

    @Test
    public void storageDialogAsksForThePermission() {
        // Nothing is tapped to open it: it is the latest dialog shown while the activity started.
        AlertDialog storage = (AlertDialog) ShadowDialog.getLatestDialog();
        storage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tap requests READ_EXTERNAL_STORAGE with code 101 and closes the dialog.
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(storage.isShowing());
    }

    @Test
    public void refusedNotificationPermissionTurnsTheSwitchOff() {
        home.notificationSwitch.setChecked(true);
        // A result of -1 is PackageManager.PERMISSION_DENIED for request 102, which turns the
        // setting off even though the switch was checked.
        home.onRequestPermissionsResult(102, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{-1});
        assertFalse(prefs.getBoolean("option.notification", true));
    }
}
