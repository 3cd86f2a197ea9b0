// Stand-in for material-menu: draws a plain back arrow in the ARROW state, else a burger; no animation.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaterialMenuView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaterialMenuDrawable.IconState mState = MaterialMenuDrawable.IconState.BURGER;

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /**
     * Switches at once, unlike material-menu, which animates the change.
     */
    public void animateState(MaterialMenuDrawable.IconState state) {
        mState = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawLine(cx - half, cy, cx + half, cy, mPaint);
        // X and CHECK also draw a burger here, while material-menu draws a cross and a check mark.
        if (mState == MaterialMenuDrawable.IconState.ARROW) {
            canvas.drawLine(cx - half, cy, cx, cy - half, mPaint);
            canvas.drawLine(cx - half, cy, cx, cy + half, mPaint);
        } else {
            canvas.drawLine(cx - half, cy - half * 0.7f, cx + half, cy - half * 0.7f, mPaint);
            canvas.drawLine(cx - half, cy + half * 0.7f, cx + half, cy + half * 0.7f, mPaint);
        }
    }
}
