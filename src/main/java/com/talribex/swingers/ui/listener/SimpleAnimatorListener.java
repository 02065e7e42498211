package com.talribex.swingers.ui.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty methods, so a listener overrides only the ones it needs.
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
