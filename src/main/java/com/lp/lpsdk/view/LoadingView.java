/*
 * Fixed-size view that draws a single ring. The dp size is turned into pixels once, the stroke is
 * a tenth of that, and onMeasure ignores the parent's measure specs.
 */
package com.lp.lpsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The loading dialog's content: a ring of the given size (in dp) and colour.
 */
public class LoadingView extends View {
    private final int sizePx;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingView(Context context, int sizeDp, int color) {
        super(context);
        // Example: 40 dp at density 2.0 gives 80 px and a stroke width of 8 px.
        sizePx = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sizePx / 10f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(sizePx, sizePx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = sizePx / 2f;
        // A stroke is centred on its path, so subtracting the full stroke width leaves half a
        // stroke of margin. With 80 px the radius is 32, the outer edge sits at 36 and 4 px stay
        // free.
        canvas.drawCircle(half, half, half - paint.getStrokeWidth(), paint);
    }
}
