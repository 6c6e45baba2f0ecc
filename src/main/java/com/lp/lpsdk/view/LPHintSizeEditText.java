/*
 * EditText that redraws its construction-time hint, such as one set in XML, at a fixed 16dp size,
 * while typed text keeps the normal size.
 */
package com.lp.lpsdk.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LPHintSizeEditText extends AppCompatEditText {
    public LPHintSizeEditText(Context context) {
        super(context);

        applyHintSize(context, null);
    }

    public LPHintSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyHintSize(context, attrs);
    }


    private void applyHintSize(Context context, AttributeSet attrs) {

        // Only the hint present when the constructor runs is resized; a hint set later through
        // setHint keeps the default size.
        CharSequence hint = getHint();
        // no hint set, nothing to resize
        if (hint == null) {
            return;
        }
        SpannableString ssBuilder = new SpannableString(hint.toString());
        // The true flag makes 16 a dip value, so the size scales with screen density; the span
        // covers the whole hint.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16,true);
        ssBuilder.setSpan(sizeSpan,0,ssBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(ssBuilder));
    }
}
