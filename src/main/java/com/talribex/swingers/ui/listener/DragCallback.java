package com.talribex.swingers.ui.listener;

import android.view.View;

/**
 * 拖拽回调接口
 */
public interface DragCallback {
    /**
     * 拖拽开始
     *
     * @param view 被拖拽的View
     * @param x    触摸点X坐标
     * @param y    触摸点Y坐标
     */
    void onDragStart(View view, float x, float y);

    /**
     * 拖拽移动
     *
     * @param view 被拖拽的View
     * @param x    触摸点X坐标
     * @param y    触摸点Y坐标
     */
    void onDragMove(View view, float x, float y);

    /**
     * 拖拽结束
     *
     * @param view 被拖拽的View
     */
    void onDragEnd(View view);
}
