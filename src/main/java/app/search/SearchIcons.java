/*
 * Maps option indexes and animation variants to drawable resource ids, and adds small helpers for
 * interpolators, AnimatorSet padding and MaterialShapeDrawable elevation, all as stateless static
 * methods. Three lookups read "option.search" and "option.dot.matrix" from the
 * "PREFERENCES_CUSTOMISATIONS" preferences on every call to decide between dot-matrix and normal
 * drawables. getPackageIconRes takes that choice as a parameter instead. The switch-based lookups
 * return a default drawable when an index or variant has no case.
 */
package app.search;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.List;

import rk.android.app.searchbarwidget.R;

public class SearchIcons {

    /**
     * Turns a stored interpolator code into a new instance: 1 gives an AccelerateInterpolator,
     * while 0 and every other value give a LinearInterpolator, so unknown codes fall back to
     * constant speed.
     */
    public static TimeInterpolator createInterpolator(int interpolator) {
        if (interpolator != 0) {
            return interpolator != 1 ? new LinearInterpolator() : new AccelerateInterpolator();
        }
        return new LinearInterpolator();
    }

    /**
     * With tension 0 the overshoot curve reduces to (t−1)³+1, which eases out to 1 without passing
     * it, so this instance never actually overshoots.
     */
    public static OvershootInterpolator createDefaultInterpolator() {
        return new OvershootInterpolator(0);
    }

    /**
     * Index -1 returns ic_disable without touching preferences or resources; any other index is
     * looked up in one of two icon arrays.
     */
    public static int getOptionIconRes(Context context, int index) {
        if (index != -1) {
            SharedPreferences pref = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
            // The ternary ignores the dot flag unless "option.search" is 0: with option.search 2
            // and option.dot.matrix true, isDotMatrix is false and options_icons is read.
            boolean isDotMatrix = (pref.getInt("option.search" , 0) == 0) ? pref.getBoolean("option.dot.matrix", false) : false;
            TypedArray array = context.getResources().obtainTypedArray(isDotMatrix ? R.array.options_dot_icons : R.array.options_icons);
            // An entry that holds no resource reference yields ic_google; the TypedArray is
            // recycled right after the read because it is a pooled framework object that must not
            // be used after recycle().
            int resourceId = array.getResourceId(index, R.drawable.ic_google);
            array.recycle();
            return resourceId;
        }
        return R.drawable.ic_disable;
    }

