/*
 * Lets the user pick images from the device, grouped by folder. readSavedState prepares mParam,
 * and onCreate starts an ImageScanTask whose folders arrive in onResult, which fills the folder
 * list and shows the first folder in the grid. Checked images live both in mSelected and in each
 * item's checked flag, and onCheckClick keeps the two in step. onDoneClick returns the picked URIs
 * with RESULT_OK. The folder panel is opened by tapping the folder name and closes when a folder
 * is chosen, when the panel itself is tapped, or on back.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talribex.swingers.R;
import com.talribex.swingers.model.entity.ImageChooseParam;
import com.talribex.swingers.presenter.BasePresenter;
import com.talribex.swingers.ui.base.BaseActivity;
import com.talribex.swingers.util.ViewUtils;

import java.util.ArrayList;

/**
 * In-app image picker: the device's images grouped by folder, up to maxChoose of them checked.
 * One picked image comes back as "extra_uri", several as "extra_uri_list".
 */
public class ImageChooserActivity extends BaseActivity implements ResultCallback,
        ImageListAdapter.OnCheckListener {

    GridView mImagesGv;
    ListView mGroupListView;
    TextView mTvDone;
    FrameLayout mGroupLayout;
    TextView mTvGroupName;
    View mGroupShadow;

    private ImageChooseParam mParam;
    /**
     * Replaced as a whole in onResult and left empty until a scan succeeds; onGroupNameClick
     * relies on that emptiness to keep the panel shut.
     */
    private ArrayList<ImageGroup> mGroups = new ArrayList<>();
    /**
     * Keeps pick order, which is the order of the returned URI list; it can span several folders
     * because showGroup does not clear it.
     */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void readSavedState(Bundle savedInstanceState) {
        super.readSavedState(savedInstanceState);
        // A missing params extra means a single choice, and a maxChoose of zero or below is raised
        // to 1, so the code below can rely on maxChoose being at least 1.
        mParam = (ImageChooseParam) getIntent().getSerializableExtra("params");
        if (mParam == null) {
            mParam = new ImageChooseParam();
            mParam.maxChoose = 1;
        }
        if (mParam.maxChoose < 1) {
            mParam.maxChoose = 1;
        }
    }

    @Override
    protected View createContentLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_image_chooser, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_read_from_gallery);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list rows were built from mGroups in the same order, so the clicked position
                // picks the matching folder.
                showGroup(mGroups.get(position));
                ViewUtils.setVisibleState(mGroupLayout, false);
            }
        });
        updateDoneText();
        TaskExecutor.execute(new ImageScanTask(getApplicationContext(), this, mParam.enableGif));
    }

    @Override
    public void onResult(boolean success, String message, Object result) {
        // A scan result that arrives after the screen has begun closing is dropped.
        if (isFinishing()) {
            return;
        }
        mGroups = (ArrayList<ImageGroup>) result;
        // On failure or an empty result the grid stays blank, and mGroups is reset to an empty
        // list so later isEmpty checks do not hit null.
        if (!success || mGroups == null || mGroups.isEmpty()) {
            mGroups = new ArrayList<>();
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (ImageGroup group : mGroups) {
            // Each row reads like "Camera (42)": the folder name with its image count.
            names.add(group.getDirName() + " (" + group.getImageCount() + ")");
        }
        mGroupListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        showGroup(mGroups.get(0));
    }

    private void showGroup(ImageGroup group) {
        for (ImageGroup g : mGroups) {
            // Exactly one folder, matched by reference, is flagged as selected.
            g.setSelected(g == group);
        }
        mTvGroupName.setText(group.getDirName());
        ImageListAdapter adapter = new ImageListAdapter(this, group.getImages(), true);
        adapter.setOnCheckListener(this);
        mImagesGv.setAdapter(adapter);
    }

    @Override
    public void onCheckClick(ImageListAdapter.ViewHolder holder, ImageItem item, int position) {
        if (item.checked) {
            item.checked = false;
            mSelected.remove(item);
        } else {
            // With a limit of 1, a new tap does not hit the limit; the old check is cleared and
            // moves to the new image.
            if (mParam.maxChoose == 1) {
                // A single choice moves the check to the new image.
                for (ImageItem selected : mSelected) {
                    selected.checked = false;
                }
                mSelected.clear();
            } else if (mSelected.size() >= mParam.maxChoose) {
                showToast("最多只能选择" + mParam.maxChoose + "张图片");
                return;
            }
            item.checked = true;
            mSelected.add(item);
        }
        ((ImageListAdapter) mImagesGv.getAdapter()).notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        String text = mParam.confirmText == null ? getString(R.string.done) : mParam.confirmText;
        // The count is shown only for multi-choice with something picked; a confirmText "Send"
        // with two of three picked gives "Send(2/3)".
        if (mParam.maxChoose > 1 && !mSelected.isEmpty()) {
            text = text + "(" + mSelected.size() + "/" + mParam.maxChoose + ")";
        }
        mTvDone.setText(text);
        // Done stays disabled until at least one image is checked.
        mTvDone.setEnabled(!mSelected.isEmpty());
    }

    void onDoneClick() {
        if (mSelected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        // One image goes back as a single Uri, several as a list in pick order, so callers must
        // check both extras.
        if (mSelected.size() == 1) {
            data.putExtra("extra_uri", mSelected.get(0).uri);
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (ImageItem item : mSelected) {
                uris.add(item.uri);
            }
            data.putParcelableArrayListExtra("extra_uri_list", uris);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    void onGroupLayoutClick() {
        ViewUtils.setVisibleState(mGroupLayout, false);
    }

    void onGroupNameClick() {
        // The panel can only open once folders have loaded.
        if (!mGroups.isEmpty()) {
            ViewUtils.setVisibleState(mGroupLayout, mGroupLayout.getVisibility() != View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder panel and leaves the screen only when the panel is
        // already hidden.
        if (mGroupLayout != null && mGroupLayout.getVisibility() == View.VISIBLE) {
            ViewUtils.setVisibleState(mGroupLayout, false);
            return;
        }
        super.onBackPressed();
    }
}
