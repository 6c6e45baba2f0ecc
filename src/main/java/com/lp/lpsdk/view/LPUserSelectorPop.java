/*
 * Text view that shows the last signed-in account's name, with an icon for its login type on the
 * left and a drop-down arrow on the right. Construction reads the last user from AccountStore,
 * draws it, and installs a listener into a static field shared by every instance. A press on the
 * arrow area opens a PopupWindow listing all stored accounts through UserSelectorAdapter, which
 * receives this view. The listener's callbacks then read or update AccountStore, refresh the
 * adapter or close the popup, and redraw the name and icon through updateUser.
 */
package com.lp.lpsdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.lp.lpsdk.db.AccountStore;
import com.lp.lpsdk.adapter.UserSelectorAdapter;
import com.lp.lpsdk.bean.LPUserInfo;
import com.lp.lpsdk.util.ResourceUtils;

import java.util.List;

public class LPUserSelectorPop extends AppCompatTextView {

    /**
     * Static, so all instances share one listener. Each new instance replaces it.
     */
    public static SelectListener selectListener;
    private Context context;
    private Drawable arrowDrawable;
    private Drawable typeIconDrawable;
    private UserSelectorAdapter adapter;
    private PopupWindow popupWindow;
    private Rect iconBounds;
    private ListView listView;

    /**
     * Sets up layout, icons and listener as the AttributeSet constructor does.
     */
    public LPUserSelectorPop(Context context) {
        super(context);
        this.context = context;
        init();
    }


    /**
     * Sets the background and the first content; with no last user the text is empty and only the
     * arrow is drawn.
     */
    private void initLayout() {
        setGravity(Gravity.CENTER);
        setBackground(ResourceUtils.getDrawable(context, "lp_cs_input"));
        LPUserInfo lastInfo = AccountStore.getInstance().getLastUser();
        if (lastInfo == null) {
            typeIconDrawable = null;
            setText("");
        } else {
            String lastType = lastInfo.getType();
            setText(lastInfo.getName());
            typeIconDrawable = loadTypeIcon(lastType);
        }
        arrowDrawable = ResourceUtils.getDrawable(context, "lp_mem_select");
        setCompoundDrawablesWithIntrinsicBounds(typeIconDrawable, null, arrowDrawable, null);
        setCompoundDrawablePadding(dpToPx(context, 5f));
        Drawable[] drawables = getCompoundDrawables();
        // no type icon when there is no last user
        if (drawables[0] != null) {
            // getBounds returns the drawable's own Rect, so shifting it moves the drawn icon 5dp
            // to the right; at density 2, for example, a 25dp icon moves from 0..50 to 10..60 px.
            Rect typeIconRealBounds = drawables[0].getBounds();
            typeIconRealBounds.left += dpToPx(context, 5f);
            typeIconRealBounds.right += dpToPx(context, 5f);
            // A copy of the shifted bounds is kept so updateUser can reapply the offset after it
            // replaces the drawables.
            iconBounds = drawables[0].copyBounds();
        }
    }

    /**
     * Puts this instance's callbacks into the shared static listener, replacing whatever an
     * earlier instance installed.
     */
    private void initListener() {
        setSelectListener(new SelectListener() {
            @Override
            public void onSelectionChanged(LPUserInfo info) {
                // Shows whatever AccountStore reports as the last user rather than the passed
                // user, then reloads the list so it matches the store.
                LPUserInfo lastUser = AccountStore.getInstance().getLastUser();
                updateUser(lastUser);
                adapter.setItems(AccountStore.getInstance().getAllUsers());
            }

            @Override
            public void onUserConfirmed(LPUserInfo info) {
                // Stores the confirmed user first, closes the popup only for a non-null user, and
                // then shows that user; a null user clears the display instead.
                AccountStore.getInstance().updateUser(info);
                if (info != null && popupWindow != null) {
                    popupWindow.dismiss();
                }
                updateUser(info);
            }
        });
    }

    private void setupListeners() {


    }

