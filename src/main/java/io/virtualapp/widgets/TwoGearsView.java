/*
 * Loading indicator that draws two eight-toothed gears turning in opposite directions. startAnim
 * drives a shared angle from 0 to 360 degrees every 2 seconds, each update redraws, and onDraw
 * spins the two gears with that angle.
 */
package io.virtualapp.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class TwoGearsView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mAngle;

    public TwoGearsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#0099cc"));
    }

    public void startAnim() {
        // Cancelling first keeps repeated startAnim calls from stacking animators that would all
        // update the angle.
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(2000);
        // Repeats forever with a linear interpolator, so the speed is constant at 180 degrees per
        // second until stopAnim is called.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the shorter side. The first gear is centered at (r, r). The
        // second, at 2.7r with radius r, reaches out to 3.7r and so stays inside the view.
        float r = Math.min(getWidth(), getHeight()) / 4f;
        drawGear(canvas, r, r, r, mAngle);
        // The negated angle turns the second gear the other way. The 22.5 offset is half of the
        // 45-degree tooth spacing, so its teeth sit between the first gear's teeth.
        drawGear(canvas, r * 2.7f, r * 2.7f, r, 22.5f - mAngle);
    }

    private void drawGear(Canvas canvas, float cx, float cy, float r, float angle) {
        // save and restore keep this gear's rotations from carrying over to the next gear.
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawCircle(cx, cy, r * 0.75f, mPaint);
        for (int i = 0; i < 8; i++) {
            canvas.drawRect(cx - r * 0.15f, cy - r, cx + r * 0.15f, cy, mPaint);
            // Eight turns of 45 degrees place eight evenly spaced teeth around the center.
            canvas.rotate(45, cx, cy);
        }
        canvas.restore();
    }
}
