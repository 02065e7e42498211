/*
 * Receives loaded TimelineGreet lists with an int list type, on FullScreenView.
 */
package com.talribex.swingers.presenter.view;

import com.talribex.swingers.model.entity.TimelineGreet;

import java.util.List;

public interface TimelineGreetView extends FullScreenView {
    void onGreetsLoaded(List<TimelineGreet> timelineGreets, int listType);
}
