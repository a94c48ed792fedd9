/*
 * A view that records touch motion into one Path and redraws it with a blue, round-capped,
 * 24-pixel stroke; clear empties the path and repaints.
 */
package com.gartaza.englishforkidsuk.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A pad that a finger draws lines on. */
public class DrawingView extends View {

    /**
     * Holds every stroke since the last clear; each ACTION_DOWN starts a new subpath, so separate
     * strokes are not joined.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(24);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            path.lineTo(event.getX(), event.getY());
        }
        // Repaints after every event, including ones the path ignores, such as ACTION_UP.
        invalidate();
        // Returning true claims the gesture; without it the view would not get the MOVE events
        // that follow DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public void clear() {
        // reset drops all subpaths, and invalidate makes onDraw paint the now empty path.
        path.reset();
        invalidate();
    }
}
