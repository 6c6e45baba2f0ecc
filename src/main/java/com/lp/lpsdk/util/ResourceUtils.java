package com.lp.lpsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Resources are looked up by name in the context's own package; getIdentifier returns 0 for an
 * unknown name.
 */
public class ResourceUtils {
    public static Drawable getDrawable2(Context mContext, String key) {
        int drawId = mContext.getResources().getIdentifier(key, "drawable", mContext.getPackageName());
        // An unknown name gives id 0, for which getDrawable throws Resources.NotFoundException;
        // getStringResource behaves the same.
        return mContext.getResources().getDrawable(drawId);
    }

    public static int getDrawableId(Context mContext, String key) {
        return mContext.getResources().getIdentifier(key, "drawable", mContext.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static <T extends View> T findViewByName(Context context, View viewGroup, String name) {
        int id = getViewId(context, name);
        // Unchecked cast: a mismatched T fails with ClassCastException where the caller assigns
        // the result.
        return (T) viewGroup.findViewById(id);
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static String getStringResource(Context scontext, String key) {
        int resId = scontext.getResources().getIdentifier(key, "string", scontext.getPackageName());
        return scontext.getResources().getString(resId);
    }

    public static int getStyleId(Context context, String key) {
        return context.getResources().getIdentifier(key, "style", context.getPackageName());
    }
}
