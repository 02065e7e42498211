/*
 * Lets the user write a comment on a target identified by a uid and an id, sends it through
 * CommentPresenter and closes the screen on success. start puts both values into the launching
 * Intent, readSavedState reads them back into fields, and onPostClick sends the trimmed text along
 * with them. A text watcher keeps the send view disabled while the field is empty. The presenter's
 * callbacks either show an error, or show a toast, log an analytics event and finish.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.CommentPresenter;
import com.talribex.swingers.presenter.view.CommentView;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.listener.SimpleTextWatcher;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.analytics.AnalyticsUtil;

public class CommentTimelineActivity extends BaseActivity implements CommentView {
    @BindView(R.id.content)
    EditText mEdtContent;

    @BindView(R.id.post)
    TextView mTvPost;

    private CommentPresenter commentPresenter;

    private String targetUid;

    private String targetId;

    /**
     * The extra keys "uid" and "id" must match the keys readSavedState reads, or both targets stay
     * null.
     */
    public static void start(Activity from, String uid, String id) {
        Intent intent = new Intent(from, CommentTimelineActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("id", id);

        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.comment_title);
        mTvPost.setText(R.string.send);

        // Enables the send view only when the raw text is non-empty. Whitespace-only text such as
        // "  " still enables it, so onPostClick checks the trimmed text again.
        mEdtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                String strText = null;
                if (s != null) strText = s.toString();

                ViewUtils.setEnabledState(mTvPost, !TextUtils.isEmpty(strText));
            }
        });

        mEdtContent.requestFocus();
    }

    @OnClick(R.id.post)
    void onPostClick() {
        // Trimming turns input such as "   " into an empty string, which is rejected with a toast
        // and not sent.
        String strText = TextViewUtils.getTrimmedText(mEdtContent);
        if (TextUtils.isEmpty(strText)) {
            showToastById(R.string.comment_message_empty);
            return;
        }

        // Uses the presenter instance kept by createPresenter, together with the two targets read
        // in readSavedState.
        commentPresenter.sendComment(targetUid, targetId, strText);
    }

    @Override
    protected void readSavedState(Bundle savedInstanceState) {
        super.readSavedState(savedInstanceState);

        // The targets come from the launching Intent and not from the saved bundle, so a recreated
        // activity reads them again from the same extras.
        targetUid = IntentUtils.getStringExtra(getIntent(), "uid");
        targetId = IntentUtils.getStringExtra(getIntent(), "id");
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_comment_timeline, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed reference so sendComment can be called, and returns the same object to the
        // base class.
        commentPresenter = new CommentPresenter();

        return commentPresenter;
    }

    @Override
    protected View createOverlayView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ol_loading, container, false);
    }

    @Override
    public void onCommentFailed(HttpResponse error) {
        // Passes the comment_failed string to showResponseError together with the error response.
        showResponseError(error, R.string.comment_failed);
    }

    @Override
    public void onCommentSent(HttpResponse error) {
        // On success the toast, the analytics event and finish run in that order, and finish
        // closes this screen.
        showToastById(R.string.comment_sent);
        AnalyticsUtil.logEventWithValue(this, "greet_send", String.valueOf(0));
        finish();
    }
}
