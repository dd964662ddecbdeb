/*
 * Turns preferences and shortcut codes into launchable intents. getShortcutPendingIntent maps a
 * code to an action, app or URI intent, and sends any code it cannot resolve to
 * getSearchEnginePendingIntent. That method reads option.search and falls back in turn to
 * getSearchPendingIntent. Both search builders read option.google.search from the private
 * PREFERENCES_CUSTOMISATIONS store, so each chain ends at a web-search intent when parsing or
 * lookup fails. The other helpers stand alone: view lookup, theme attribute resolution, a
 * luminance check and alpha compositing.
 */
package app.search;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import java.net.URISyntaxException;

import app.ui.PackageUtils;

/**
 * Static helpers that build launch intents for search, voice and app shortcuts, resolve theme
 * attributes and do small color calculations. Every PendingIntent here uses request code 0 and
 * flag PendingIntent.FLAG_IMMUTABLE, so callers cannot fill in or alter the wrapped
 * intent.
 */
public class SearchIntents {
   /**
    * Appends a short identity tag: "null" for a null object, otherwise the class name, an opening
    * brace and the hex identity hash. For example, an instance of Foo whose identity hash is
    * 0x1a2b adds "Foo{1a2b".
    */
   public static void appendObjectIdentity(Object object, StringBuilder builder) {
      String text;
      if (object == null) {
         text = "null";
      } else {
         String name = object.getClass().getSimpleName();
         // Anonymous classes have an empty simple name, so the tag is cut from the full binary
         // name instead, e.g. "com.x.Foo$1" becomes "Foo$1".
         if (name.length() <= 0) {
            name = object.getClass().getName();
            int lastDot = name.lastIndexOf('.');
            // A name with no package has no dot (index -1) and is kept whole; the check for
            // greater than 0 also leaves a name that starts with a dot as it is.
            if (lastDot > 0) {
               name = name.substring(lastDot + 1);
            }
         }

         builder.append(name);
         builder.append('{');
         // The identity hash does not depend on any overridden hashCode, so the tag is the same
         // however the class defines equality.
         text = Integer.toHexString(System.identityHashCode(object));
      }

      builder.append(text);
   }

   /**
    * Searches the direct children of a ViewGroup in index order and returns the first view with
    * the given id found in any child's subtree. The group itself is never matched. A non-group
    * view, or no match, gives null. The cast to T is unchecked, so a wrong expected type fails at
    * the caller's assignment, not here.
    */
   public static <T extends View> T findDescendantView(View view, int id) {
      View found;
      if (!(view instanceof ViewGroup)) {
         found = null;
      } else {
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();
         view = null;
         int index = 0;

         while (true) {
            // Before each check, found takes the previous result. When the index passes the last
            // child, found still holds the last null result, so the method returns null.
            found = view;
            if (index >= childCount) {
               break;
            }

            // findViewById tests the child itself and then its descendants, so a match on a child
            // is returned before any later sibling is checked.
            found = group.getChildAt(index).findViewById(id);
            if (found != null) {
               break;
            }

            ++index;
         }
      }

      return (T)found;
   }

   /**
    * Builds an implicit intent that names only the action. With request code 0 everywhere, two
    * PendingIntents stay separate only when their intents differ under Intent.filterEquals, here
    * by action.
    */
   public static PendingIntent getActionPendingIntent(Context context, String action) {
      return PendingIntent.getActivity(context, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
   }

   /**
    * Returns the raw data word of the resolved attribute whatever its type. The default is used
    * only when the attribute is not set in the context's theme.
    */
   public static int resolveThemeInt(Context context, int attr, int defaultValue) {
      TypedValue value = MaterialAttributes.resolve(context, attr);
      if (value != null) {
         defaultValue = value.data;
      }

      return defaultValue;
   }

   /**
    * Unlike resolveThemeInt there is no default: an unset attribute makes resolveOrThrow throw,
    * and the view's canonical class name is passed along to identify the component.
    */
   public static int getViewThemeValue(View view, int attr) {
      return MaterialAttributes.resolveOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
   }

   /**
    * Chooses the search entry point from option.google.search: 1 opens the query-entry activity by
    * MAIN, 2 sends a web-search action to an explicit activity, and any other value, including the
    * default 0, sends a plain WEB_SEARCH action. getSearchPendingIntent repeats this choice, so
    * both must change together.
    */
   public static Intent getSearchIntent(Context context) {
      SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);

      Intent intent;
      try {
         // A missing key reads as 0, which takes the generic WEB_SEARCH branch.
         int option = preferences.getInt("option.google.search", 0);
         String uri;
         if (option != 1) {
            if (option != 2) {
               uri = "intent:#Intent;action=android.intent.action.WEB_SEARCH;end";
            } else {
               uri = "intent:#Intent;action=com.google.android.googlequicksearchbox.WEB_SEARCH;component=com.google.android.googlequicksearchbox/com.google.android.googlequicksearchbox.SearchActivity;end";
            }
         } else {
            uri = "intent:#Intent;action=android.intent.action.MAIN;component=com.google.android.googlequicksearchbox/com.google.android.apps.gsa.queryentry.QueryEntryActivity;end";
         }

         // Flags 0 parses the standard "intent:" form. A malformed string throws
         // URISyntaxException and takes the package-restricted WEB_SEARCH fallback.
         intent = Intent.parseUri(uri, 0);
      } catch (URISyntaxException e) {
         intent = (new Intent("android.intent.action.WEB_SEARCH")).setPackage("com.google.android.googlequicksearchbox");
      }

      // Applies the same package-restricted WEB_SEARCH fallback for a null intent, so the method
      // returns a non-null intent.
      if (intent == null) {
         intent = (new Intent("android.intent.action.WEB_SEARCH")).setPackage("com.google.android.googlequicksearchbox");
      }

      return intent;
   }

