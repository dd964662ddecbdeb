/*
 * Builds the colours screen and keeps it in step with the stored settings. onCreate registers
 * three result launchers and wires every button, row and switch to a listener object given this
 * activity and a code that picks its action, so the behaviour lives in ColorsClickListener,
 * ColorsCheckListener and ColorsResultHandler. Saved backgrounds load from the database on
 * BackgroundDatabase.executor and are added to the list on the UI thread. refreshColors is the
 * shared redraw: the background adapter calls it after changing preferences, and it also pushes
 * the change to the widgets.
 */
package rk.android.app.searchbarwidget.activity.color;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.List;

import adapters.IconListAdapter;
import app.ui.ColorResolver;
import app.ui.SearchWidgetUpdater;
import color.listeners.ActivityHolder;
import color.listeners.ColorsCheckListener;
import color.listeners.ColorsClickListener;
import color.listeners.ColorsResultHandler;
import dao.BackgroundDao;
import icons.IconItem;
import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.database.BackgroundDatabase;
import rk.android.app.searchbarwidget.databinding.ActivityColorsBinding;
import settings.AppSettings;

/**
 * The colours screen: palette or own colours, the five colour rows, the presets, and the custom
 * backgrounds kept in the database.
 */
public class ColorsActivity extends AppCompatActivity {

    public Context context;
    public AppSettings preferences;
    public ColorResolver colorResolver;
    public ActivityColorsBinding binding;
    public BackgroundDao backgroundDao;
    public IconListAdapter iconAdapter;
    /**
     * The picture that the share action writes to the chosen document.
     */
    public byte[] exportImage;

    public ActivityResultLauncher<Intent> pickImageLauncher;
    public ActivityResultLauncher<Intent> cropImageLauncher;
    public ActivityResultLauncher<Intent> createDocumentLauncher;

    public SwitchMaterial colorsSwitch;
    public SwitchMaterial customSwitch;
    /**
     * rows and swatches are parallel: entry i of each is the same colour, in the order primary,
     * secondary, tertiary, quaternary, background, which refreshColors relies on.
     */
    public final int[] rows = {R.id.row_primary, R.id.row_secondary, R.id.row_tertiary, R.id.row_quaternary, R.id.row_background};
    public final int[] swatches = {R.id.color_primary, R.id.color_secondary, R.id.color_tertiary, R.id.color_quaternary, R.id.color_background};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = new AppSettings(this);
        colorResolver = new ColorResolver(this, false);
        binding = ActivityColorsBinding.inflate(getLayoutInflater());
        setContentView(binding.root);

        // Registered in onCreate, as the activity result API requires before the activity starts;
        // codes 0, 1 and 2 tell the shared handler which request returned.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ColorsResultHandler(this, 0));
        cropImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ColorsResultHandler(this, 1));
        createDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ColorsResultHandler(this, 2));

        // Codes used: 0 back, 9 toolbar action, 1 add, 2 more, 3 to 7 the five colour rows in rows
        // order, 8 presets.
        binding.toolbar.backButton.setOnClickListener(new ColorsClickListener(this, 0));
        binding.toolbar.actionButton.setOnClickListener(new ColorsClickListener(this, 9));
        findViewById(R.id.row_add).setOnClickListener(new ColorsClickListener(this, 1));
        findViewById(R.id.row_more).setOnClickListener(new ColorsClickListener(this, 2));
        for (int i = 0; i < rows.length; i++) {
            // i = 0 gives code 3 for the primary row; i = 4 gives code 7 for the background row.
            findViewById(rows[i]).setOnClickListener(new ColorsClickListener(this, 3 + i));
        }
        findViewById(R.id.row_preset).setOnClickListener(new ColorsClickListener(this, 8));

        colorsSwitch = findViewById(R.id.switch_colors);
        customSwitch = findViewById(R.id.switch_custom);
        // Checked states are set before the listeners are attached, so showing them runs no check
        // handler.
        colorsSwitch.setChecked(preferences.useDefaultColors());
        customSwitch.setChecked(!preferences.usesPresetBackground());
        colorsSwitch.setOnCheckedChangeListener(new ColorsCheckListener(this, 0));
        customSwitch.setOnCheckedChangeListener(new ColorsCheckListener(this, 1));

        backgroundDao = BackgroundDatabase.getInstance(this).getBackgroundDao();
        iconAdapter = new IconListAdapter(this, new ArrayList<>(), new ActivityHolder(this));
        RecyclerView list = findViewById(R.id.list_backgrounds);
        list.setAdapter(iconAdapter);
        // Room refuses queries on the main thread by default, so the read runs on the executor;
        // the rows are added on the UI thread, where the adapter's list is used.
        BackgroundDatabase.executor.execute(() -> {
            List<IconItem> saved = backgroundDao.getAll();
            runOnUiThread(() -> {
                iconAdapter.items.addAll(saved);
                iconAdapter.notifyDataSetChanged();
            });
        });

        // Runs last because it uses both switches and the colour rows, which must already be
        // found.
        refreshColors();
    }

    /**
     * Shows the current colours, locks the colour rows while the default colours are on, and
     * redraws the widgets.
     */
    public void refreshColors() {
        boolean locked = preferences.colorsLocked();
        int[] colors = {colorResolver.getPrimary(false), colorResolver.getSecondary(false),
                colorResolver.getTertiary(false), colorResolver.getQuaternary(false), colorResolver.getBackground(false)};
        for (int i = 0; i < rows.length; i++) {
            // Locked rows keep their click listeners and are only drawn at 40% opacity.
            findViewById(rows[i]).setAlpha(locked ? 0.4f : 1f);
            ((ImageView) findViewById(swatches[i])).setImageTintList(ColorStateList.valueOf(colors[i]));
        }
        findViewById(R.id.row_preset).setAlpha(locked ? 0.4f : 1f);
        // Resets both switches to the stored settings, which fires their listeners whenever a
        // state differs.
        colorsSwitch.setChecked(preferences.useDefaultColors());
        customSwitch.setChecked(!preferences.usesPresetBackground());
        SearchWidgetUpdater.requestWidgetUpdate(context);
    }
}
