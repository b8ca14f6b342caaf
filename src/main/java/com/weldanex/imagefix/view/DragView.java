/*
 * Draws a full-height white divider with a rounded handle and reports the handle's left edge to a
 * listener as the user drags. The position lives in handleLeft: onSizeChanged places it at the
 * right edge on the first layout, onTouchEvent moves it and onDraw paints from it. The listener
 * must be set before the first layout to receive that starting position.
 */
package com.weldanex.imagefix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weldanex.imagefix.util.DisplayUtil;

/**
 * 前后对比的分割线：一根竖条手柄，手指左右拖动它。
 * 手柄宽 26dp，onMove 报告手柄左边的位置(0 到控件宽度减手柄宽)，分割线在手柄中间，即左边 + 13dp。
 * 没拖动前手柄在最右边，这个起始位置也报告给监听者，页面的前后分割与手柄从一开始就一致。
 */
public class DragView extends View {

    private Paint paint;
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private RectF handleRect = new RectF();
    private int handleWidth;
    private int lineWidth;
    /**
     * 手柄左边的位置，-1 表示还没确定(首次布局时放到最右边)
     */
    private int handleLeft = -1;
    private OnMovePaddingLeftListener onMovePaddingLeftListener;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        handleWidth = DisplayUtil.dp2px(context, 26);
        lineWidth = DisplayUtil.dp2px(context, 2);
    }

    public void setOnMovePaddingLeftListener(OnMovePaddingLeftListener onMovePaddingLeftListener) {
        this.onMovePaddingLeftListener = onMovePaddingLeftListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only while the position is unset, so later size changes keep the dragged position
        // and are not reported.
        if (handleLeft < 0) {
            // Clamped at 0 so a view narrower than the handle still gets a valid edge; a 300px
            // width with a 72px handle gives 228.
            handleLeft = Math.max(w - handleWidth, 0);
            if (onMovePaddingLeftListener != null) {
                onMovePaddingLeftListener.onMove(handleLeft);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = handleLeft + handleWidth / 2f;
        // 贯穿上下的分割线
        canvas.drawRect(centerX - lineWidth / 2f, 0, centerX + lineWidth / 2f, getHeight(), paint);
        // 中间的竖条手柄
        float handleHeight = handleWidth * 3;
        // The handle is three widths tall and centred vertically; a 72px width makes it 216px
        // tall.
        handleRect.set(handleLeft, (getHeight() - handleHeight) / 2f, handleLeft + handleWidth, (getHeight() + handleHeight) / 2f);
        // A corner radius of half the width rounds the short ends fully.
        canvas.drawRoundRect(handleRect, handleWidth / 2f, handleWidth / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN is what makes the view receive the following MOVE events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 手柄中间跟着手指，左边限制在控件内
                int left = (int) event.getX() - handleWidth / 2;
                // Width 1080 with a 72px handle: a finger at 1070 gives 1034, clamped to 1008; a
                // finger at 10 gives -26, clamped to 0.
                left = Math.max(0, Math.min(left, getWidth() - handleWidth));
                handleLeft = left;
                invalidate();
                if (onMovePaddingLeftListener != null) {
                    onMovePaddingLeftListener.onMove(left);
                }
                return true;
        }
        // UP and CANCEL go to the default handling; the handle stays where the last MOVE left it.
        return super.onTouchEvent(event);
    }

    public interface OnMovePaddingLeftListener {
        void onMove(int paddingLeft);
    }
}
