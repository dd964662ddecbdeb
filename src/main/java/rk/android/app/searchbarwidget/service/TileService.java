/*
 * A quick settings tile that opens the search app chosen in the shared preferences. Each time the
 * tile becomes visible, it reads the stored "option.search" code and shows the matching icon and
 * label. On a tap, it reads the same code and maps it to an intent, mostly by parsing a fixed
 * intent URI through SearchIntents.parseIntentOrSearch. If no intent results, it falls back to
 * SearchIntents.getSearchIntent, then starts the activity and collapses the panel. The tile is
 * kept in the active state throughout.
 */
package rk.android.app.searchbarwidget.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;

import app.search.SearchIcons;
import app.search.SearchIntents;
import app.search.SearchUtils;

public class TileService extends android.service.quicksettings.TileService {
    public TileService() {
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        // Newly added tiles are marked active at once instead of waiting for the first
        // onStartListening.
        getQsTile().setState(Tile.STATE_ACTIVE);
        getQsTile().updateTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        Context context = this.getApplicationContext();
        // This is the same preferences file and key that onClick reads, so the label and icon
        // shown always match what a tap opens. A missing key reads as 0.
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
        Tile tile = getQsTile();
        // The option code is read twice, once for the icon and once for the label, with the same
        // default of 0.
        tile.setIcon(Icon.createWithResource(context, SearchIcons.getSearchIconRes(context, settings.getInt("option.search", 0))));

        tile.setLabel(SearchUtils.getSearchOptionName(context, settings.getInt("option.search", 0)));

        // The tile is always shown as active.
        tile.setState(Tile.STATE_ACTIVE);

        // Update tile
        tile.updateTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }



    @Override
    public void onClick() {
        super.onClick();
        Context context = this.getApplicationContext();
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);

        Intent searchLaunch = null;
        // There is a case for -999 and for every code from 0 to 12. Any other stored value matches
        // no case, leaves searchLaunch null, and goes to the fallback below.
        switch (settings.getInt("option.search", 0)) {
            case -999:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.SEARCH;package=rk.android.app.pixelsearch;end");
                break;

            case 0:
                // Code 0 uses the default search intent directly instead of parsing a URI, which
                // is the same intent the fallback uses.
                searchLaunch = SearchIntents.getSearchIntent(context);
                break;

            case 2:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=com.teslacoilsw.launcher.ACTION;launchFlags=0x10000000;component=com.teslacoilsw.launcher/.NovaShortcutHandler;S.LAUNCHER_ACTION=APP_SEARCH;end");
                break;

            case 3:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;package=ninja.sesame.app.edge;component=ninja.sesame.app.edge/.activities.MainActivity;end");
                break;

            case 1:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.WEB_SEARCH;package=com.duckduckgo.mobile.android;end");
                break;

            case 5:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;package=com.brave.browser;component=com.brave.browser/com.google.android.apps.chrome.Main;end");
                break;

            case 6:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.SEARCH;component=com.netflix.mediaclient/.ui.search.NoDefaultHintsSearchActivity_Ab30132;end");
                break;

            case 11:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.SEARCH;component=com.spotify.music/com.spotify.music.MainActivity;end");
                break;

            case 4:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=org.mozilla.fenix.OPEN_TAB;package=org.mozilla.firefox;component=org.mozilla.firefox/org.mozilla.fenix.IntentReceiverActivity;end");
                break;

            case 10:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=org.mozilla.fenix/org.mozilla.fenix.IntentReceiverActivity;end");
                break;

            case 7:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.MAIN;component=com.microsoft.bing/com.microsoft.clients.bing.autosuggest.AutoSuggestActivity;end");
                break;

            case 12:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.samsung.android.app.galaxyfinder/com.samsung.android.app.galaxyfinder.GalaxyFinderActivity;end");
                break;

            case 9:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=net.nhiroki.bluelineconsole/net.nhiroki.bluelineconsole.applicationMain.MainActivity;end");
                break;

            case 8:
                searchLaunch = SearchIntents.parseIntentOrSearch(context, "intent:#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=org.mozilla.focus/org.mozilla.focus.activity.MainActivity;end");
                break;

            default:
                break;
        }

        // The fallback covers codes with no case and any case whose call returned null. This means
        // the tile always launches something.
        if (searchLaunch == null) {
            searchLaunch = SearchIntents.getSearchIntent(context);
        }
        // NEW_TASK is added because the launch comes from a service context, which has no task of
        // its own. Any flags already present in the parsed URI are kept.
        searchLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This starts the activity and collapses the quick settings panel, so the launched screen
        // is not hidden behind it.
        startActivityAndCollapse(searchLaunch);
    }
}
