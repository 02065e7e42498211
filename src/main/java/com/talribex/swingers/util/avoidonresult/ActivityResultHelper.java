package com.talribex.swingers.util.avoidonresult;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts an activity for a result and hands the result to a callback instead of the host's
 * onActivityResult. A headless fragment added to the host does the starting and receives the
 * result.
 */
public class ActivityResultHelper {

    private static final String TAG = "ActivityResultHelper";

    private final ResultFragment fragment;

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    public ActivityResultHelper(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Reuse any fragment already under the tag, so helpers on one activity share one fragment
        // and one request-code counter.
        ResultFragment found = (ResultFragment) fm.findFragmentByTag(TAG);
        if (found == null) {
            found = new ResultFragment();
            // Runs the add at once, so the fragment is attached before startForResult calls on it.
            fm.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
    }

    public void startForResult(Intent intent, ResultCallback callback) {
        fragment.startForResult(intent, callback);
    }

    /**
     * Keeps one callback per request code until its result arrives.
     */
    public static class ResultFragment extends Fragment {

        private final SparseArray<ResultCallback> callbacks = new SparseArray<>();
        private int lastRequestCode;

        void startForResult(Intent intent, ResultCallback callback) {
            // Fragment request codes must fit in 16 bits.
            lastRequestCode = lastRequestCode % 0xffff + 1;
            // Codes run 1 to 65535 and wrap back, e.g. 65535 % 65535 + 1 = 1.
            callbacks.put(lastRequestCode, callback);
            startActivityForResult(intent, lastRequestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ResultCallback callback = callbacks.get(requestCode);
            // Removed before the call, so each callback runs at most once; results for unknown
            // codes are dropped.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onResult(resultCode, data);
            }
        }
    }
}
