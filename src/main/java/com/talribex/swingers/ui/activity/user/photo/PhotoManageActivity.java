/*
 * Lets the signed-in user manage their own photo album as a list with an add button in the footer,
 * covering loading, viewing, long-press deletion and uploading. PhotoPresenter results arrive
 * through the PhotoView callbacks, which refill the photos list that PhotoAdapter renders and
 * recompute the remaining-upload count on the footer button. An upload runs as a chain.
 * startUpload opens the image chooser, onActivityResult keeps the chosen photoUri and shows
 * PhotoUploadDialogFragment, onUploadConfirmed asks for an upload token, and onUploadTokenLoaded
 * compresses and uploads photoUri before handing the resulting path to the presenter. photoUri and
 * selectedPhoto carry state between these asynchronous steps.
 */
package com.talribex.swingers.ui.activity.user.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.R;

import butterknife.BindView;

import com.talribex.swingers.model.entity.ImageBrowseParam;
import com.talribex.swingers.model.entity.Photo;
import com.talribex.swingers.model.response.HttpResponse;
import com.talribex.swingers.model.response.TokenResponse;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.presenter.PhotoPresenter;
import com.talribex.swingers.presenter.view.PhotoView;
import com.talribex.swingers.presenter.view.ViewTag;
import com.talribex.swingers.provider.prefs.AppPrefs;
import com.talribex.swingers.ui.activity.user.UserVerifyInfoActivity;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.ui.base.SwipeRefreshListViewActivity;
import com.talribex.swingers.ui.adapter.GenericListAdapter;
import com.talribex.swingers.ui.dialog.PhotoUploadDialogFragment;
import com.talribex.swingers.ui.listener.SafeClickListener;
import com.talribex.swingers.ui.viewholder.BindingViewHolder;
import com.talribex.swingers.util.DialogUtil;
import com.talribex.swingers.util.EasyPermissions;
import com.talribex.swingers.util.ImageLoadUtils;
import com.talribex.swingers.util.ImageUploader;
import com.talribex.swingers.util.IntentUtils;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.TextViewUtils;
import com.talribex.swingers.util.ToastUtils;
import com.talribex.swingers.util.UserManager;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.WebUrls;
import com.talribex.swingers.util.Analytics;
import com.talribex.swingers.util.photo.PhotoHelper;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoManageActivity extends SwipeRefreshListViewActivity
        implements PhotoView, PhotoUploadDialogFragment.PhotoUploadCallback,
        EasyPermissions.PermissionCallbacks, ViewTag {

    /**
     * onActivityResult treats a result as a picked image only when it carries this request code.
     */
    private static final int REQ_SELECT_IMAGE = 37;
    /**
     * Passed to EasyPermissions.requestPermissions in onCreate, and handed back as the int
     * argument of the grant and deny callbacks.
     */
    private static final int REQ_PERM_GALLERY = 11;

    /**
     * Storage read and write permissions, requested together in onCreate when hasPermissions
     * reports them missing.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * This one list is shared with PhotoAdapter. onPhotosLoaded clears and refills it in place and
     * onPhotoDeleted removes from it, so the adapter only needs notifyDataSetChanged.
     */
    private List<Photo> photos = new ArrayList<>();
    private PhotoPresenter presenter;
    private PhotoAdapter adapter;

    private Button addButton;

    /**
     * Set on long press and read back in onPhotoDeleted to find the row by pid; cleared after
     * a failed upload.
     */
    private Photo selectedPhoto;
    /**
     * The image being uploaded. It is set from the chooser result and read again by the retry
     * dialog and by onUploadTokenLoaded, so a retry reuses the same image.
     */
    private Uri photoUri;

    /**
     * Upload limit from the last onPhotosLoaded. It is zero until the first load, so the limit
     * check in startUpload and every remaining count depend on a finished load.
     */
    private int maxPhotoCount;

    /**
     * Called from onDestroy to evict each listed photo URL from the image cache.
     */
    private void clearPhotoCache() {
        for (Photo photo : photos) {
            ImageLoadUtils.evictUrl(photo.url);
        }
    }

    private void confirmDeletePhoto(final Photo photo) {
        // A null photo means there is nothing to delete, so no dialog is shown.
        if (photo == null) {
            return;
        }

        String message = getString(com.talribex.swingers.R.string.remove_photo);
        String delete = getString(com.talribex.swingers.R.string.delete);
        // Deletion happens only after confirmation. The reply is handled by onPhotoDeleted, which
        // finds the row through selectedPhoto rather than this captured photo.
        DialogUtil.showDialogWithTitle(this, getString(com.talribex.swingers.R.string.tip), message, delete, new SafeClickListener() {
            @Override
            public void onViewClicked(int i) {
                presenter.deletePhoto(photo.pid);
            }
        }, true);
    }

    private void startUpload() {
        // Returns without doing anything unless presenter.isCompleted() holds.
        if (!presenter.isCompleted()) {
            return;
        }

        // With maxPhotoCount 3 and 3 photos, 3 >= 3 and 3 < 6, so the pay-info dialog is shown.
        // With a limit of 6 or more and a full list, a toast naming the limit appears instead. In
        // both cases the chooser is not opened.
        if (photos.size() >= maxPhotoCount) {
            if (maxPhotoCount < 6) {
                DialogUtil.showPayInfoDialog(this, ResUtil.getString(com.talribex.swingers.R.string.upload_more_photo_after_vip));
            } else {
                ToastUtils.showToastText(this, ResUtil.getFormattedString(com.talribex.swingers.R.string.max_photo_num, maxPhotoCount));
            }
            return;
        }

        // A previously chosen image, if any, is prefetched before the chooser opens.
        if (photoUri != null) {
            ImageLoadUtils.prefetchUri(photoUri);
        }

        PhotoHelper.openImageChooser(this);
    }

    private void updateRemainCount(int remain) {
        if (addButton != null) {
            // Clamps to zero, so limit 3 with 5 photos gives -2 but shows 0.
            if (remain < 0) {
                remain = 0;
            }
            TextViewUtils.setText(addButton, ResUtil.getFormattedString(com.talribex.swingers.R.string.upload_photo_remind_count, remain));
        }
    }

    private void showUploadDialog(Uri uri) {
        // Stored before the dialog opens, because the upload and any retry read photoUri rather
        // than the uri given to the dialog callback.
        photoUri = uri;

        final String title = ResUtil.getString(com.talribex.swingers.R.string.upload);
        PhotoUploadDialogFragment fragment = PhotoUploadDialogFragment.newInstance(title, photoUri);
        fragment.setUploadCallback(this);
        fragment.show(this);
    }

    private void showUploadError(String error) {
        String title = getString(com.talribex.swingers.R.string.tip);
        String retry = getString(com.talribex.swingers.R.string.retry);
        // The retry button restarts from onUploadConfirmed with the same photoUri, so a fresh
        // token is requested before the upload runs again.
        DialogUtil.showDialogWithTitle(this, title, error, retry, new SafeClickListener() {
            @Override
            public void onViewClicked(int which) {
                onUploadConfirmed(photoUri);
            }
        }, false);
    }

    @Override
    public void onPhotoDeleted(HttpResponse response) {
        // The toast is shown before the list lookup, so it appears even when no local row matches.
        ToastUtils.showToastRes(this, com.talribex.swingers.R.string.deleted);

        if (selectedPhoto != null) {
            // Searches by pid rather than by object identity, because onPhotosLoaded may have
            // replaced the list contents since the long press.
            int index = -1;
            for (int i = 0; i < photos.size(); i++) {
                if (selectedPhoto.pid.equals(photos.get(i).pid)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                photos.remove(index);
                adapter.notifyDataSetChanged();
            }
            // An emptied list switches to the message view, whose layout and button are set up in
            // onMessageStubInflated and onMessageViewInflated.
            if (photos.size() == 0) {
                showMessage(getString(com.talribex.swingers.R.string.empty_photo_tip));
            }
        }

        // Runs even when selectedPhoto is null, so the footer count is recomputed from the current
        // list size.
        updateRemainCount(maxPhotoCount - photos.size());
    }

    @Override
    public void onPhotoCoverFailed(HttpResponse response) {
        // Uses the generic upload-failed text when the response is null or carries an empty
        // message, then offers a retry.
        String error = response != null ? response.getMsg() : null;
        if (TextUtils.isEmpty(error)) {
            error = ResUtil.getString(com.talribex.swingers.R.string.upload_failed);
        }
        showUploadError(error);
    }

    @Override
    protected void onMessageStubInflated(ViewStub stub) {
        super.onMessageStubInflated(stub);
        // Points the stub at the empty-album layout so that onMessageViewInflated can find its
        // empty_option button.
        stub.setLayoutResource(com.talribex.swingers.R.layout.view_photo_empty);
    }

    @Override
    public void onPhotoDeleteFailed(HttpResponse response) {
        ToastUtils.showToastRes(this, com.talribex.swingers.R.string.delete_failed);
        selectedPhoto = null;
    }

    @Override
    protected void onMessageViewInflated(View view) {
        super.onMessageViewInflated(view);
        Button tipsButton = (Button) view.findViewById(com.talribex.swingers.R.id.empty_option);

        // Read once, when the empty view inflates. The label and the click action both reflect
        // verification status at that moment, not at click time.
        boolean verify = UserManager.getInstance().getCurrentUser().isVerify();
        String text;
        if (verify) {
            // Formats maxPhotoCount itself into the literal label, not the remaining count that
            // updateRemainCount uses. The two agree only while the list is empty.
            text = String.format("+上传照片(剩余%s张)", maxPhotoCount);
        } else {
            text = ResUtil.getString(com.talribex.swingers.R.string.upload_more_photo_after_verify);
        }
        tipsButton.setText(text);

        tipsButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onViewClicked(int i) {
                // Unverified users are sent to UserVerifyInfoActivity here, whereas the footer
                // button shows a verify prompt dialog instead.
                if (verify) {
                    startUpload();
                } else {
                    openActivity(UserVerifyInfoActivity.class);
                }
            }
        });
    }

    @Override
    public void onUploadConfirmed(Uri uri) {
        // Records the event and asks for a token; the upload itself starts in onUploadTokenLoaded,
        // which reads photoUri.
        Analytics.onEvent(this, "album_upload");

        presenter.requestUploadToken();
    }

    @Override
    public void onUploadTokenLoaded(TokenResponse response) {
        // Compresses photoUri with the arguments 1024, 1024 and 60, then uploads it with the new
        // token. Both callbacks move to the UI thread through runOnUiThread before touching views
        // or the presenter.
        ImageUploader.compressAndUploadUri(photoUri, response.getUploadToken(), 1024.0F, 1024.0F, 60, new ImageUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(final String path) {
                // If the view is no longer attached to the presenter, the result is dropped and no
                // UI work is posted.
                if (!presenter.isViewAttached()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.removePhoto(path);
                    }
                });
            }

            @Override
            public void onUploadFailure() {
                if (!presenter.isViewAttached()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the progress indicator before offering a retry of the same
                        // photoUri.
                        hideProgress();
                        showUploadError(ResUtil.getString(com.talribex.swingers.R.string.upload_failed));
                    }
                });
            }
        });

    }

    @Override
    public void onPhotoCoverSet(HttpResponse response) {
        ToastUtils.showToastRes(this, com.talribex.swingers.R.string.upload_success);
        // Reloads the whole album, so the new photo and the remaining count both come from
        // onPhotosLoaded.
        presenter.load();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result with this activity as the callbacks object, which receives
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // do nothing
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        String rationale = ResUtil.getString(com.talribex.swingers.R.string.pstr_external_storage);
        int setting = com.talribex.swingers.R.string.confirm;
        int hint = com.talribex.swingers.R.string.cancel;
        // Shows the storage rationale with confirm and cancel labels for the denied permissions in
        // list.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, rationale, setting, hint, null, list);
    }

    @Override
    public void onPhotosLoaded(Photo[] photoArray, int photoCount) {
        // Every load replaces the limit with the server value and refills the list in place; a
        // null array leaves the list empty.
        maxPhotoCount = photoCount;
        photos.clear();
        if (photoArray != null) {
            Collections.addAll(photos, photoArray);
        }

        // The adapter is created and attached on the first load only. Later loads just notify it,
        // since it shares the photos list.
        if (adapter == null) {
            adapter = new PhotoAdapter(this, photos);
            setListAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Example: a limit of 6 with 4 photos shows 2 remaining.
        updateRemainCount(maxPhotoCount - photos.size());
    }

    @Override
    public void onUploadTokenRefreshed(TokenResponse response) {
        // The upload is not retried automatically. The user gets the upload-failed dialog, whose
        // retry button requests a token again.
        showUploadError(ResUtil.getString(com.talribex.swingers.R.string.upload_failed));
    }

    @Override
    protected void setupListView(ListView listView) {
        super.setupListView(listView);

        Context context = getContext();
        // Footer holding the add button. Because it sits below the photo rows, its position equals
        // adapter.getCount(), which the click handlers exclude.
        View footer = ResUtil.inflateLayout(context, com.talribex.swingers.R.layout.view_photo_manage_footer, listView, false);
        // R in this file is androidx.appcompat.R from the imports, so the add id here is read from
        // that class.
        addButton = findViewOf(footer, R.id.add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verification is checked at click time, and unverified users get a prompt dialog
                // instead of the chooser.
                boolean verify = UserManager.getInstance().getCurrentUser().isVerify();
                if (verify) {
                    startUpload();
                } else {
                    BaseActivity baseActivity = self();
                    String message = ResUtil.getString(com.talribex.swingers.R.string.upload_more_photo_after_verify);
                    DialogUtil.showVerifyPrompt(baseActivity, message);
                }
            }
        });

        listView.addFooterView(footer);
    }

    @Override
    public boolean isItemLongClickEnabled() {
        return true;
    }

    @Override
    protected void onListItemClicked(ListView l, View v, int position, long id) {
        super.onListItemClicked(l, v, position, id);
        // Positions at or past getCount() belong to the footer row, so only photo rows open the
        // browser.
        if (position < adapter.getCount()) {
            Photo photo = adapter.getItem(position);
            ImageBrowseParam param = new ImageBrowseParam();
            // The full-screen browser is opened on the tapped photo's parsed URL.
            param.uri = ImageLoadUtils.parseUri(photo.url);
            Context context = getContext();
            IntentUtils.openImageBrowser(this, param);
        }
    }

    @Override
    protected boolean onListItemLongClicked(ListView l, View v, int position, long id) {
        if (position < adapter.getCount()) {
            // Remembered so that onPhotoDeleted can find the row by pid after the server replies.
            selectedPhoto = adapter.getItem(position);
            confirmDeletePhoto(selectedPhoto);
        }
        // Returns true for every position, the footer included, so the long press is always
        // consumed.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data and the matching request code opens the upload
        // dialog.
        if (resultCode == RESULT_OK && data != null && requestCode == REQ_SELECT_IMAGE) {
            photoUri = data.getParcelableExtra("extra_uri");
            showUploadDialog(photoUri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pull-to-refresh is disabled for this list.
        setSwipeEnabled(false);

        setTitle(com.talribex.swingers.R.string.photo_manage);
        Analytics.onEvent(this, "album_manage");

        AppPrefs appPrefs = AppPrefs.getInstance();
        // The photo-rule notice shows on each visit while the preference is set. The
        // do-not-show-again button clears it, while the read button opens the rule page and leaves
        // it set.
        if (appPrefs.isPhotoRule()) {
            String message = ResUtil.getString(com.talribex.swingers.R.string.photo_upload_rule_tip);
            String ok = ResUtil.getString(com.talribex.swingers.R.string.do_not_show_again);
            String viewRule = ResUtil.getString(com.talribex.swingers.R.string.read);
            DialogUtil.showFullDialog(this, null, message, ok, viewRule, new SafeClickListener() {
                @Override
                public void onViewClicked(int which) {
                    AppPrefs.getInstance().setPhotoRule(false);
                }
            }, new SafeClickListener() {
                @Override
                public void onViewClicked(int which) {
                    BaseActivity baseActivity = self();
                    IntentUtils.openWebView(baseActivity, WebUrls.getFacePhotoRuleUrl());
                }
            }, true);
        }

        // Storage permissions are requested up front, and the outcome comes back through
        // onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            String message = ResUtil.getString(com.talribex.swingers.R.string.pstr_external_storage);
            EasyPermissions.requestPermissions(this, message, REQ_PERM_GALLERY, PERMISSIONS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.talribex.swingers.R.menu.menu_photo_manage, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Evicts the cached photo URLs after the superclass teardown, and prefetches a pending
        // photoUri as startUpload does.
        clearPhotoCache();

        if (photoUri != null) {
            ImageLoadUtils.prefetchUri(photoUri);
        }
    }

    @Override
    public void onPhotosEmpty() {
        showMessage(getString(com.talribex.swingers.R.string.empty_photo_tip));
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept in a typed field as well as returned, so this activity can call PhotoPresenter
        // methods directly.
        presenter = new PhotoPresenter();
        return presenter;
    }

    @Override
    public boolean onMenuItemSelected(int itemId) {
        if (itemId == com.talribex.swingers.R.id.menu_rule) {
            // Opens the same rule page as the first-visit notice. Every item id returns true.
            IntentUtils.openWebView(this, WebUrls.getFacePhotoRuleUrl());
        }
        return true;
    }

    /**
     * Renders the shared photos list with item_photo_manage rows.
     */
    private class PhotoAdapter extends GenericListAdapter<Photo> {

        PhotoAdapter(Context context, List<Photo> list) {
            super(context, list);
        }

        @Override
        public int getLayoutRes() {
            return com.talribex.swingers.R.layout.item_photo_manage;
        }

        @Override
        public void bindView(View view, Photo photo, int position) {
            PhotoManageViewHolder holder;
            // A row whose tag is already a holder reuses it. Otherwise a new holder is built,
            // which binds the row's views and resolves its colors.
            if (view.getTag() instanceof PhotoManageViewHolder) {
                holder = (PhotoManageViewHolder) view.getTag();
            } else {
                holder = new PhotoManageViewHolder(view);
            }

            holder.bind(photo);
        }
    }

    /**
     * Holds one row's views. Butterknife fills the three bound fields through
     * PhotoManageActivity$PhotoManageViewHolder_ViewBinding.
     */
    static class PhotoManageViewHolder extends BindingViewHolder {
        @BindView(com.talribex.swingers.R.id.photo) SimpleDraweeView sdvPhoto;
        @BindView(com.talribex.swingers.R.id.photo_status) TextView tvStatus;
        @BindView(com.talribex.swingers.R.id.photo_time) TextView tvTime;

        /**
         * Placeholder image URI, built the first time a photo without a URL is bound and then
         * cached for this holder.
         */
        Uri defaultUri;
        int colorInfo;
        int colorPending;
        int colorRejected;

        PhotoManageViewHolder(View itemView) {
            super(itemView);

            // Colors are resolved once per holder and matched in bind: status 2 uses status_red,
            // status 0 uses status_orange and status 1 uses status_green.
            colorInfo = ResUtil.getColor(itemView.getContext(), com.talribex.swingers.R.color.status_red);
            colorPending = ResUtil.getColor(itemView.getContext(), com.talribex.swingers.R.color.status_orange);
            colorRejected = ResUtil.getColor(itemView.getContext(), com.talribex.swingers.R.color.status_green);
        }

        public void bind(Photo photo) {
            // A null URL shows the bundled ic_photo_default drawable, through a local-resource URI
            // whose path is that resource id.
            if (photo.url == null) {
                if (defaultUri == null) {
                    defaultUri = new Uri.Builder()
                            .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                            .path(String.valueOf(com.talribex.swingers.R.drawable.ic_photo_default))
                            .build();
                }
                sdvPhoto.setImageURI(defaultUri);
            } else {
                ImageLoadUtils.displayImage(sdvPhoto, photo.url);
            }

            ViewUtils.setTextOrHint(tvTime, photo.mtime);
            // Status 2 shows the photo's own info text, and 0 and 1 show fixed review and pass
            // strings. Any other value leaves tvStatus as it was.
            if (photo.status == 2) {
                ViewUtils.setTextOrHint(tvStatus, photo.info);
                tvStatus.setTextColor(colorInfo);
            } else if (photo.status == 0) {
                ViewUtils.setTextOrHint(tvStatus, ResUtil.getString(com.talribex.swingers.R.string.status_review));
                tvStatus.setTextColor(colorPending);
            } else if (photo.status == 1) {
                ViewUtils.setTextOrHint(tvStatus, ResUtil.getString(com.talribex.swingers.R.string.status_pass));
                tvStatus.setTextColor(colorRejected);
            }
        }

    }
}
