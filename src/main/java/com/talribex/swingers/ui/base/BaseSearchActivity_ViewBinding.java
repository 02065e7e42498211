/*
 * Binding for BaseSearchActivity's annotated view fields. The constructor looks up each required
 * view by id in the source view, checks its type and stores it on the target, and unbind clears
 * the same fields. unbind may run only once, because it clears the target reference and a second
 * call throws IllegalStateException.
 */
package com.talribex.swingers.ui.base;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.widget.ClearableEditText;

public class BaseSearchActivity_ViewBinding implements Unbinder {
  private BaseSearchActivity mTarget;

  @UiThread public BaseSearchActivity_ViewBinding(BaseSearchActivity target, View source) {
    mTarget = target;

    // A missing view, or one of the wrong type, makes these lookups throw, with the field named in
    // the message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mTvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'mTvEmptyText'", TextView.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", ClearableEditText.class);
  }

  @CallSuper @Override public void unbind() {
    BaseSearchActivity target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mListView = null;
    target.mEmptyView = null;
    target.mTvEmptyText = null;
    target.mEdtContent = null;
  }
}
