/*
 * Runnable posted by the four option sheets when an item is tapped. The constructor overload that
 * is chosen records a type tag from 0 to 3, and run switches on that tag to cast the owner back to
 * its sheet class. For the fix, search and custom-search sheets, the tapped item goes to the
 * sheet's listener as an OptionSelector. For the preset sheet, five colors of the chosen preset
 * are written to the activity's preferences and the colors are refreshed.
 */
package options;

import android.content.SharedPreferences;
import android.graphics.Color;

import adapter.OptionItem;
import adapter.OptionsAdapter;

import selection.OptionSelector;

import color.listeners.ColorsResultHandler;

import icons.IconResources;

import rk.android.app.searchbarwidget.activity.color.ColorsActivity;

public final class OptionClickTask implements Runnable {

    /**
     * The tag is 0 for fix, 1 for search options, 2 for preset and 3 for custom search. Only the
     * constructors set it, and it must match the owner's class for the casts in run to succeed.
     */
    public final int type;
    public final Object owner;
    public final OptionsAdapter adapter;
    /**
     * This is an index into adapter.items, captured at tap time but read only when run executes.
     */
    public final int position;

    public OptionClickTask(FixOptionsSheet owner, OptionsAdapter adapter, int pos) {
        this.type = 0;
        this.owner = owner;
        this.adapter = adapter;
        this.position = pos;
    }

    public OptionClickTask(SearchOptionsSheet owner, OptionsAdapter adapter, int pos) {
        this.type = 1;
        this.owner = owner;
        this.adapter = adapter;
        this.position = pos;
    }

    public OptionClickTask(PresetSheet owner, OptionsAdapter adapter, int pos) {
        this.type = 2;
        this.owner = owner;
        this.adapter = adapter;
        this.position = pos;
    }

    public OptionClickTask(CustomSearchSheet owner, OptionsAdapter adapter, int pos) {
        this.type = 3;
        this.owner = owner;
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public final void run() {
        // Every branch ends by calling dismiss() on the sheet, after the listener or preference work is
        // done.
        switch (this.type) {
            case 0: {
                FixOptionsSheet owner = (FixOptionsSheet) this.owner;
                ((OptionSelector) owner.listener).select(adapter.items.get(position));
                owner.dismiss();
                return;
            }
            case 1: {
                SearchOptionsSheet owner = (SearchOptionsSheet) this.owner;
                ((OptionSelector) owner.listener).select(adapter.items.get(position));
                owner.dismiss();
                return;
            }
            case 2: {
                PresetSheet owner = (PresetSheet) this.owner;
                // The item is read from the adapter when run executes, so it reflects the list as
                // it is at that moment.
                OptionItem optionItem = adapter.items.get(position);
                // The preset listener must be a ColorsResultHandler; the colors are written through its
                // activity's preferences.
                ColorsActivity activity = ((ColorsResultHandler) owner.listener).activity;

                String[] color;
                // Items from PresetSheet carry their array index as their type. Types 1 to 13 pick
                // the preset with that number, while type 0 or any type above 13 falls through to
                // PRESET_0.
                switch (optionItem.type) {
                    case 1:
                        color = IconResources.PRESET_1;
                        break;
                    case 2:
                        color = IconResources.PRESET_2;
                        break;
                    case 3:
                        color = IconResources.PRESET_3;
                        break;
                    case 4:
                        color = IconResources.PRESET_4;
                        break;
                    case 5:
                        color = IconResources.PRESET_5;
                        break;
                    case 6:
                        color = IconResources.PRESET_6;
                        break;
                    case 7:
                        color = IconResources.PRESET_7;
                        break;
                    case 8:
                        color = IconResources.PRESET_8;
                        break;
                    case 9:
                        color = IconResources.PRESET_9;
                        break;
                    case 10:
                        color = IconResources.PRESET_10;
                        break;
                    case 11:
                        color = IconResources.PRESET_11;
                        break;
                    case 12:
                        color = IconResources.PRESET_12;
                        break;
                    case 13:
                        color = IconResources.PRESET_13;
                        break;
                    default:
                        color = IconResources.PRESET_0;
                        break;
                }

                // Each preset must hold at least five parseable color strings, in the order
                // primary, secondary, tertiary, quaternary, background. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                int primary = Color.parseColor(color[0]);
                // Each color is committed with its own apply(). All five are queued before
                // refreshColors runs.
                SharedPreferences.Editor primaryEditor = activity.colorResolver.preferences.sharedPreferences.edit();
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so refreshColors already reads the new values.
                primaryEditor.putInt("option.colors.primary", primary);
                primaryEditor.apply();

                int secondary = Color.parseColor(color[1]);
                SharedPreferences.Editor secondaryEditor = activity.colorResolver.preferences.sharedPreferences.edit();
                secondaryEditor.putInt("option.colors.secondary", secondary);
                secondaryEditor.apply();

                int tertiary = Color.parseColor(color[2]);
                SharedPreferences.Editor tertiaryEditor = activity.colorResolver.preferences.sharedPreferences.edit();
                tertiaryEditor.putInt("option.colors.tertiary", tertiary);
                tertiaryEditor.apply();

                int quaternary = Color.parseColor(color[3]);
                SharedPreferences.Editor quaternaryEditor = activity.colorResolver.preferences.sharedPreferences.edit();
                quaternaryEditor.putInt("option.colors.quaternary", quaternary);
                quaternaryEditor.apply();

                int background = Color.parseColor(color[4]);
                SharedPreferences.Editor backgroundEditor = activity.colorResolver.preferences.sharedPreferences.edit();
                backgroundEditor.putInt("option.colors.background", background);
                backgroundEditor.apply();

                activity.refreshColors();
                owner.dismiss();
                return;
            }

            // Type 3 is the only other value the constructors produce, so this branch handles
            // CustomSearchSheet.
            default: {
                CustomSearchSheet owner = (CustomSearchSheet) this.owner;
                ((OptionSelector) owner.listener).select(adapter.items.get(position));
                owner.dismiss();
            }
        }
    }
}
