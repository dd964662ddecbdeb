/*
 * Static, stateless helpers for the search code. They cover precondition checks that throw
 * IllegalArgumentException, NullPointerException or IllegalStateException, and small float and int
 * math. They also map an option index to a package name or label from resource arrays, and check a
 * permission together with its app op. The rest test URIs and sizes and copy a hint into
 * EditorInfo. The two index lookups treat -1 and -999 as fixed entries outside the arrays, so any
 * other negative index throws ArrayIndexOutOfBoundsException.
 */
package app.search;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.core.content.PermissionChecker;

import java.util.Objects;

import rk.android.app.searchbarwidget.R;

public class SearchUtils {

    /**
     * This overload renders the message with String.valueOf, so a null message becomes the text
     * "null"; the String overload passes its message unchanged.
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Returns the value so it can be checked inline; zero passes and only negatives throw, here
     * with no message.
     */
    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    public static int checkNonNegative(int value, String message) {
        if (value < 0) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Returns 0 when the permission is granted, -1 when it is denied and -2 when its app op is not allowed.
     */
    public static int checkAppOpPermission(Context context, String permission) {
        int op;
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        // The runtime permission is checked first, and a denial returns -1 without consulting app
        // ops.
        int checkPermission = context.checkPermission(permission, pid, uid);
        int result = PermissionChecker.PERMISSION_GRANTED;
        if (checkPermission == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED;
        }
        // A permission with no matching app op skips the block and stays granted (0).
        String permissionToOp = AppOpsManager.permissionToOp(permission);
        if (permissionToOp != null) {
            if (packageName == null) {
                // A null package name falls back to the first package registered for this uid; if
                // there is none, the result is denied.
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return PermissionChecker.PERMISSION_DENIED;
                }
                packageName = packagesForUid[0];
            }
            // The branch runs only when the package being checked is this app's own package under
            // this process uid.
            if (Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName)) {
                // From Android Q on, the op is checked for the calling uid and, only if that is
                // allowed, again for this uid under the op package name. Before Q, or for another
                // package, noteProxyOpNoThrow is used, which records the access as well as
                // returning its mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                    int mode = appOpsManager.checkOpNoThrow(permissionToOp, Binder.getCallingUid(), packageName);
                    op = mode == AppOpsManager.MODE_ALLOWED ? appOpsManager.checkOpNoThrow(permissionToOp, uid, context.getOpPackageName()) : mode;
                } else {
                    op = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(permissionToOp, packageName);
                }
            } else {
                op = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(permissionToOp, packageName);
            }
            // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, turns the
            // result into -2.
            if (op != AppOpsManager.MODE_ALLOWED) {
                result = PermissionChecker.PERMISSION_DENIED_APP_OP;
            }
        }
        return result;
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Returns min or max when value lies outside them; a NaN value fails both comparisons and is
     * returned as NaN.
     */
    public static float clampFloat(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * For example clampInt(15, 0, 10) is 10 and clampInt(-3, 0, 10) is 0; when min is above max,
     * values below min still get min.
     */
    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Euclidean distance through Math.hypot: (0,0) to (3,4) gives 5.
     */
    public static float distance(float px0, float py0, float px1, float py1) {
        return (float) Math.hypot(px1 - px0, py1 - py0);
    }

    public static String getSearchPackage(Context context, int index) {
        if (index == -1 || index == -999) {
            return index == -999 ? "rk.android.app.pixelsearch" : "com.google.android.googlequicksearchbox";
        }
        return context.getResources().getStringArray(R.array.search_packages)[index];
    }

    public static String getSearchOptionName(Context context, int index) {
        if (index == -1 || index == -999) {
            return index == -999 ? context.getString(R.string.pixel_search) : context.getString(R.string.app_google);
        }
        return context.getResources().getStringArray(R.array.search_options)[index];
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Width must be at most 512 and height at most 384, and neither may be Integer.MIN_VALUE.
     * There is no other lower bound, so 0 by -1 passes while 513 by 10 fails.
     */
    public static boolean isValidSize(int width, int height) {
        boolean valid = false;
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
            valid = true;
        }
        return valid;
    }

    /**
     * The amount is not clamped: from 10 to 20, amount 0.25 gives 12.5 and amount 2 extrapolates
     * to 30.
     */
    public static float lerp(float startValue, float endValue, float amount) {
        return ((1 - amount) * startValue + (endValue * amount));
    }

    /**
     * Fills in {@link EditorInfo#hintText} from the nearest ancestor {@link WithHint}
     * when it is not set yet.
     *
     * @param searchView     The view whose ancestors are searched.
     * @param outAttrs       The {@link EditorInfo} to update.
     * @param ic             The {@link InputConnection}.
     *                       Can be {@code null}. In this case, this method will return null directly.
     */
    public static InputConnection applyEditorHint(InputConnection ic, EditorInfo outAttrs, View searchView) {
        if (ic == null || outAttrs.hintText != null) {
            return ic;
        }
        ViewParent parent = searchView.getParent();
        // The walk continues only while the parent is a View, so it stops at the hierarchy root;
        // the nearest WithHint ancestor wins, and without one outAttrs keeps a null hint.
        while (parent instanceof View) {
            if (parent instanceof WithHint) {
                outAttrs.hintText = ((WithHint) parent).getHint();
                return ic;
            }
            parent = parent.getParent();
        }
        return ic;
    }
}