   /**
    * Makes the same option.google.search choice as getSearchIntent and wraps the result. It is the
    * last fallback for getUriPendingIntent and getSearchEnginePendingIntent.
    */
   public static PendingIntent getSearchPendingIntent(Context context) {
      SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);

      Intent intent;
      try {
         int option = preferences.getInt("option.google.search", 0);
         String uri;
         if (option != 1) {
            if (option != 2) {
               uri = "intent:#Intent;action=android.intent.action.WEB_SEARCH;end";
            } else {
               uri = "intent:#Intent;action=com.google.android.googlequicksearchbox.WEB_SEARCH;component=com.google.android.googlequicksearchbox/com.google.android.googlequicksearchbox.SearchActivity;end";
            }
         } else {
            uri = "intent:#Intent;action=android.intent.action.MAIN;component=com.google.android.googlequicksearchbox/com.google.android.apps.gsa.queryentry.QueryEntryActivity;end";
         }

         intent = Intent.parseUri(uri, 0);
      } catch (URISyntaxException e) {
         intent = (new Intent("android.intent.action.WEB_SEARCH")).setPackage("com.google.android.googlequicksearchbox");
      }

      if (intent == null) {
         intent = (new Intent("android.intent.action.WEB_SEARCH")).setPackage("com.google.android.googlequicksearchbox");
      }

