/*
 * Password field with an eye-style icon on the right that switches the text between hidden and
 * visible. Construction loads both icons by resource name, places the hidden-state icon on the
 * right while keeping the other compound drawables, and registers the view as its own touch
 * listener. onTouch checks whether a press lands on the icon and, if so, switches the input type,
 * the icon and the passwordVisible flag together.
 */
package com.lp.lpsdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 密码的眼睛密码
 */
public class LPPasswordEditText extends AppCompatEditText implements View.OnTouchListener {


    /**
     * Current mode: false means dots are shown and the normal icon is displayed.
     */
    private Boolean passwordVisible = false;
    /**
     * Snapshot of the drawables present at init; its left, top and bottom entries are reused each
     * time the right icon is swapped.
     */
    private Drawable[] compoundDrawables;
    private Drawable normalDrawable;
    private Drawable activeDrawable;

    public LPPasswordEditText(Context context) {
        super(context);

        initDrawables(context);

    }

    public LPPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context);

    }

    public LPPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr, Drawable normalDrawable) {
        super(context, attrs, defStyleAttr);

        initDrawables(context);

    }

    public LPPasswordEditText(Context context, AttributeSet attrs, Drawable normalDrawable) {
        super(context, attrs);
        initDrawables(context);

    }


    private void initDrawables(Context context) {
        // lp_clear_p is shown while the text is visible and lp_clear_n while it is hidden; both
        // are looked up by name in the host package's resources.
        activeDrawable = ContextCompat.getDrawable(
                context,
                context.getResources().getIdentifier("lp_clear_p", "drawable", context.getPackageName()));
        normalDrawable = ContextCompat.getDrawable(
                context,
                context.getResources().getIdentifier("lp_clear_n", "drawable", context.getPackageName()));
        // setCompoundDrawables draws icons with the bounds they already have, so each icon's
        // bounds are set to its intrinsic size first.
        normalDrawable.setBounds(0, 0, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight());
        activeDrawable.setBounds(0, 0, activeDrawable.getIntrinsicWidth(), activeDrawable.getIntrinsicHeight());

        compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], normalDrawable, compoundDrawables[3]);

        // The super call is needed because this class's own setOnTouchListener does nothing.
        super.setOnTouchListener(this);
    }

    /**
     * Listeners set from outside are discarded, so onTouch stays the only touch listener.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The hit area is an icon-wide strip just inside the right padding. For example, width
            // 600, right padding 20 and a 48 px icon give 532, so a press at x 540 toggles and a
            // press at x 500 does not.
            int leftEdgeOfRightDrawable = this.getWidth() - this.getPaddingRight()
                    - normalDrawable.getIntrinsicWidth();
            if (x > leftEdgeOfRightDrawable) {
                // Turning off the cursor and focusability keeps an icon tap from moving focus and
                // the cursor into the text.
                this.setCursorVisible(false);
                this.setFocusable(false);
                this.setFocusableInTouchMode(false);

                if (passwordVisible) {
                    this.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    this.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], normalDrawable,
                            compoundDrawables[3]);

                    Editable etable = this.getText();
                    // Puts the cursor back at the end of the text after the input type changes.
                    Selection.setSelection(etable, etable.length());

                    passwordVisible = false;
                } else {
                    System.out.println("TYPE_TEXT_VARIATION_PASSWORD");
                    this.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                    this.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], activeDrawable,
                            compoundDrawables[3]);
                    Editable etable = this.getText();
                    Selection.setSelection(etable, etable.length());

                    passwordVisible = true;
                }
                System.out.println(passwordVisible);
                // Consumes the press so the EditText does not also treat it as a tap on the text.
                return true;
            }else{
                // A press on the text area restores the focusability that an icon tap turned off.
                this.setFocusable(true);
                this.setFocusableInTouchMode(true);
            }
        }

        // Other actions, and presses outside the icon, return false so the EditText's normal touch
        // handling runs.
        return false;
    }
}
