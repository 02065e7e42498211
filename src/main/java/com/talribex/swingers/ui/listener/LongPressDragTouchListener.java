/*
 * Turns a press held for longPressDelay (500 ms) into a drag reported to a DragCallback.
 * ACTION_DOWN records the raw position and schedules longPressRunnable. If the runnable runs
 * before ACTION_UP or ACTION_CANCEL removes it, onDragStart fires with the latest position, later
 * moves go to onDragMove, and release calls onDragEnd. Moving before the delay does not cancel the
 * pending start.
 */
package com.talribex.swingers.ui.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 长按拖拽 Touch 监听器
 */
public class LongPressDragTouchListener implements View.OnTouchListener {

    private final DragCallback callback;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this listener must be
     * built on a thread that has one, such as the UI thread.
     */
    private final Handler handler = new Handler();

    private long longPressDelay = 500; // 长按时间(ms)

    private boolean longPressTriggered = false;

    // 记录按下位置
    private float downX;
    private float downY;

    private View pressedView;

    private final Runnable longPressRunnable;

    public LongPressDragTouchListener(DragCallback callback) {
        this.callback = callback;
        longPressRunnable = () -> {
            // 触发长按
            longPressTriggered = true;
            if (this.callback != null) {
                this.callback.onDragStart(pressedView, downX, downY);
            }
        };
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedView = v;
                longPressTriggered = false;
                downX = event.getRawX();
                downY = event.getRawY();
                handler.postDelayed(longPressRunnable, longPressDelay);
                // Returning true consumes the press, so the view's own click handling never
                // receives it.
                return true;

            case MotionEvent.ACTION_MOVE:
                // 更新当前位置
                downX = event.getRawX();
                downY = event.getRawY();
                if (longPressTriggered && callback != null) {
                    callback.onDragMove(v, downX, downY);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                if (longPressTriggered && callback != null) {
                    callback.onDragEnd(v);
                }
                longPressTriggered = false;
                pressedView = null;
                return true;
        }
        return false;
    }


}
