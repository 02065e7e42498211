/*
 * Defers inflating a subclass layout: the view starts as a stub, and the layout from
 * getStubLayoutRes is inflated the first time the fragment is user visible. That can happen at
 * view creation, in onUserVisible or in onParentVisible. mStubInflated ensures it happens once per
 * view, and the saved state from onCreateView is kept for a later inflation.
 */
package com.talribex.swingers.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.talribex.swingers.R;

public abstract class BaseViewStubFragment extends BaseFragment {
  protected abstract void initStubView(View root, Bundle savedInstanceState);

  protected abstract int getStubLayoutRes();

  private ViewStub mViewStub;
  private boolean mStubInflated = false;
  private Bundle mSavedState;

  @Override public void onParentVisible() {
    super.onParentVisible();
    if (mViewStub != null && !mStubInflated) {
      initStubView(mViewStub.inflate(), mSavedState);
      // Passes getView(), which is the fragment's root rather than the inflated stub.
      onStubViewCreated(getView());
      mStubInflated = true;
    }
  }

  @Override public void onUserVisible() {
    super.onUserVisible();
    if (mViewStub != null && !mStubInflated) {
      initStubView(mViewStub.inflate(), mSavedState);
      onStubViewCreated(getView());
      mStubInflated = true;
    }
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.base_viewstub, container, false);
    mViewStub = (ViewStub) view.findViewById(R.id.view_stub);
    mViewStub.setLayoutResource(getStubLayoutRes());
    // Reset here because each new view has a fresh stub that has not been inflated.
    mStubInflated = false;
    mSavedState = savedInstanceState;
    if (isUserVisible() && !mStubInflated) {
      initStubView(mViewStub.inflate(), mSavedState);
      // getView() is still null inside onCreateView, so the new root is passed directly.
      onStubViewCreated(view);
      mStubInflated = true;
    }
    return view;
  }

  protected void onStubViewCreated(View view) {

  }

  @Override public void onDetach() {
    super.onDetach();
    mStubInflated = false;
  }
}