      return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
   }

   /**
    * Parses any "intent:" URI string. If it is malformed, the configured search intent from
    * getSearchIntent is returned instead of an exception.
    */
   public static Intent parseIntentOrSearch(Context context, String uri) {
      Intent intent;
      try {
         intent = Intent.parseUri(uri, 0);
      } catch (URISyntaxException e) {
         intent = getSearchIntent(context);
      }

      return intent;
   }

   /**
    * Maps a shortcut code to a PendingIntent. Codes 0 and 7 send a voice command; 1, 9, 10 and 3
    * launch or show a fixed package through getAppPendingIntent; 2, 4, 5 and 8 fire a fixed
    * action; 6 parses a fixed intent URI. Any other code, or a null result from
    * getAppPendingIntent, falls through to the configured search engine.
    */
   public static PendingIntent getShortcutPendingIntent(Context context, int shortcut) {
      PendingIntent pendingIntent;
      StringBuilder builder;
      switch (shortcut) {
         case 0:
         case 7:
            Intent voiceIntent = new Intent("android.intent.action.VOICE_COMMAND");
            // The voice intent is pinned to that package only when it is installed; otherwise it
            // stays implicit so any voice-command handler can take it.
            if (PackageUtils.isPackageInstalled(context, "com.google.android.googlequicksearchbox")) {
               voiceIntent.setPackage("com.google.android.googlequicksearchbox");
            }

            pendingIntent = PendingIntent.getActivity(context, 0, voiceIntent, PendingIntent.FLAG_IMMUTABLE);
            break;
         case 1:
         case 9:
         case 10:
            builder = (new StringBuilder()).append("com.google").append(".ar.lens");
            pendingIntent = getAppPendingIntent(context, builder.toString());
            break;
         case 2:
            builder = (new StringBuilder()).append("com.google.android.googlequicksearchbox.");
            pendingIntent = getActionPendingIntent(context, builder.append("MUSIC_SEARCH").toString());
            break;
         case 3:
            builder = (new StringBuilder()).append("com.android.");
            pendingIntent = getAppPendingIntent(context, builder.append("vending").toString());
            break;
         case 4:
            pendingIntent = getActionPendingIntent(context, (new StringBuilder()).append("android.inten").append("t.action.").append("SHOW_ALARMS").toString());
            break;
         case 5:
            pendingIntent = getActionPendingIntent(context, "android.settings.SETTINGS");
            break;
         case 6:
            pendingIntent = getUriPendingIntent(context, (new StringBuilder()).append("intent:#Intent;").append("action=and").append("roid.intent.action.MAIN;").append("component=com.g").append("oogle.android.googlequicksearchbox/com.google").append(".an").append("droid.apps.search.weath").append("er.WeatherExportedAct").append("ivity;end").toString());
            break;
         case 8:
            builder = (new StringBuilder()).append("android.intent");
            pendingIntent = getActionPendingIntent(context, builder.append(".action.VOICE_ASSIST").toString());
            break;
         default:
            pendingIntent = null;
      }

      // getAppPendingIntent returns null when an installed package has no launch intent, so that
      // case also ends on the search engine, not a null result.
      if (pendingIntent == null) {
         pendingIntent = getSearchEnginePendingIntent(context);
      }

      return pendingIntent;
   }

   /**
    * Builds the launch intent for an installed package, or a VIEW intent for the store details URL
    * with the package name as the id query parameter. For "a.b", that URL ends in
    * "details?id=a.b". Returns null only when the package is installed but
    * getLaunchIntentForPackage finds no launchable activity.
    */
   public static PendingIntent getAppPendingIntent(Context context, String packageName) {
      Intent intent;
      if (PackageUtils.isPackageInstalled(context, packageName)) {
         intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
      } else {
         // Not installed: open the app's Play Store page instead
         intent = (new Intent("android.intent.action.VIEW")).setData(Uri.parse((new StringBuilder()).append("https://").append("play.google.com/store/apps/details?id=").append(packageName).toString()));
      }

      PendingIntent pendingIntent;
      if (intent != null) {
         pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
      } else {
         pendingIntent = null;
      }

      return pendingIntent;
   }

   /**
    * Wraps a parsed intent URI. A malformed URI gives the configured search PendingIntent, so no
    * caller sees a parse exception.
    */
   public static PendingIntent getUriPendingIntent(Context context, String uri) {
      PendingIntent pendingIntent;
      try {
         pendingIntent = PendingIntent.getActivity(context, 0, Intent.parseUri(uri, 0), PendingIntent.FLAG_IMMUTABLE);
      } catch (URISyntaxException e) {
         pendingIntent = getSearchPendingIntent(context);
      }

      return pendingIntent;
   }

   /**
    * Picks the search provider from option.search: 0 (also the value when unset) uses
    * getSearchPendingIntent, 1 through 12 each build a fixed intent URI and pass it to
    * getUriPendingIntent, and -999 targets a fixed search package. Any other value ends on
    * getSearchPendingIntent.
    */
   public static PendingIntent getSearchEnginePendingIntent(Context context) {
      SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
      int engine = preferences.getInt("option.search", 0);
      PendingIntent pendingIntent;
      String uri;
      // -999 is checked before the switch because it lies outside the 0 to 12 range the switch
      // covers.
      if (engine != -999) {
         switch (engine) {
            case 0:
               pendingIntent = getSearchPendingIntent(context);
               break;
            case 1:
               uri = (new StringBuilder()).append("intent:#Intent;action=and").append("roid.intent.action.WEB_SE").append("A").append("RCH;pack").append("age=com.du").append("ckdu").append("ckgo.mobile.android;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 2:
               uri = (new StringBuilder()).append("intent:#Intent;").append("action=c").append("om.tesla").append("coils").append("w.launcher.ACTION;lau").append("nchFl").append("ags=0x10000000;com").append("ponent=com.te").append("slacoil").append("sw.").append("lau").append("ncher/.Nova").append("ShortcutHandler;S.LAU").append("NCHE").append("R_ACTION=APP").append("_SEARCH;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 3:
               uri = (new StringBuilder()).append("intent:#Intent;").append("action=and").append("roid.intent.action.M").append("AIN").append(";launchFlags=0").append("x10000000;package=ninj").append("a.").append("sesam").append("e.app.ed").append("ge;component=ninja.sesame.a").append("pp.edge").append("/.").append("activ").append("ities.Mai").append("nActivity;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 4:
               uri = (new StringBuilder()).append("intent:#Intent;action=org.").append("mozill").append("a.fen").append("ix.OPEN_TAB;package").append("=org").append(".mozilla.firefox;component=org").append(".moz").append("illa.firefox/org.mozilla").append(".fenix.Int").append("entReceiverAc").append("tivity;e").append("nd").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 5:
               uri = (new StringBuilder()).append("intent:#Intent;acti").append("on=and").append("roid").append(".").append("inte").append("nt.a").append("ction.MAIN;launchFl").append("ags=").append("0x10000000").append(";package").append("=com").append(".brave.browser;").append("component=co").append("m.brave.brows").append("er/com.googl").append("e").append(".android.apps.chrom").append("e.Main;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 6:
               uri = (new StringBuilder()).append("intent:#Intent;action=an").append("droid.intent").append(".").append("action.SE").append("ARC").append("H;component=com.ne").append("tflix.medi").append("aclient/.ui").append(".").append("se").append("arch.").append("No").append("DefaultHint").append("sSea").append("rch").append("Activity_").append("Ab3").append("0132;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 7:
               uri = (new StringBuilder()).append("intent").append(":#Intent;action=an").append("droid.intent").append(".").append("action.MAIN;co").append("mponent=com.micr").append("osoft.bing/com").append(".").append("microsoft.clients").append(".bi").append("ng.autosuggest.Aut").append("oSuggest").append("Activity;").append("end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 8:
               uri = (new StringBuilder()).append("inten").append("t:#Intent;acti").append("on=and").append("roid.intent").append(".").append("action.M").append("AI").append("N;launchFl").append("ags=0x10000000;compone").append("nt=org.mozilla.focu").append("s").append("/o").append("rg").append(".mozilla.foc").append("us.").append("ac").append("tivity.Ma").append("in").append("Ac").append("tivit").append("y;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 9:
               uri = (new StringBuilder()).append("intent:#Intent;action=andro").append("id.intent.action.MAIN;l").append("aunchFlag").append("s=0x100000").append("00;compone").append("nt=net.nhiroki.blu").append("elineconsole/ne").append("t.").append("nhir").append("oki.blueline").append("cons").append("ole.").append("app").append("licationMain.Main").append("Activity;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 10:
               uri = (new StringBuilder()).append("inten").append("t:#").append("Intent;act").append("ion=and").append("roid.").append("int").append("ent.actio").append("n.M").append("AIN").append(";laun").append("chFlags=0x1000000").append("0;component").append("=org").append(".mozil").append("la.fenix").append("/").append("org.mozilla.fen").append("ix.Inte").append("ntR").append("ecei").append("ve").append("rActivit").append("y;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 11:
               uri = (new StringBuilder()).append("intent:#Inte").append("nt;action=and").append("roid.intent.action.SEARCH").append(";compo").append("nent=c").append("om.spotify.m").append("usic/c").append("o").append("m.spotify.music.MainAct").append("ivity;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            case 12:
               uri = (new StringBuilder()).append("in").append("te").append("nt:#In").append("t").append("ent;").append("action=and").append("roid.intent").append(".action.MAIN;la").append("unchF").append("lags=0x1000").append("00").append("00").append(";component=").append("com.samsung.android.ap").append("p.galaxyfind").append("er/").append("com.").append("sams").append("ung").append(".").append("android.a").append("pp").append(".ga").append("laxyfinder.").append("Ga").append("lax").append("yFinderActivit").append("y;end").toString();
               pendingIntent = getUriPendingIntent(context, uri);
               break;
            default:
               // An unknown engine number leaves the result null here, so the check below replaces
               // it with the default search.
               pendingIntent = null;
         }
      } else {
         // A package-only SEARCH intent, so it resolves only while that package is installed and
         // handles the action.
         uri = "intent:#Intent;action=android.intent.action.SEARCH;package=rk.android.app.pixelsearch;end";
         pendingIntent = getUriPendingIntent(context, uri);
      }

      // Only the default branch can reach this as null, because getUriPendingIntent already
      // replaces a parse failure with the search PendingIntent.
      if (pendingIntent == null) {
         pendingIntent = getSearchPendingIntent(context);
      }

      return pendingIntent;
   }

   /**
    * A color counts as light when its relative luminance is above 0.5, e.g. white gives 1.0 and
    * true. The value 0 (fully transparent black) always gives false before any luminance is
    * computed.
    */
   public static boolean isLightColor(int color) {
      boolean light = false;
      if (color != 0 && ColorUtils.calculateLuminance(color) > 0.5) {
         light = true;
      }

      return light;
   }

   // Composites the overlay, with its alpha scaled by alphaFactor, on top of the background
   public static int overlayColor(int background, int overlay, float alphaFactor) {
      // The overlay's alpha is scaled and rounded first: alpha 200 with factor 0.5 gives 100.
      // setAlphaComponent accepts only 0 to 255, so the factor must keep the rounded product in
      // that range.
      return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alphaFactor)), background);
   }
}
