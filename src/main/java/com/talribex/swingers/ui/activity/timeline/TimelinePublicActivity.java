/*
 * Lets the signed-in user compose a timeline post of at most 140 counted characters and up to
 * three picked images, then publishes it through LocationPresenter. imageUris backs the grid
 * adapter and ends with a placeholder tile added in onCreate, so image counts are its size minus
 * one and new images go just before the tile. Posting with images first reuses URLs already stored
 * in uploadedUrls. If any image lacks one, it requests an upload token, uploads each missing image
 * in onTokenRefreshed, and sends the post from the upload callback once every image has a URL.
 * Upload or token errors show a dialog whose retry button reruns onPostClick.
 */
package com.talribex.swingers.ui.activity.timeline;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.LocationPresenter;
import com.talribex.swingers.presenter.view.LoginTokenView;
import com.talribex.swingers.model.entity.ImageChooseParam;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.user.account.LoginActivity;
import com.talribex.swingers.ui.adapter.UriListAdapter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.listener.SimpleTextWatcher;
import com.talribex.swingers.util.ActivityStack;
import com.talribex.swingers.util.AnalyticsUtils.Analytics;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.EmptyCheckUtils;
import com.talribex.swingers.util.ImageUploader;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.LocalBroadcastUtils;
import com.talribex.swingers.util.LockManager;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.UriUtils2;
import com.talribex.swingers.util.UserChecks;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewStyleUtils;
import com.talribex.swingers.util.WebUrls;
import com.talribex.swingers.util.photo.PhotoHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TimelinePublicActivity extends BaseActivity implements LoginTokenView, UriListAdapter.UriActionListener {

    /**
     * Bundle keys under which onSaveInstanceState stores the camera timestamp and the grid's URI
     * list, placeholder tile included.
     */
    private static String keyTimestamp = "key_timestamp";
    private static String keyImages = "key_images";

    @BindView(R.id.edt_timeline_content)
    EditText mEdtContent;

    @BindView(R.id.tv_timeline_post)
    TextView mTvPost;

    @BindView(R.id.tv_timeline_content_word)
    TextView mTvContentWord;

    @BindView(R.id.grid_view_pic)
    GridView mGridView;

    /**
     * Capture time set in onCameraClick. The camera writes to a thumbnail path derived from it,
     * and onActivityResult derives the same path again to add the photo, so it is saved across
     * recreation.
     */
    private long timestamp;
    private LocationPresenter presenter;

    private UriListAdapter adapter;
    /**
     * Shared with the grid adapter, so each change only needs notifyDataSetChanged. Picked images
     * sit before the placeholder tile appended in onCreate.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * URLs sent with the post, rebuilt from uploadedUrls just before each send.
     */
    private ArrayList<String> uploadImages = new ArrayList<>();
    /**
     * Maps an image's URI path to its uploaded URL, or to null while that image still needs
     * uploading. Insertion order decides the order of URLs sent from the upload callback.
     */
    private LinkedHashMap<String, String> uploadedUrls = new LinkedHashMap<>();

    /**
     * Set by readSavedState when another instance of this screen is already on the activity stack;
     * onCreate then finishes at once.
     */
    private boolean duplicateLaunch = false;
    /**
     * Trimmed text captured by onPostClick and reused when the last upload finishes and sends the
     * post.
     */
    private String content;

    /**
     * Inserts before the placeholder tile. With one picked image the list is [image, tile], n is
     * 1, and the new URI lands at index 1, pushing the tile to index 2.
     */
    private void addImage(Uri uri) {
        int n = getImageCount();
        imageUris.add(n, uri);
        adapter.notifyDataSetChanged();
    }

    private void addImages(ArrayList<Uri> uris) {
        int n = getImageCount();
        imageUris.addAll(n, uris);
        adapter.notifyDataSetChanged();
    }

    // The last entry of imageUris is the "add image" tile, not a picked image.
    private int getImageCount() {
        return imageUris.size() - 1;
    }

    /**
     * Counts only entries that have a URL, skipping keys that onPostClick inserted with null for
     * images not yet uploaded.
     */
    private int countUploaded() {
        int n = 0;
        for (String url : uploadedUrls.values()) {
            if (url != null) n++;
        }
        return n;
    }

    private boolean hasImages() {
        return getImageCount() > 0;
    }

    /**
     * Bolds the post button and caps the text at 140 counted characters, refreshing the
     * remaining-count label after every edit.
     */
    private void setupContentWatcher() {
        ViewStyleUtils.setBold(mTvPost, true);
        mEdtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                // The listener is detached while it trims, since each delete would otherwise fire
                // afterTextChanged again inside this call. It is reattached at the end.
                mEdtContent.removeTextChangedListener(this);
                int cursorPosition = mEdtContent.getSelectionEnd();

                // Deletes the character before the cursor one at a time until the count fits, so
                // an oversized paste loses text at the cursor. The loop also stops once the cursor
                // reaches 0.
                while (countCharacters(editable) > 140 && cursorPosition > 0) {
                    editable.delete(cursorPosition - 1, cursorPosition);
                    cursorPosition--;
                }

                int remainingCount = 140 - countCharacters(editable);
                TextViewUtils.setText(mTvContentWord, ResUtil.getFormattedString(R.string.timeline_length_remaining, remainingCount));
                mEdtContent.addTextChangedListener(this);
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                super.onTextChanged(arg0, arg1, arg2, arg3);
            }

            // Half of the weighted length, rounded up.
            private int countCharacters(Editable editable) {
                int realLength = EmptyCheckUtils.getWeightedLength(editable.toString());
                // A weighted length of 7 gives 7 / 2 + 1 = 4, and 8 gives 4, so every two weight
                // units count as one character.
                return realLength % 2 != 0 ? realLength / 2 + 1 : realLength / 2;
            }

        });
    }

    /**
     * Retry reruns onPostClick, which rebuilds uploadedUrls and uploads only images still missing
     * a URL, so images stored before the failure are not uploaded again.
     */
    private void showRetryDialog(String errorMessage) {
        DialogUtil.showDialogWithTitle(this,
                getString(R.string.network_error),
                errorMessage,
                getString(R.string.retry),
                new SafeClickListener() {
                    @Override
                    public void onViewClicked(int id) {
                        onPostClick();
                    }
                }, false);
    }

    /**
     * Compresses and uploads one image with the given token. Results arrive through the callback
     * and are ignored once the presenter no longer has its view attached.
     */
    private void uploadImage(String token, Uri uri) {
        ImageUploader.compressAndUploadUri(uri, token, 1068f, 1068f, 80, new ImageUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(final String url) {
                if (presenter.isViewAttached()) {
                    // The map and presenter are touched only on the UI thread, so concurrent
                    // uploads record their URLs one at a time.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadedUrls.put(uri.getPath(), url);
                            // Each success checks whether every picked image now has a URL. Only
                            // the upload that completes the set sends the post: with three images,
                            // the third success sends and the first two only record their URLs.
                            if (getImageCount() == countUploaded()) {
                                uploadImages.clear();
                                uploadImages.addAll(uploadedUrls.values());
                                presenter.sendLocationUpdate(content, uploadImages);
                            }
                        }
                    });
                }
            }

            @Override
            public void onUploadFailure() {
                if (presenter.isViewAttached()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // One failure ends the attempt: progress is hidden and the retry
                            // dialog shown. URLs already stored stay in uploadedUrls.
                            hideProgress();
                            showRetryDialog(ResUtil.getString(R.string.image_error));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPickImage() {
        // Size minus the placeholder tile is the picked-image count, and picking is refused at 3.
        // Unverified users get the verification prompt instead of the source choice.
        if (imageUris.size() - 1 >= 3) {
            showToast(ResUtil.getFormattedString(R.string.maximum_photo_count, 3));
        } else if (UserManager.getInstance().getCurrentUser().isVerify()) {
            List<String> options = new ArrayList<>();
            options.add(ResUtil.getString(R.string.picker_take));
            options.add(ResUtil.getString(R.string.picker_choice));

            DialogUtil.showListDialog(self(), options, new DialogUtil.OnItemSelectListener() {
                @Override
                public void onItemSelected(int index) {
                    // Index 0 is the camera and 1 the image chooser, matching the order the
                    // options were added.
                    switch (index) {
                        case 0:
                            onCameraClick();
                            break;
                        case 1:
                            openImagePicker();
                            break;
                    }
                }
            });

        } else {
            DialogUtil.showVerifyPrompt(self(), ResUtil.getString(R.string.verify_hint));
        }
    }

    public void openImagePicker() {
        ImageChooseParam param = new ImageChooseParam();
        param.enableGif = false;
        // Allows only the remaining slots. With the tile plus one image, size is 2 and maxChoose
        // is 3 - 2 + 1 = 2.
        param.maxChoose = 3 - imageUris.size() + 1;
        PhotoHelper.openImageChooserWith(this, param);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is also kept in a field because posting and upload callbacks call it
        // directly.
        return presenter = new LocationPresenter();
    }

    @Override
    protected View createOverlayView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_progress_scale, root, false);
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_timeline_public, root, true);
    }

    @Override
    public void onLoginFailed(HttpResponse response) {
        // Shows the server message or a default, logs the timeline_send event, and broadcasts the
        // publish action that UserDynamicListActivity reloads on. It then closes, opening the home
        // screen first when this is the only activity on the stack.
        String msg = response.getMsg();
        if (TextUtils.isEmpty(msg)) {
            showToastById(R.string.login_failed);
        } else {
            showToast(msg);
        }
        Analytics.onEvent(this, "timeline_send");
        LocalBroadcastUtils.sendAction(this, "com.talribex.swingers.action_timeline_public");

        if (ActivityStack.getInstance().getActivityCount() == 1) {
            IntentUtils.openHome(this);
        }
        finish();
    }

    @Override
    public void onRemoveImage(final int n) {
        // The last position is the placeholder tile and cannot be removed.
        if (n == adapter.getCount() - 1) {
            return;
        }

        List<String> options = new ArrayList<>();
        options.add(ResUtil.getString(R.string.delete));

        DialogUtil.showListDialog(self(), options, new DialogUtil.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                if (index == 0) {
                    Uri uri = imageUris.get(n);
                    imageUris.remove(n);

                    if (uri != null) {
                        // Dropping the URL entry keeps the removed image's upload out of the next
                        // post and out of countUploaded.
                        uploadedUrls.remove(uri.getPath());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onTokenRefreshed(TokenResponse token) {
        // onPostClick has just inserted a key for every picked image, so each image whose key has
        // no URL gets exactly one upload here with the fresh token.
        String uploadToken = token.getUploadToken();
        int n = getImageCount();

        for (int i = 0; i < n; i++) {
            Uri uri = imageUris.get(i);
            String key = uri.getPath();
            if (uploadedUrls.get(key) == null) {
                uploadImage(uploadToken, uri);
            }
        }
    }

    @Override
    public void onTokenLoaded(TokenResponse response) {
        // Handled like an upload failure, by offering the retry dialog.
        showRetryDialog(ResUtil.getString(R.string.image_error));
    }

    @Override
    public void onTokenFailed(HttpResponse response) {
        // A null response and an empty message both fall back to the generic image error with
        // retry. A server message is shown through showResponseError instead.
        String errorMessage = response == null || TextUtils.isEmpty(response.getMsg()) ? null : response.getMsg();

        if (errorMessage == null) {
            showRetryDialog(ResUtil.getString(R.string.image_error));
        } else {
            showResponseError(response, R.string.timeline_publish_failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results add nothing.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 36:
                // photo taken with the camera
                self();
                // The camera wrote to the path built from timestamp in onCameraClick, so the same
                // timestamp rebuilds that path here.
                addImage(UriUtils2.toUri(PhotoHelper.getThumbnailPath(this, timestamp)));
                break;

            case 37:
                // images picked from the chooser
                if (data != null) {
                    // A single choice arrives as extra_uri. Otherwise a multi-choice list is read
                    // from extra_uri_list, and a null or empty list is ignored.
                    Uri selectedUri = data.getParcelableExtra("extra_uri");
                    if (selectedUri != null) {
                        addImage(selectedUri);
                    } else {
                        ArrayList<Uri> uris = data.getParcelableArrayListExtra("extra_uri_list");
                        if (uris != null && !uris.isEmpty()) {
                            addImages(uris);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with picked images or non-blank text asks for confirmation; confirming discard
        // finishes the activity.
        if (hasImages() || !TextViewUtils.getTrimmedText(mEdtContent).isEmpty()) {
            DialogUtil.showTitledDialog(this, null, ResUtil.getString(R.string.back_hint), ResUtil.getString(R.string.discard), new SafeClickListener() {
                @Override
                public void onViewClicked(int id) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    public void onCameraClick() {
        // The capture time names the output file and is kept for onActivityResult.
        timestamp = System.currentTimeMillis();
        PhotoHelper.startCameraCapture(this, PhotoHelper.getThumbnailPath(self(), timestamp), 36);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops here when readSavedState found another instance of this screen on the stack.
        if (duplicateLaunch) {
            finish();
            return;
        }

        // Without a login the user is sent to LoginActivity in a cleared task and this screen
        // closes. The lock screen is shown when the lock is enabled.
        if (!UserChecks.isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            finish();
            if (LockManager.getInstance().isLockEnabled()) {
                LockManager.getInstance().showLockScreen(this);
            }
            return;
        }

        setTitle("");
        setupContentWatcher();

        // The rule dialog keeps appearing until got it is pressed, which clears the preference.
        // The view button only opens the rule page, so the dialog returns next time.
        if (AppPrefs.getInstance().isTimelineRule()) {
            DialogUtil.showFullDialog(this,
                    null,
                    ResUtil.getString(R.string.image_rule),
                    ResUtil.getString(R.string.got_it),
                    ResUtil.getString(R.string.view), new SafeClickListener() {
                        @Override
                        public void onViewClicked(int id) {
                            AppPrefs.getInstance().setTimelineRule(false);
                        }
                    }, new SafeClickListener() {
                        @Override
                        public void onViewClicked(int id) {
                            onImageRuleClick();
                        }
                    }, true);
        }

        // The placeholder tile is appended last, so image counts are the list size minus one and
        // new images are inserted before it.
        Uri emptyTileUri = ResUtil.getResourceUri(this, R.drawable.empty_tile);
        imageUris.add(emptyTileUri);
        adapter = new UriListAdapter(this, imageUris, this);
        mGridView.setAdapter(adapter);
    }

    @OnClick(R.id.tv_timeline_image_rule)
    void onImageRuleClick() {
        IntentUtils.openWebView(this, WebUrls.getTimelineRuleUrl());
    }

    @OnClick(R.id.tv_timeline_post)
    void onPostClick() {
        // Kept in a field because the post may be sent later from the upload callback.
        content = TextViewUtils.getTrimmedText(mEdtContent);
        if (hasImages()) {
            // Rebuilds uploadedUrls so every picked image has a key, null when not yet uploaded,
            // and collects the known URLs in image order. Existing keys keep their map position.
            LinkedHashMap<String, String> tempUrls = new LinkedHashMap<>(uploadedUrls);

            ArrayList<String> urls = new ArrayList<>();
            int n = getImageCount();
            for (int i = 0; i < n; i++) {
                String key = imageUris.get(i).getPath();
                String value = uploadedUrls.get(key);
                tempUrls.put(key, value);
                if (value != null) {
                    urls.add(value);
                }
            }

            uploadedUrls.clear();
            uploadedUrls.putAll(tempUrls);

            uploadImages.clear();
            uploadImages.addAll(urls);

            // With 2 images and 2 stored URLs the post goes out at once. With 1 of 2, a token is
            // requested and onTokenRefreshed uploads the missing image.
            if (uploadImages.size() > 0 && uploadImages.size() == n) {
                presenter.sendLocationUpdate(content, uploadImages);
            } else {
                presenter.requestUploadToken();
            }

        } else if (!TextUtils.isEmpty(content)) {
            // Text-only posts send an empty image list. With neither text nor images, an alert is
            // shown.
            presenter.sendLocationUpdate(content, new ArrayList<String>());
        } else {
            showAlertById(R.string.timeline_content_empty);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        timestamp = savedInstanceState.getLong(keyTimestamp);
        ArrayList<Uri> uris = savedInstanceState.getParcelableArrayList(keyImages);
        if (uris != null && !uris.isEmpty()) {
            // The saved list already contains the placeholder tile, so it replaces the one
            // onCreate added instead of adding a second tile.
            imageUris.clear();
            imageUris.addAll(uris);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(keyTimestamp, timestamp);
        outState.putParcelableArrayList(keyImages, imageUris);
    }

    @Override
    protected void readSavedState(Bundle savedInstanceState) {
        super.readSavedState(savedInstanceState);

        // Only launches carrying this action check the stack. Finding another instance marks this
        // launch as a duplicate and returns before setAutoFinish is called.
        if ("com.talribex.swingers.action_timeline".equals(getIntent().getAction())) {
            for (Activity activity : ActivityStack.getInstance().getActivities()) {
                if (activity instanceof TimelinePublicActivity && activity != this) {
                    duplicateLaunch = true;
                    return;
                }
            }
            setAutoFinish(true);
        }
    }

    protected void addImagesToFront(List<Uri> imageUris) {
        // Does nothing until onCreate has created the adapter. At most the first 3 URIs of the
        // argument are inserted at the front of the list.
        if (this.imageUris != null && adapter != null) {
            if (imageUris.size() > 3) {
                this.imageUris.addAll(0, imageUris.subList(0, 3));
            } else {
                this.imageUris.addAll(0, imageUris);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpError(HttpResponse response) {
        // A 409 response shows the verification prompt; other errors use the base handling.
        if (response != null && response.getCode() == 409) {
            DialogUtil.showVerifyPrompt(this, ResUtil.getString(R.string.verify_hint));
        } else {
            super.onHttpError(response);
        }
    }
}
