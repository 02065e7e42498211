/*
 * Shows a dialog with up to three linked NumberPicker wheels for province, city and area, filled
 * from a JSON asset chosen by which wheels are visible. Loading fills provinces and two lookup
 * maps: cityMap by province, and areaMap by province name joined to city name. Selecting a
 * province refills the city wheel, and that in turn refills the area wheel. Wheel scrolls are
 * debounced through MessageHandler, so the selected fields can lag the wheels by up to 400 ms, and
 * onConfirmClick applies any pending change before reporting the triple to the listener. Options
 * arrive only through Builder, and the constructor runs the whole setup.
 */
package com.talribex.swingers.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talribex.swingers.R;
import com.talribex.swingers.ui.listener.TripleStringCallback;
import com.talribex.swingers.util.ResUtil;
import com.talribex.swingers.util.ViewUtils;
import com.talribex.swingers.util.WeakHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressPickerDialog extends BaseActivityDialog implements NumberPicker.OnValueChangeListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.province_picker)
    NumberPicker mProvincePicker;
    @BindView(R.id.city_picker)
    NumberPicker mCityPicker;
    @BindView(R.id.area_picker)
    NumberPicker mAreaPicker;
    @BindView(R.id.city_line)
    View mCityLine;
    @BindView(R.id.area_line)
    View mAreaLine;

    /**
     * Province names in asset key order; their indices are the province wheel's values.
     */
    private String[] provinces;
    /**
     * The selected province, city and area are the last applied choices, not the wheel positions;
     * they change only when a debounced message is handled or onConfirmClick applies one.
     */
    private String selectedProvince;
    /**
     * City list of the current province, possibly led by the 不限 entry; it is indexed by the city
     * wheel's value.
     */
    private String[] cities;
    private String selectedCity;
    /**
     * Area list for selectedProvince + selectedCity, or null when that pair has no entry.
     */
    private String[] areas;
    private String selectedArea;
    /**
     * Keyed by province name; filled only by loadCities and loadProvinceCityArea, so it stays
     * empty when only provinces are loaded.
     */
    private Map<String, String[]> cityMap = new HashMap<>();
    /**
     * Keyed by province name concatenated with city name: a province P and a city C give the key
     * PC. It is filled only when areas are loaded.
     */
    private Map<String, String[]> areaMap = new HashMap<>();
    private TripleStringCallback listener;

    /**
     * Provinces whose city list gets a leading 不限 entry when allowAllProvinces is false.
     */
    private String[] limitedProvinces;
    private boolean allowAllProvinces = false;
    private boolean allowAllCities = false;
    private boolean showCity = true;
    private boolean showArea = true;
    private String title;
    private boolean wrapSelector = false;

    private MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Applies a debounced wheel change: what 1 carries a province name, what 2 a city name. A
     * province change drops any pending city message, because the city list that message indexed
     * is about to be replaced. Displayed values are cleared first, so the following setMaxValue
     * for the new list never runs while the previous array, possibly shorter, is still shown.
     */
    private void onPickerMessage(android.os.Message msg) {
        if (msg.what == 1) {
            messageHandler.removeMessages(2);
            mCityPicker.setDisplayedValues(null);
            mAreaPicker.setDisplayedValues(null);
            onProvinceSelected((String) msg.obj);
        } else if (msg.what == 2) {
            mAreaPicker.setDisplayedValues(null);
            onCitySelected((String) msg.obj);
        }
    }

    /**
     * Chooses the asset by the deepest visible wheel: areas need province_city_area.json, cities
     * alone need city.json, and provinces alone need province.json. The province wheel is
     * configured only after loading, since its range ends at provinces.length - 1. With no initial
     * province the first province is applied; otherwise restoreSelection matches all three names.
     */
    private void setupData(String initProvince, String initCity, String initArea) {
        if (showArea) {
            loadProvinceCityArea();
        } else if (showCity) {
            loadCities();
        } else {
            loadProvinces();
        }

        initPickers();

        mProvincePicker.setMinValue(0);
        mProvincePicker.setMaxValue(provinces.length - 1);
        mProvincePicker.setWrapSelectorWheel(wrapSelector);
        mProvincePicker.setDisplayedValues(provinces);

        if (initProvince == null) {
            onProvinceSelected(provinces[0]);
        } else {
            restoreSelection(initProvince, initCity, initArea);
        }
    }

    /**
     * Saving from the parent is disabled on each picker while saving itself stays enabled, so the
     * pickers are left out when the parent saves its hierarchy. Blocking descendant focus keeps
     * each picker's inner edit field from taking focus. All three pickers report to onValueChange,
     * which tells them apart by identity.
     */
    private void initPickers() {
        mTvTitle.setText(title);
        mProvincePicker.setSaveFromParentEnabled(false);
        mProvincePicker.setSaveEnabled(true);
        mCityPicker.setSaveFromParentEnabled(false);
        mCityPicker.setSaveEnabled(true);
        mAreaPicker.setSaveFromParentEnabled(false);
        mAreaPicker.setSaveEnabled(true);
        mProvincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mCityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mAreaPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mProvincePicker.setOnValueChangedListener(this);
        mCityPicker.setOnValueChangedListener(this);
        mAreaPicker.setOnValueChangedListener(this);

        // Hiding the city wheel also hides the area wheel, since areas depend on a city.
        if (!showCity) {
            ViewUtils.setVisibleState(mCityLine, false);
            ViewUtils.setVisibleState(mCityPicker, false);
            ViewUtils.setVisibleState(mAreaLine, false);
            ViewUtils.setVisibleState(mAreaPicker, false);
        } else if (!showArea) {
            ViewUtils.setVisibleState(mAreaLine, false);
            ViewUtils.setVisibleState(mAreaPicker, false);
        }

        ViewUtils.setPickerDividerColor(mProvincePicker, ResUtil.getColor4(getContext(), R.color.blue_1493ee));
        ViewUtils.setPickerDividerColor(mCityPicker, ResUtil.getColor4(getContext(), R.color.blue_1493ee));
        ViewUtils.setPickerDividerColor(mAreaPicker, ResUtil.getColor4(getContext(), R.color.blue_1493ee));
        ViewUtils.setPickerTextColor(mProvincePicker, ResUtil.getColor4(getContext(), R.color.gray_333));
        ViewUtils.setPickerTextColor(mCityPicker, ResUtil.getColor4(getContext(), R.color.gray_333));
        ViewUtils.setPickerTextColor(mAreaPicker, ResUtil.getColor4(getContext(), R.color.gray_333));
    }

    /**
     * Decides whether a city's area list gets a leading 不限 entry. The city argument is not
     * consulted, so the flag applies to every city alike.
     */
    private boolean allowsAllCities(String province) {
        return this.allowAllCities;
    }

    /**
     * Returns true for every province when allowAllProvinces is set. Otherwise it returns true
     * only for exact matches in limitedProvinces, and false when that array is null or empty.
     */
    private boolean isProvinceAllowed(String province) {
        if (allowAllProvinces)
            return true;
        if (limitedProvinces == null || limitedProvinces.length == 0)
            return false;
        for (String item : limitedProvinces) {
            if (item.equals(province))
                return true;
        }
        return false;
    }

    /**
     * Reads province.json as a JSON array of names. On an IO or JSON error the stack trace is
     * printed and provinces keeps its previous value.
     */
    private void loadProvinces() {
        try {
            InputStream is = getContext().getAssets().open("province.json");
            int size;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((size = is.read(buffer)) != -1) {
                baos.write(buffer, 0, size);
            }
            JSONArray jsonArray = new JSONArray(new String(baos.toByteArray()));

            int size2 = jsonArray.length();
            provinces = new String[size2];
            for (int i = 0; i < size2; i++) {
                provinces[i] = jsonArray.getString(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads city.json as an object that maps each province name to an array of city names.
     * Province names go into provinces in key iteration order, and each city array goes into
     * cityMap.
     */
    private void loadCities() {
        try {
            InputStream is = getContext().getAssets().open("city.json");
            int size;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((size = is.read(buffer)) != -1) {
                baos.write(buffer, 0, size);
            }
            JSONObject jsonObject = new JSONObject(new String(baos.toByteArray()));
            Iterator<String> keys = jsonObject.keys();

            int provinceSize = jsonObject.length();
            provinces = new String[provinceSize];

            int i = 0;
            while (keys.hasNext() && i < provinceSize) {
                String key = keys.next();
                provinces[i] = key;
                i++;

                JSONArray value = jsonObject.getJSONArray(key);
                if (value != null) {
                    int citySize = value.length();
                    String[] cities;
                    int j;
                    // An allowed province with three cities yields a four-entry array: 不限 at index
                    // 0 and the cities at 1 to 3, because j starts past the extra slot.
                    if (isProvinceAllowed(key)) {
                        cities = new String[citySize + 1];
                        cities[0] = "不限";
                        j = 1;
                    } else {
                        cities = new String[citySize];
                        j = 0;
                    }
                    for (int m = 0; m < citySize && j < cities.length; m++, j++) {
                        cities[j] = value.getString(m);
                    }
                    cityMap.put(key, cities);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads province_city_area.json: an object of provinces, each an object of cities, each an
     * array of area names. It fills provinces, cityMap and areaMap in one pass.
     */
    private void loadProvinceCityArea() {
        try {
            InputStream is = getContext().getAssets().open("province_city_area.json");
            int size;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((size = is.read(buffer)) != -1) {
                baos.write(buffer, 0, size);
            }
            JSONObject jsonObject = new JSONObject(new String(baos.toByteArray()));
            Iterator<String> keys = jsonObject.keys();

            int provinceSize = jsonObject.length();
            provinces = new String[provinceSize];

            int i = 0;
            while (keys.hasNext() && i < provinceSize) {
                String provinceName = keys.next();
                provinces[i] = provinceName;
                i++;

                JSONObject value2 = jsonObject.getJSONObject(provinceName);
                int citySize = value2.length();

                String[] cities;
                int j1;
                if (isProvinceAllowed(provinceName)) {
                    cities = new String[citySize + 1];
                    cities[0] = "不限";
                    j1 = 1;
                } else {
                    cities = new String[citySize];
                    j1 = 0;
                }
                Iterator<String> keys1 = value2.keys();
                // The loop ends when the array is full, which without the extra slot is after
                // citySize keys.
                while (keys1.hasNext() && j1 < cities.length) {
                    String cityName = keys1.next();
                    cities[j1] = cityName;
                    j1++;

                    JSONArray value = value2.getJSONArray(cityName);
                    if (value != null) {
                        int areaSize = value.length();
                        String[] areas;
                        int j2;

                        if (allowsAllCities(cityName)) {
                            areas = new String[areaSize + 1];
                            areas[0] = "不限";
                            j2 = 1;
                        } else {
                            areas = new String[areaSize];
                            j2 = 0;
                        }
                        for (int m = 0; m < areaSize && j2 < areas.length; m++, j2++) {
                            areas[j2] = value.getString(m);
                        }
                        // The 不限 city gets no entry here, so selecting it later finds no area
                        // list.
                        areaMap.put(provinceName + cityName, areas);
                    }
                }
                // Stored after the inner loop, once every city slot has been written.
                cityMap.put(provinceName, cities);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each name is matched by exact equality against the current list, and a name that is null or
     * not found falls back to index 0. For example, an unknown province selects provinces[0] and
     * then its first city. The city wheel's range is set before its value, because NumberPicker
     * clamps setValue to the current range.
     */
    private void restoreSelection(String initProvince, String initCity, String initArea) {
        int index = 0;
        for (int i = 0; i < provinces.length; i++) {
            if (initProvince != null && initProvince.equals(provinces[i])) {
                index = i;
                break;
            }
        }
        selectedProvince = provinces[index];
        cities = cityMap.get(selectedProvince);

        mProvincePicker.setValue(index);
        mCityPicker.setMinValue(0);
        mCityPicker.setMaxValue(cities.length - 1);
        mCityPicker.setWrapSelectorWheel(wrapSelector);
        mCityPicker.setDisplayedValues(cities);
        int index2 = 0;
        for (int i = 0; i < cities.length; i++) {
            if (initCity != null && initCity.equals(cities[i])) {
                index2 = i;
                break;
            }
        }
        selectedCity = cities[index2];
        mCityPicker.setValue(index2);

        areas = areaMap.get(selectedProvince + selectedCity);
        // A missing or empty area list leaves the area wheel with a single unlabeled value and
        // sets selectedArea to null.
        if (areas != null && areas.length > 0) {
            int index3 = 0;
            for (int i = 0; i < areas.length; i++) {
                if (initArea != null && initArea.equals(areas[i])) {
                    index3 = i;
                    break;
                }
            }
            selectedArea = areas[index3];
            mAreaPicker.setMinValue(0);
            mAreaPicker.setMaxValue(areas.length - 1);
            mAreaPicker.setWrapSelectorWheel(wrapSelector);
            mAreaPicker.setDisplayedValues(areas);
            mAreaPicker.setValue(index3);
        } else {
            selectedArea = null;
            mAreaPicker.setMinValue(0);
            mAreaPicker.setMaxValue(0);
            mAreaPicker.setWrapSelectorWheel(wrapSelector);
            mAreaPicker.setDisplayedValues(null);
            mAreaPicker.setValue(0);
        }
    }

    /**
     * Sets the area wheel to the list for the current province and city and selects its first
     * entry. When the city is 不限 or has no list, selectedArea becomes null.
     */
    private void onCitySelected(String city) {
        selectedCity = city;
        areas = areaMap.get(selectedProvince + selectedCity);
        if (areas != null && areas.length > 0) {
            selectedArea = areas[0];
            mAreaPicker.setMinValue(0);
            mAreaPicker.setMaxValue(areas.length - 1);
            mAreaPicker.setWrapSelectorWheel(wrapSelector);
            mAreaPicker.setDisplayedValues(areas);
            mAreaPicker.setValue(0);
        } else {
            selectedArea = null;
            mAreaPicker.setMinValue(0);
            mAreaPicker.setMaxValue(0);
            mAreaPicker.setWrapSelectorWheel(wrapSelector);
            mAreaPicker.setDisplayedValues(null);
            mAreaPicker.setValue(0);
        }
    }

    /**
     * Refills the city wheel and selects its first city, which cascades to the area wheel; cityMap
     * must hold an entry for the province.
     */
    private void onProvinceSelected(String province) {
        selectedProvince = province;
        cities = cityMap.get(selectedProvince);
        mCityPicker.setMinValue(0);
        mCityPicker.setMaxValue(cities.length - 1);
        mCityPicker.setWrapSelectorWheel(wrapSelector);
        mCityPicker.setDisplayedValues(cities);
        mCityPicker.setValue(0);
        onCitySelected(cities[0]);
    }

    @OnClick(R.id.cancel_btn)
    public void onCancelClick(View v) {
        dismiss();
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmClick(View v) {
        mProvincePicker.clearFocus();
        mCityPicker.clearFocus();
        mAreaPicker.clearFocus();
        // A pending wheel change is applied now, unless the wheel was turned back to the selection.
        if (messageHandler.hasMessages(1)) {
            messageHandler.removeMessages(1);
            // The pending province is read from the wheel directly. Applying it also removes any
            // pending city message, so the city block below then finds none.
            String province = provinces[mProvincePicker.getValue()];
            if (!province.equals(selectedProvince)) {
                onPickerMessage(Message.obtain(null, 1, province));
            }
        }
        if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
            String city = cities[mCityPicker.getValue()];
            if (!city.equals(selectedCity)) {
                onPickerMessage(Message.obtain(null, 2, city));
            }
        }
        if (listener != null) {
            // A 不限 city or area is reported as an empty string. A null area, which occurs when the
            // city has no area list, is passed on as null.
            String city = "不限".equals(selectedCity) ? "" : selectedCity;
            String area = "不限".equals(selectedArea) ? "" : selectedArea;
            listener.onTripleSelected(selectedProvince, city, area);
        }
        dismiss();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Dependent pickers are refilled only after the wheel has rested for 400 ms
        if (picker == mProvincePicker) {
            String province = provinces[newVal];
            if (province != null && !province.equals(selectedProvince)) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = province;
                // Removing the old message first keeps at most one province message pending, so
                // only the last position within 400 ms is applied.
                messageHandler.removeMessages(1);
                messageHandler.sendMessageDelayed(msg, 400);
            }
        } else if (picker == mCityPicker) {
            String selectCity = cities[newVal];
            if (selectCity != null && !selectCity.equals(selectedCity)) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = selectCity;
                messageHandler.removeMessages(2);
                messageHandler.sendMessageDelayed(msg, 400);
            }
        } else if (picker == mAreaPicker) {
            // Area changes refill nothing, so they are applied immediately.
            selectedArea = areas[newVal];
        }
    }

    /**
     * Passes each delivered message to onPickerMessage of the dialog it was built with.
     */
    private static class MessageHandler extends WeakHandler<AddressPickerDialog> {
        private MessageHandler(AddressPickerDialog target) {
            super(target);
        }

        @Override
        public void onWeakMessage(Handler activity, Message msg, AddressPickerDialog dialog) {
            dialog.onPickerMessage(msg);
        }
    }

    /**
     * The content view is set first, since setup works on the pickers. The options are copied
     * before setupData, because it reads showCity, showArea, title and wrapSelector.
     */
    private AddressPickerDialog(Builder builder) {
        super(builder.activity);

        setContentView(R.layout.dialog_address_picker);
        setCancelable(true);
        setWidthRatio(0.9);

        allowAllProvinces = builder.allowAllProvinces;
        allowAllCities = builder.allowAllCities;
        limitedProvinces = builder.limitedProvinces;
        showCity = builder.showCity;
        showArea = builder.showArea;
        title = builder.title;
        listener = builder.listener;
        wrapSelector = builder.wrapSelector;

        setupData(builder.initialProvince, builder.initialCity, builder.initialArea);
    }

    /**
     * Collects options for the dialog. showCity and showArea default to true, and the other flags
     * default to false.
     */
    public static class Builder {
        boolean allowAllProvinces;
        boolean allowAllCities;
        String[] limitedProvinces;
        boolean showCity = true;
        boolean showArea = true;
        String title;
        String initialProvince;
        String initialCity;
        String initialArea;
        Activity activity;
        TripleStringCallback listener;
        boolean wrapSelector;

        public Builder(Activity content) {
            this.activity = content;
        }

        /**
         * The constructor copies every option, so changes made to the Builder afterwards do not
         * affect a dialog already built.
         */
        public AddressPickerDialog build() {
            AddressPickerDialog dialog = new AddressPickerDialog(this);
            return dialog;
        }

        public Builder setAllowAllProvinces(boolean allowAllProvinces) {
            this.allowAllProvinces = allowAllProvinces;
            return this;
        }

        public Builder setInitialArea(String initialArea) {
            this.initialArea = initialArea;
            return this;
        }

        public Builder setShowArea(boolean showArea) {
            this.showArea = showArea;
            return this;
        }

        public Builder setInitialCity(String initialCity) {
            this.initialCity = initialCity;
            return this;
        }

        public Builder setListener(TripleStringCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialProvince(String initialProvince) {
            this.initialProvince = initialProvince;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Names must match asset keys exactly for a province to get the 不限 city entry.
         */
        public Builder setLimitedProvinces(String[] limitedProvinces) {
            this.limitedProvinces = limitedProvinces;
            return this;
        }

        /**
         * Builds a new dialog and shows it at once.
         */
        public void show2() {
            build().show();
        }
    }
}