    /**
     * Picks the frame drawable for an option index and a variant 0–3. Indexes 0 and 8 share the
     * mic frames in both modes; in dot-matrix mode 9 and 10 reuse the lens frames of index 1,
     * while normal mode gives them their own drawables.
     */
    public static int getSearchIconForVariant(Context context, int index, int variant){
        SharedPreferences pref = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
        boolean isDotMatrix = (pref.getInt("option.search" , 0) == 0) ? pref.getBoolean("option.dot.matrix", false) : false;

        // Dot-matrix sets for indexes 2 to 6 have only two frames, so even variants take frame 1
        // and odd ones frame 2: index 4 with variant 3 gives ic_dot_alarm2. A variant outside 0–3
        // leaves the inner switch and hits the break, and an index outside 0–10 skips the switch
        // entirely; both end at ic_dot_google1.
        if(isDotMatrix){
            switch(index){
                case 0:
                case 8:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_dot_mic1; }
                        case 1:{ return R.drawable.ic_dot_mic2; }
                        case 2:{ return R.drawable.ic_dot_mic3; }
                        case 3:{ return R.drawable.ic_dot_mic4; }
                    }
                }
                break;
                case 1:
                case 9:
                case 10:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_dot_lens1; }
                        case 1:{ return R.drawable.ic_dot_lens2; }
                        case 2:{ return R.drawable.ic_dot_lens3; }
                        case 3:{ return R.drawable.ic_dot_lens4; }
                    }
                }
                break;
                case 2:{
                    switch(variant){
                        case 0:
                        case 2:{ return R.drawable.ic_dot_music1; }
                        case 1:
                        case 3:{ return R.drawable.ic_dot_music2; }
                    }
                }
                break;
                case 3:{
                    switch(variant){
                        case 0:
                        case 2:{ return R.drawable.ic_dot_play_store1; }
                        case 1:
                        case 3:{ return R.drawable.ic_dot_play_store2; }
                    }
                }
                break;
                case 4:{
                    switch(variant){
                        case 0:
                        case 2:{ return R.drawable.ic_dot_alarm1; }
                        case 1:
                        case 3:{ return R.drawable.ic_dot_alarm2; }
                    }
                }
                break;
                case 5:{
                    switch(variant){
                        case 0:
                        case 2:{ return R.drawable.ic_dot_settings1; }
                        case 1:
                        case 3:{ return R.drawable.ic_dot_settings2; }
                    }
                }
                break;
                case 6:{
                    switch(variant){
                        case 0:
                        case 2:{ return R.drawable.ic_dot_weather1; }
                        case 1:
                        case 3:{ return R.drawable.ic_dot_weather2; }
                    }
                }
                break;
                case 7:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_dot_assistant1; }
                        case 1:{ return R.drawable.ic_dot_assistant2; }
                        case 2:{ return R.drawable.ic_dot_assistant3; }
                        case 3:{ return R.drawable.ic_dot_assistant4; }
                    }
                }
            }

            return R.drawable.ic_dot_google1;
        }
        else{
            // Most normal sets have four frames indexed directly by variant; index 5 has two, so
            // variant 2 gives ic_settings1. Unmatched indexes or variants fall out of the switch
            // to ic_google1 at the end of the method.
            switch(index){
                case 0:
                case 8:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_mic1; }
                        case 1:{ return R.drawable.ic_mic2; }
                        case 2:{ return R.drawable.ic_mic3; }
                        case 3:{ return R.drawable.ic_mic4; }
                    }
                }
                break;
                case 1:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_lens1; }
                        case 1:{ return R.drawable.ic_lens2; }
                        case 2:{ return R.drawable.ic_lens3; }
                        case 3:{ return R.drawable.ic_lens4; }
                    }
                }
                break;
                case 2:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_music1; }
                        case 1:{ return R.drawable.ic_music2; }
                        case 2:{ return R.drawable.ic_music3; }
                        case 3:{ return R.drawable.ic_music4; }
                    }
                }
                break;
                case 3:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_play_store1; }
                        case 1:{ return R.drawable.ic_play_store2; }
                        case 2:{ return R.drawable.ic_play_store3; }
                        case 3:{ return R.drawable.ic_play_store4; }
                    }
                }
                break;
                case 4:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_alarm1; }
                        case 1:{ return R.drawable.ic_alarm2; }
                        case 2:{ return R.drawable.ic_alarm3; }
                        case 3:{ return R.drawable.ic_alarm4; }
                    }
                }
                break;
                case 5:{
                    switch(variant){
                        case 0:
                        case 2:{ return R.drawable.ic_settings1; }
                        case 1:
                        case 3:{ return R.drawable.ic_settings2; }
                    }
                }
                break;
                case 6:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_weather1; }
                        case 1:{ return R.drawable.ic_weather2; }
                        case 2:{ return R.drawable.ic_weather3; }
                        case 3:{ return R.drawable.ic_weather4; }
                    }
                }
                break;
                case 7:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_assistant1; }
                        case 1:{ return R.drawable.ic_assistant2; }
                        case 2:{ return R.drawable.ic_assistant3; }
                        case 3:{ return R.drawable.ic_assistant4; }
                    }
                }
                break;
                case 9:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_google_camera1; }
                        case 1:{ return R.drawable.ic_google_camera2; }
                        case 2:{ return R.drawable.ic_google_camera3; }
                        case 3:{ return R.drawable.ic_google_camera4; }
                    }
                }
                break;
                case 10:{
                    switch(variant){
                        case 0:{ return R.drawable.ic_lens_camera1; }
                        case 1:{ return R.drawable.ic_lens_camera2; }
                        case 2:{ return R.drawable.ic_lens_camera3; }
                        case 3:{ return R.drawable.ic_lens_camera4; }
                    }
                }
            }
        }

        return R.drawable.ic_google1;
    }

    /**
     * resourceId starts as ic_google and is kept whenever the index or the variant has no case, so
     * index 0 with variant 7 returns ic_google, not ic_google1. Only cases 0, 12 and -999 consult
     * isDotMatrix; every other index returns the same drawables in both modes.
     */
    public static int getPackageIconRes(int index, int variant, boolean isDotMatrix) {
        int resourceId = R.drawable.ic_google;

        switch (index) {
            /* Google search */
            case 0:
            case 12:{
                switch(variant){
                    case 0: { resourceId = isDotMatrix ? R.drawable.ic_dot_google1 : R.drawable.ic_google1; } break;
                    case 1: { resourceId = isDotMatrix ? R.drawable.ic_dot_google2 : R.drawable.ic_google2; } break;
                    case 2: { resourceId = isDotMatrix ? R.drawable.ic_dot_google3 : R.drawable.ic_google3; } break;
                    case 3: { resourceId = isDotMatrix ? R.drawable.ic_dot_google4 : R.drawable.ic_google4; } break;
                }
            } break;
            case 1: { /* DuckDuckGo */
                switch(variant){
                    case 0:
                    case 2: { resourceId = R.drawable.ic_duck_duck_go1; } break;
                    case 1:
                    case 3: { resourceId = R.drawable.ic_duck_duck_go2; } break;
                }
            } break;
            // Indexes 4, 8 and 10 ignore the variant and always give ic_firefox, as 7 and 11 do
            // with their own single drawables.
            case 4:
            case 8:
            case 10:{ resourceId = R.drawable.ic_firefox; } break;
            case 2: { /* Nova */
                switch(variant){
                    // Variants 0 and 1 have their own frames, while 2 and 3 share ic_nova3.
                    case 0: { resourceId = R.drawable.ic_nova1; } break;
                    case 1: { resourceId = R.drawable.ic_nova2; } break;
                    case 2:
                    case 3: { resourceId = R.drawable.ic_nova3; } break;
                }
            } break;
            case 3: { /* Sesame */
                switch(variant){
                    case 0:
                    case 2: { resourceId = R.drawable.ic_sesame1; } break;
                    case 1:
                    case 3: { resourceId = R.drawable.ic_sesame2; } break;
                }
            } break;
            case 5: { /* Brave */
                switch(variant){
                    case 0:
                    case 2:{ resourceId = R.drawable.ic_brave1; } break;
                    case 1:
                    case 3: { resourceId = R.drawable.ic_brave2; } break;
                }
            } break;
            case 6: { /* Netflix */
                switch(variant){
                    case 0:
                    case 2:{ resourceId = R.drawable.ic_netflix1; } break;
                    case 1:
                    case 3: { resourceId = R.drawable.ic_netflix2; } break;
                }
            } break;
            case 7:{ resourceId = R.drawable.ic_bing; } break;
            case 9: { /* Console */
                switch(variant){
                    // Variant 0 maps to ic_console2 and variant 1 to ic_console1; variants 2 and 3
                    // share ic_console3.
                    case 0: { resourceId = R.drawable.ic_console2; } break;
                    case 1: { resourceId = R.drawable.ic_console1; } break;
                    case 2:
                    case 3:{ resourceId = R.drawable.ic_console3; } break;
                }
            } break;
            case 11:{ resourceId = R.drawable.ic_spotify; } break;
            // -999 resolves to the same frames as 0 and 12; any other negative index keeps the
            // ic_google default.
            case -999:{
                switch(variant){
                    case 0: { resourceId = isDotMatrix ? R.drawable.ic_dot_google1 : R.drawable.ic_google1; } break;
                    case 1: { resourceId = isDotMatrix ? R.drawable.ic_dot_google2 : R.drawable.ic_google2; } break;
                    case 2: { resourceId = isDotMatrix ? R.drawable.ic_dot_google3 : R.drawable.ic_google3; } break;
                    case 3: { resourceId = isDotMatrix ? R.drawable.ic_dot_google4 : R.drawable.ic_google4; } break;
                }
            } break;
        }
        return resourceId;
    }

    /**
     * Gets the drawable resource ID for the given search icon index. Index 0 and -999 use the
     * Google icon, in its dot-matrix form when that is enabled; other indexes come from the
     * search icons array.
     */
    public static int getSearchIconRes(Context context, int index) {
        if (index == 0 || index == -999) {
            SharedPreferences pref = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
            boolean isDotMatrix = (pref.getInt("option.search" , 0) == 0) ? pref.getBoolean("option.dot.matrix", false) : false;
            return isDotMatrix ? R.drawable.ic_dot_google : R.drawable.ic_google;
        }
        // Every index except 0 and -999 is read from search_icons without consulting the
        // dot-matrix preference; an entry with no resource reference gives ic_google, and the
        // TypedArray is recycled before returning.
        TypedArray array = context.getResources().obtainTypedArray(R.array.search_icons);
        int resourceId = array.getResourceId(index, R.drawable.ic_google);
        array.recycle();
        return resourceId;
    }

    /**
     * Plays the animators together, preceded in the list by an empty animator that lasts as long
     * as the longest of them including its start delay.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, List<Animator> animatorList) {
        // The padding length is the maximum of startDelay + duration over all animators: delays
        // 100 and 0 with durations 200 and 250 give 300 ms. An empty list gives a 0 ms padding
        // animator.
        long totalDuration = 0;
        for (int i = 0, count = animatorList.size(); i < count; i++) {
            Animator anim = animatorList.get(i);
            totalDuration = Math.max(totalDuration, anim.getStartDelay() + anim.getDuration());
        }
        // ofInt(0, 0) animates a constant value, so it contributes only its duration to the set.
        ValueAnimator dummy = ValueAnimator.ofInt(0, 0);
        dummy.setDuration(totalDuration);
        // The padding animator is inserted at position 0 of the caller's own list, so the list
        // grows by one and must be mutable; an unmodifiable list throws
        // UnsupportedOperationException here. Passing the same list again adds another padding
        // animator.
        animatorList.add(0, dummy);
        animatorSet.playTogether(animatorList);
    }

    /**
     * The value is set on whatever background the view holds at call time, so a background
     * replaced later gets an elevation only if this is called again.
     */
    public static void setBackgroundElevation(View v, float elevation) {
        Drawable background = v.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
            // The shadow is redrawn only when the elevation really changes; any background that is
            // not a MaterialShapeDrawable is left alone.
            shapeDrawable.setElevation(elevation);
        }
    }

    /**
     * Copies the ancestors' elevation, as computed by ViewUtils.getParentAbsoluteElevation, into
     * the given drawable, which does not have to be the view's background.
     */
    public static void updateShadowElevation(View v, MaterialShapeDrawable shadowDrawable) {
        // The elevation is synced only when an elevation overlay is enabled, and the shadow is
        // redrawn only when the value changes.
        if (shadowDrawable.isElevationOverlayEnabled()) {
            float elevation = ViewUtils.getParentAbsoluteElevation(v);
            shadowDrawable.setParentAbsoluteElevation(elevation);
        }
    }
}
