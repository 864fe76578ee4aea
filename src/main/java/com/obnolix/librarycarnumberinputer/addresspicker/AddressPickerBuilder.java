/*
 * Collects the settings for an AddressPicker and hands itself to the picker's constructor in
 * create(). It holds the address lists for three levels (province, city and district), plus one
 * AddressAdapter per level. It also holds the current item, listeners, cancelability, margins,
 * overlay color and enter and exit animations. Each adapter is built lazily from its level's list
 * on first request, so call the list setters before the adapter getters. Listener setters,
 * setExpanded, setOverlayBackgroundResource and setOutMostMargin return the builder for chaining;
 * the list, adapter and cancelable setters return nothing.
 */
package com.obnolix.librarycarnumberinputer.addresspicker;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.obnolix.librarycarnumberinputer.R;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerBuilder {

    /**
     * 查询省份的接口地址
     */
    public final static String URL_PROVINCE = "http://api.lookup.example/api/other/getProvinceList";
    /**
     * 查询市级的接口地址
     */
    public final static String URL_CITY = "http://api.lookup.example/api/other/getCityList";
    /**
     * 查询区县的接口地址
     */
    public final static String URL_DISTRICT = "http://api.lookup.example/api/other/getAreaList";
    /**
     * 省
     */
    public static final int PROVINCE = 0;
    /**
     * 市
     */
    public static final int CITY = 1;
    /**
     * 区县
     */
    public static final int DISTRICT = 2;
    /**
     * Marker for an animation resource not chosen explicitly; the animation getters replace it
     * with a resource picked by gravity, and Utils.getAnimationResource returns the same -1 for an
     * unsupported gravity.
     */
    private final static int INVALID = -1;
    /**
     * Backing lists for the three levels; each stays null until its setter or getter runs, and the
     * getters replace null with a new empty list.
     */
    List<AddressBean> province_items;
    List<AddressBean> city_items;
    List<AddressBean> district_items;
    /**
     * Selected address; getCurrent_item never returns null, creating an empty AddressBean on
     * demand.
     */
    AddressBean current_item;
    AddressAdapter provinceAdapter;
    AddressAdapter cityAdapter;
    AddressAdapter districtAdapter;
    /**
     * Stored by setExpanded and read back through isExpanded.
     */
    private boolean expanded;
    private OnCancelListener onCancelListener;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Outermost margins in left, top, right, bottom order, all zero until setOutMostMargin is
     * called.
     */
    private final int[] outMostMargin = new int[4];
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    /**
     * Chooses the default animations; no member of this class reassigns it, so the fallback is the
     * bottom slide pair.
     */
    private int gravity = Gravity.BOTTOM;
    private boolean isCancelable = true;
    /**
     * While these hold INVALID, the animation getters fall back to a gravity-based resource.
     */
    private int inAnimation = INVALID;
    private int outAnimation = INVALID;
    private int overlayBackgroundResource = R.color.black_overlay;
    private OnItemsLoadedListener onItemsLoadedListener;

    /**
     * Hidden so that a builder cannot exist without a Context.
     */
    private AddressPickerBuilder() {}

    /**
     * Fails fast on a null Context, because adapter creation and animation loading both pass it
     * on.
     */
    AddressPickerBuilder(Context context) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
    }

    public OnItemsLoadedListener getOnItemsLoadedListener() {
        return onItemsLoadedListener;
    }

    public AddressPickerBuilder setOnItemsLoadedListener(OnItemsLoadedListener onItemsLoadedListener) {
        this.onItemsLoadedListener = onItemsLoadedListener;
        return this;
    }

    /**
     * Lazily creates an empty list so callers and the province adapter can add to it without a
     * null check.
     */
    public List<AddressBean> getProvince_items() {
        if (province_items == null) {
            province_items = new ArrayList<>();
        }
        return province_items;
    }

    public void setProvince_items(List<AddressBean> province_items) {
        this.province_items = province_items;
    }

    public List<AddressBean> getCity_items() {
        if (city_items == null) {
            city_items = new ArrayList<>();
        }
        return city_items;
    }

    public void setCity_items(List<AddressBean> city_items) {
        this.city_items = city_items;
    }

    public List<AddressBean> getDistrict_items() {
        if (district_items == null) {
            district_items = new ArrayList<>();
        }
        return district_items;
    }

    public void setDistrict_items(List<AddressBean> district_items) {
        this.district_items = district_items;
    }

    public AddressBean getCurrent_item() {
        if (current_item == null) {
            current_item = new AddressBean();
        }
        return current_item;
    }

    public void setCurrent_item(AddressBean current_item) {
        this.current_item = current_item;
    }

    /**
     * Built once, with PROVINCE and the province list present at that moment; a list set
     * afterwards reaches no existing adapter unless setProvinceAdapter supplies a new one. The
     * city and district getters follow the same rule with their own level and list.
     */
    public AddressAdapter getProvinceAdapter() {
        if (provinceAdapter == null) {
            provinceAdapter = new AddressAdapter(context, PROVINCE, getProvince_items());
        }
        return provinceAdapter;
    }

    public void setProvinceAdapter(AddressAdapter provinceAdapter) {
        this.provinceAdapter = provinceAdapter;
    }

    public AddressAdapter getCityAdapter() {
        if (cityAdapter == null) {
            cityAdapter = new AddressAdapter(context, CITY, getCity_items());
        }
        return cityAdapter;
    }

    public void setCityAdapter(AddressAdapter cityAdapter) {
        this.cityAdapter = cityAdapter;
    }

    public AddressAdapter getDistrictAdapter() {
        if (districtAdapter == null) {
            districtAdapter = new AddressAdapter(context, DISTRICT, getDistrict_items());
        }
        return districtAdapter;
    }

    public void setDistrictAdapter(AddressAdapter districtAdapter) {
        this.districtAdapter = districtAdapter;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public AddressPickerBuilder setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public AddressPickerBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public AddressPickerBuilder setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Uses the explicit resource when one is set, otherwise asks Utils for one matching the
     * gravity; for BOTTOM that is slide_in_bottom. A new Animation is loaded on every call.
     */
    public Animation getInAnimation() {
        int res = inAnimation;
        if (res == INVALID) {
            res = Utils.getAnimationResource(gravity, true);
        }
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * Exit counterpart of getInAnimation, giving slide_out_bottom for BOTTOM.
     */
    public Animation getOutAnimation() {
        int res = outAnimation;
        if (res == INVALID) {
            res = Utils.getAnimationResource(gravity, false);
        }
        return AnimationUtils.loadAnimation(context, res);
    }

    public AddressPickerBuilder setOverlayBackgroundResource(int overlayBackgroundResource) {
        this.overlayBackgroundResource = overlayBackgroundResource;
        return this;
    }

    public int getOverlayBackgroundResource() {
        return overlayBackgroundResource;
    }

    /**
     * Writes indexes 0 to 3 in the same left, top, right, bottom order that getOutmostLayoutParams
     * reads them.
     */
    public AddressPickerBuilder setOutMostMargin(int left, int top, int right, int bottom) {
        this.outMostMargin[0] = left;
        this.outMostMargin[1] = top;
        this.outMostMargin[2] = right;
        this.outMostMargin[3] = bottom;
        return this;
    }

    /**
     * Returns fresh full-size params on each call, so editing the result never alters the stored
     * margins; after setOutMostMargin(0, 100, 0, 0) the layout fills its parent with a 100-pixel
     * top gap.
     */
    public FrameLayout.LayoutParams getOutmostLayoutParams() {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        p.setMargins(outMostMargin[0], outMostMargin[1], outMostMargin[2], outMostMargin[3]);
        return p;
    }

    /**
     * Hands the whole builder, not a copy, to the new AddressPicker.
     */
    public AddressPicker create() {
        return new AddressPicker(this);
    }

    public Context getContext() {
        return context;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