    /**
     * Closes the popup if it is showing; otherwise builds a new popup view, adapter and list every
     * time it opens.
     */
    private void togglePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "lp_login_switch_activity_pop"), null);

            listView = view.findViewById(ResourceUtils.getViewId(context, "lp_login_switch_activity_more"));
            adapter = new UserSelectorAdapter(context, null, this);
            adapter.setItems(AccountStore.getInstance().getAllUsers());
            listView.setAdapter(adapter);

            // The popup is as wide as this view, its height wraps the list, and the true flag
            // makes it focusable so it receives touches and key presses.
            this.popupWindow = new PopupWindow(view, this.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(ResourceUtils.getStyleId(context, "AnimFade"));
            popupWindow.setOutsideTouchable(true);
            // Setting a background drawable, even a transparent one, lets touches outside the
            // popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setTouchable(true);
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(this);
            }
        }
    }

    /**
     * Returns the listener installed by the most recently constructed instance, or null before any
     * instance exists.
     */
    public static SelectListener getSelectListener() {
        return selectListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        // Index 2 is the right drawable, which is the arrow in every drawable set this class
        // applies.
        Drawable drawableRight = getCompoundDrawables()[2];
        int drawableWidth = drawableRight.getBounds().width();
        // The hit area is the arrow width plus the drawable padding, measured from the right edge;
        // for example, width 400, a 40 px arrow and 10 px padding open the popup for x above 350.
        int totalClickArea = drawableWidth + getCompoundDrawablePadding();
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                x > getWidth() - totalClickArea) {
            togglePopup();
        }
        // Returns true for every event, so the view consumes all touches, not only those on the
        // arrow.
        return true;
    }

    public void setDataList(List<LPUserInfo> dataList) {
    }

    public void setMaxLine(int maxLine) {
    }

    /**
     * Writes the static field, so every instance sees the change.
     */
    public void setSelectListener(SelectListener selectListener) {
        LPUserSelectorPop.selectListener = selectListener;
    }

    public LPUserSelectorPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    /**
     * Layout runs first so that arrowDrawable and iconBounds exist before any listener callback
     * calls updateUser.
     */
    private void init() {
        initLayout();
        initListener();
        setupListeners();
    }


    /**
     * A null user clears the text, drops the type icon and closes the popup if it is showing.
     */
    private void updateUser(LPUserInfo user) {
        if (user == null) {
            setText("");
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            return;
        }
        setText(user.getName());
        Drawable typeIcon = loadTypeIcon(user.getType());
        // When no icon is available, the name changes but the current drawables stay as they are.
        if (typeIcon == null) {
            return;
        }
        typeIconDrawable = typeIcon;
        // setCompoundDrawablesWithIntrinsicBounds resets the bounds to the intrinsic size, so the
        // saved iconBounds are reapplied below to keep the 5dp shift.
        setCompoundDrawablesWithIntrinsicBounds(typeIconDrawable, null, arrowDrawable, null);
        setCompoundDrawablePadding(dpToPx(context, 5f));
        if (iconBounds != null) {
            Drawable drawable = getCompoundDrawables()[0];
            drawable.setBounds(iconBounds);
        }
        invalidate();

    }


    /**
     * Maps login types PT, SW, FB and G to named icons scaled to 25dp square, and also stores the
     * result in typeIconDrawable. Any other type leaves that field unchanged and returns its
     * previous value, which is null only if no icon was ever loaded.
     */
    private Drawable loadTypeIcon(String type) {
        if ("PT".equals(type)) {
            typeIconDrawable = loadScaledDrawable(
                    ResourceUtils.getDrawableId(context, "lp_login_activity_account_icon"),
                    dpToPx(context, 25),
                    dpToPx(context, 25)
            );
        } else if ("SW".equals(type)) {
            typeIconDrawable = loadScaledDrawable(
                    ResourceUtils.getDrawableId(context, "lp_login_activity_sw_icon"),
                    dpToPx(context, 25),
                    dpToPx(context, 25)
            );

        } else if ("FB".equals(type)) {
            typeIconDrawable = loadScaledDrawable(
                    ResourceUtils.getDrawableId(context, "lp_login_activity_facebook_icon"),
                    dpToPx(context, 25),
                    dpToPx(context, 25)
            );
        } else if ("G".equals(type)) {
            typeIconDrawable = loadScaledDrawable(
                    ResourceUtils.getDrawableId(context, "lp_login_activity_google_icon"),
                    dpToPx(context, 25),
                    dpToPx(context, 25)
            );

        }
        return typeIconDrawable;
    }


    public interface SelectListener {
        void onSelectionChanged(LPUserInfo selectedUser);

        void onUserConfirmed(LPUserInfo user);
    }

    /**
     * Converts with the display density; for example, 25dp at density 3 gives 75 px, and
     * fractional results are truncated toward zero.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Decodes the full resource bitmap, then makes a filtered copy at the requested pixel size and
     * wraps it with the resources so the display density is applied.
     */
    public Drawable loadScaledDrawable(int resId, int widthPx, int heightPx) {
        Resources res = context.getResources();
        Bitmap original = BitmapFactory.decodeResource(res, resId);
        Bitmap scaled = Bitmap.createScaledBitmap(original, widthPx, heightPx, true);
        return new BitmapDrawable(res, scaled);
    }

}
