/*
 * Looks up resources by name at runtime with getIdentifier in the context's own package, so
 * callers name layouts, views, strings, drawables and styles as strings. The id getters return 0
 * when no resource of that name and type exists.
 */
package com.lp.lpsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ResourceUtils {
    public static Drawable getDrawable(Context context, String key) {
        int drawId = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
        // A missing name gives id 0, and looking up that id throws Resources.NotFoundException.
        return context.getResources().getDrawable(drawId);
    }

    public static int getDrawableId(Context context, String key) {
        return context.getResources().getIdentifier(key, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static <T extends View> T findViewByName(Context context, View viewGroup, String name) {
        int id = getViewId(context, name);
        // The unchecked cast follows the caller's target type; a view of another type fails with
        // ClassCastException where the result is assigned.
        return (T) viewGroup.findViewById(id);
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static String getStringResource(Context context, String key) {
        int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // An unknown key throws Resources.NotFoundException rather than returning null. The
        // validators and the permission dialogs get their text here.
        return context.getResources().getString(resId);
    }

    public static int getStyleId(Context context, String key) {
        return context.getResources().getIdentifier(key, "style", context.getPackageName());
    }
}
