/*
 * A cancelable activity dialog that shows a plain list of strings and reports taps through an
 * AdapterView.OnItemClickListener. The constructor sets the layout and sizes the window to 80% of
 * the shorter screen side. setItems or setItemsArray then installs a ListAdapter2 over the
 * caller's list. Its rows are item_list layouts whose single label is cached in a ViewHolder tag.
 * setItems and setOnItemClickListener do nothing while mListView is null.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.talribex.swingers.R;
import com.talribex.swingers.util.DeviceUtil;

import java.util.Arrays;
import java.util.List;

public class ListDialog extends BaseActivityDialog {

    /**
     * Kept so the adapter can inflate rows with this activity as context.
     */
    private Activity activity;
    @BindView(R.id.list_view)
    ListView mListView;

    public ListDialog(Activity context) {
        super(context);
        this.activity = context;
        setContentView(R.layout.dialog_list);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        int[] screen = DeviceUtil.getScreenSize(context);
        // Using the shorter side keeps the width the same in portrait and landscape, e.g. a 1080 x
        // 1920 screen gives 1080 * 0.8 = 864 pixels.
        params.width = (int) (Math.min(screen[0], screen[1]) * 0.8f);
        getWindow().setAttributes(params);
        // Both the back key and a touch outside the window dismiss the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    static class ViewHolder {
        public TextView label;
    }

    /**
     * Empty override, so any title passed to this dialog is ignored.
     */
    @Override
    public void setTitle(CharSequence title) {

    }

    public void setItems(List<String> items) {
        if (mListView != null) {
            // Each call builds a new adapter that replaces the previous one; the list is used as
            // given, not copied.
            ListAdapter2 adapter = new ListAdapter2(activity, items);
            mListView.setAdapter(adapter);
        }
    }

    public void setItemsArray(String[] items) {
        // Arrays.asList wraps the array rather than copying it, so a row drawn later reads the
        // array's current contents.
        setItems(Arrays.asList(items));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (mListView != null)
            mListView.setOnItemClickListener(listener);
    }

    public static class ListAdapter2 extends BaseAdapter {

        private Context context;
        private List<String> items;

        public ListAdapter2(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // An empty list gives an empty list view; a null list fails here.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they stay stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no parent passed to inflate, the row root's layout_ attributes are not applied.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list, null);

            ViewHolder viewHolder;

            // A recycled row already carries its ViewHolder tag and skips findViewById; a new row
            // gets one built and tagged once.
            if (convertView.getTag() instanceof ViewHolder)
                viewHolder = (ViewHolder) convertView.getTag();
            else {
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(R.id.tv_label);
                convertView.setTag(viewHolder);
            }

            viewHolder.label.setText(items.get(position));

            return convertView;
        }
    }

}
