/*
 * Static helpers around a Context: checking whether a package is installed, opening a link,
 * reading a theme colour and converting dp to pixels.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.TypedValue;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask for no extra details, since only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openLink(Context context, String url) {
        // NEW_TASK lets the link open from a context that is not an activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The colour a theme attribute of the context's theme holds.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 48 dp at density 2.75 is 132 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A height in dp as pixels, no larger than the given size in pixels.
     */
    public static int scaleSize(Context context, int size, int height) {
        // At density 2.75 a height of 48 gives 132 px, so a size of 100 returns 100 and a size of
        // 200 returns 132.
        return Math.min(size, dpToPx(context, height));
    }
}
