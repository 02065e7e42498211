/*
 * Builds a paged picker of expression icons: a ViewPager whose pages are 7-column grids, above a
 * row of dots that marks the current page. The catalog is split into insertion-ordered pages held
 * in a static cache shared by every instance. The dot count comes from that cache, so loadFaces
 * must run before the dots are set up. The pager adapter is attached only on the first onDraw,
 * after layout, because each grid adapter sizes its cells from the pager's measured width and
 * height. Taps go to the registered FaceSelectListener as either a face key or a delete request.
 */
package com.talribex.swingers.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.activity.chat.expression.ExpressionCatalog;
import com.talribex.swingers.ui.activity.chat.expression.ExpressionDrawableLoader;
import com.talribex.swingers.ui.activity.chat.expression.ExpressionItem;
import com.talribex.swingers.util.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class FacePageView extends LinearLayout {
    /**
     * Maps a page index to that page's faces (key to drawable resource id) in catalog order. Being
     * static, it is reused by later instances until loadFaces clears it.
     */
    private static final SparseArray<Map<String, Integer>> faceGroups = new SparseArray<>();

    private ViewPager viewPager;
    private HorizontalDotView dotView;
    private FaceSelectListener selectListener;
    private FacePagerAdapter pagerAdapter;
    /**
     * True only on API 24 and up when the context is an Activity in multi-window mode. It selects
     * the multi-window catalog, two grid rows instead of three, and an 85dp rather than 135dp
     * pager.
     */
    private boolean inMultiWindow;

    public FacePageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context instanceof Activity) {
                inMultiWindow = ((Activity) context).isInMultiWindowMode();
            }
        }

        loadFaces();

        setOrientation(LinearLayout.VERTICAL);

        int viewPagerHeight = AppUtils.dpToPx(context, inMultiWindow ? 85 : 135);
        //View pager
        viewPager = new ViewPager(context);
        viewPager.setFadingEdgeLength(0);
        viewPager.setHorizontalFadingEdgeEnabled(false);
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        viewPager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewPagerHeight));
        addView(viewPager);

        //Page index view
        int dotGap = AppUtils.dpToPx(context, 10);
        int dotRadius = AppUtils.dpToPx(context, 2);
        dotView = new HorizontalDotView(context);
        LayoutParams dotViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotViewLp.gravity = Gravity.CENTER_HORIZONTAL;
        dotViewLp.topMargin = dotGap;
        dotViewLp.bottomMargin = dotGap;
        dotView.setLayoutParams(dotViewLp);
        dotView.setFocusedColor(0xB28899A6);
        dotView.setUnFocusedColor(0x4C8899A6);
        dotView.setDotGap(dotGap);
        dotView.setDotRadius(dotRadius);
        // Uses the page count that loadFaces produced above, one dot per page.
        dotView.setDotCount(faceGroups.size());
        dotView.setFocusedPos(0);
        addView(dotView);

        // Keeps the highlighted dot in step with the page the user settles on; scroll progress is
        // ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dotView.setFocusedPos(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Clears the cache when its page count differs from the length of the catalog array for the
     * current mode, and refills it only when empty. Items go into pages of 7 columns times 2 or 3
     * rows. With 21 per page and 50 items, items 0-20 fill page 0, 21-41 fill page 1, and 42-49 go
     * to page 2, which holds 8.
     */
    private void loadFaces() {
        if (inMultiWindow) {
            if (faceGroups.size() != ExpressionCatalog.getMultiWindowExpressions().length) {
                faceGroups.clear();
            }
        } else {
            if (faceGroups.size() != ExpressionCatalog.getExpressions().length) {
                faceGroups.clear();
            }
        }
        if (faceGroups.size() == 0) {
            int pageCapacity = (inMultiWindow ? 2 : 3) * 7;
            int i = 0;
            Map<String, Integer> faceGroup = null;
            ExpressionItem[] faces;
            if (inMultiWindow) {
                faces = ExpressionCatalog.getMultiWindowExpressions();
            } else {
                faces = ExpressionCatalog.getExpressions();
            }
            for (ExpressionItem face : faces) {
                // A new page starts at every multiple of the capacity, including the first item,
                // so faceGroup is set before any put.
                if (i % pageCapacity == 0) {
                    //新的一页
                    faceGroup = new LinkedHashMap<>();
                    faceGroups.put(i / pageCapacity, faceGroup);
                }
                faceGroup.put(face.getKey(), face.getResId());
                i++;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Created once, on the first draw, when the pager already has the laid-out size that
        // FaceGridAdapter reads.
        if (pagerAdapter == null) {
            pagerAdapter = new FacePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public void setOnFaceSelectListener(FaceSelectListener l) {
        selectListener = l;
    }

    /**
     * onDeleteSelected fires for the delete key; onFaceSelected receives the key of any other
     * face.
     */
    public interface FaceSelectListener {
        void onFaceSelected(String faceId);

        void onDeleteSelected();
    }

    private class FacePagerAdapter extends PagerAdapter {
        /**
         * Page views by position, sized to the page count when the adapter is created, so
         * destroyItem removes the view that instantiateItem added.
         */
        private View[] pageViews;

        FacePagerAdapter() {
            pageViews = new View[faceGroups.size()];
        }

        @Override
        public int getCount() {
            return faceGroups.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the grid itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = getContext();

            GridView faceGrid = new GridView(context);
            faceGrid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            faceGrid.setAdapter(new FaceGridAdapter(faceGroups.get(position)));
            faceGrid.setNumColumns(7);
            faceGrid.setVerticalSpacing(0);
            faceGrid.setHorizontalSpacing(0);
            faceGrid.setSelector(R.drawable.transparent);
            container.addView(faceGrid);

            pageViews[position] = faceGrid;
            return faceGrid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews[position]);
            pageViews[position] = null;
        }
    }

    private class FaceGridAdapter extends BaseAdapter {
        private Map<String, Integer> faces;
        private Integer[] resIds;
        private String[] keys;
        private int cellWidth;
        private int cellHeight;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private int iconSize;

        /**
         * Copies the page map into parallel key and resource arrays in iteration order, so one
         * grid position indexes both. The pager's current size is split into 7 columns and 2 or 3
         * rows, and equal padding centres the 27dp icon. For example, a 700 by 405 pixel pager
         * with three rows and an 81 pixel icon gives 100 by 135 cells, with 9 pixels of side
         * padding and 27 of top and bottom padding.
         */
        FaceGridAdapter(Map<String, Integer> faces) {
            this.faces = faces;
            resIds = new Integer[faces.size()];
            keys = new String[faces.size()];
            int i = 0;
            for (Map.Entry<String, Integer> entry : faces.entrySet()) {
                keys[i] = entry.getKey();
                resIds[i] = entry.getValue();
                i++;
            }

            iconSize = AppUtils.dpToPx(getContext(), 27);
            int w = viewPager.getWidth();
            int h = viewPager.getHeight();
            cellWidth = w / 7;
            cellHeight = h / (inMultiWindow ? 2 : 3);
            paddingLeft = paddingRight = (int) ((cellWidth - iconSize) * 0.5);
            paddingBottom = paddingTop = (int) ((cellHeight - iconSize) * 0.5);
        }

        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public Integer getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            ImageView imageView;
            // Size, padding, scale type and background are set only on new views. A recycled view
            // keeps them, since every cell on a page has the same dimensions.
            if (convertView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
                imageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundResource(R.drawable.face_background_holo);
            } else {
                imageView = (ImageView) convertView;
            }

            // The drawable and click listener are reset on every call because a recycled view may
            // have shown another position.
            imageView.setImageDrawable(ExpressionDrawableLoader.getInstance().getDrawable(context, resIds[position], iconSize));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        String key = keys[position];
                        // A key starting with this prefix is the delete entry and calls
                        // onDeleteSelected instead of passing the key on.
                        if (key.startsWith("em_delete_delete_expression")) {
                            selectListener.onDeleteSelected();
                        } else {
                            selectListener.onFaceSelected(key);
                        }
                    }
                }
            });
            return imageView;
        }
    }
}
