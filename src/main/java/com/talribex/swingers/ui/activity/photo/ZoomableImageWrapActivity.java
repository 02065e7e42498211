package com.talribex.swingers.ui.activity.photo;

import android.content.Intent;

import com.talribex.swingers.model.entity.ImageBrowseParam;

import java.util.ArrayList;

/**
 * Full-screen viewer for one image with the drag-to-dismiss transition of the gallery; the single
 * ImageBrowseParam comes under "params".
 */
public class ZoomableImageWrapActivity extends ZoomableImagePageActivity {

    @Override
    protected ArrayList<ImageBrowseParam> readParams(Intent intent) {
        ImageBrowseParam param = intent.getParcelableExtra("params");
        ArrayList<ImageBrowseParam> params = new ArrayList<>();
        // A missing extra gives an empty list, which makes the base class finish at once.
        if (param != null) {
            params.add(param);
        }
        return params;
    }
}
