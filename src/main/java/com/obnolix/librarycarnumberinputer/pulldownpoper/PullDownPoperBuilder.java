/*
 * Collects the settings for a pull-down popup and hands itself to PullDownPoper through create().
 * The settings are up to three columns of name/value items, click and dismiss listeners, size and
 * anchor values, keyed URLs and prefix parameters. Setters return the builder so calls chain, and
 * getters expose the same values back. Each setListOne/Two/Three call turns a sorted map into a
 * list of PopDownBean items and raises the column counter, so the order of setCulumnCount and the
 * list setters decides the final count. Show and hide animations are resolved when requested, from
 * a stored resource or else from the gravity.
 */
package com.obnolix.librarycarnumberinputer.pulldownpoper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.obnolix.librarycarnumberinputer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class PullDownPoperBuilder {

    private final int[] outMostMargin = new int[4];
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
    );
    List<PopDownBean> list_items1 ;
    List<PopDownBean> list_items2 ;
    List<PopDownBean> list_items3 ;
    OnItemClickListener item_click_listenr ;
    OnDismissListener onDismissListener;
    OnItemsClickListener items_click_listenr;
    private Object tag;
    private Context context;
    private int min_height = 0;
    private boolean expanded;
    private int column_count = 0;
    private int gravity = Gravity.TOP;
    private static final int INVALID = -1;
    private boolean isCancelable = true;
    private int inAnimation = INVALID;
    private int outAnimation = INVALID;
    private int overlayBackgroundResource = R.color.black_overlay;
    private int show_gravity = 3;
    private View showAt ;

    public boolean isCancelable() {
        return isCancelable;
    }

    public int getCulumnCount() {
        return column_count;
    }
    /**
     * Overwrites the counter outright. Because each list setter adds one, calling this after them
     * discards their counts, while calling it before them lets the lists add on top:
     * setCulumnCount(1), then setListOne and setListTwo, gives 3.
     */
    public PullDownPoperBuilder setCulumnCount(int column_count) {
        this.column_count = column_count;
        return this;
    }
    public List<PopDownBean> getListOne() {
        return list_items1;
    }
    public List<PopDownBean> getListTwo() {
        return list_items2;
    }
    public List<PopDownBean> getListThree() {
        return list_items3;
    }
    /**
     * The single-item listener and the items listener below are stored independently, so either,
     * both or neither may be set.
     */
    public PullDownPoperBuilder setOnItemClickListener(OnItemClickListener listener) {
        item_click_listenr = listener;
        return this;
    }
    public OnItemClickListener getOnItemClickListener() {
        return  item_click_listenr;
    }
    public PullDownPoperBuilder setOnItemsClickListener(OnItemsClickListener listener) {
        items_click_listenr = listener;
        return this;
    }
    public OnItemsClickListener getOnItemsClickListener() {
        return items_click_listenr;
    }
    public int getContentMinHeight() {
        return min_height;
    }
    public PullDownPoperBuilder setContentMinHeight(int min_height) {
        this.min_height =min_height;
        return this;
    }
    public PullDownPoperBuilder setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }
    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }
    public PullDownPoperBuilder setShowGravity(int show_gravity) {
        this.show_gravity =show_gravity;
        return this;
    }
    public int getShowGravity() {
        return show_gravity;
    }
    /**
     * Only holds the anchor view; getShowAt returns the same reference.
     */
    public PullDownPoperBuilder setShowAt(View v) {
        showAt = v;
        return this;
    }
    public View getShowAt() {
        return showAt;
    }

    //URL
    String URL = "";
    public String getUrl() {
        return URL;
    }
    public PullDownPoperBuilder setUrl(String url) {
        URL = url;
        return this;
    }
    /**
     * The initial capacity of 3 is only a sizing hint, and the map grows if more URLs are added.
     */
    HashMap<String,String> urls = new HashMap<>(3);
    public HashMap<String,String> getUrls() {
        return urls;
    }
    /**
     * HashMap.put replaces an earlier URL under the same key, so the last addUrl for a key wins.
     */
    public PullDownPoperBuilder addUrl(String urlKey,String url) {
        urls.put(urlKey,url);
        return this;
    }

    private HashMap<String,String> pre_fix_params = new HashMap<>();
    public HashMap<String,String> getPreFixParams() {
        return pre_fix_params;
    }
    /**
     * Same last-wins rule as addUrl: repeating a key replaces its earlier value.
     */
    public PullDownPoperBuilder addPreFixParams(String key,String params) {
        pre_fix_params.put(key,params);
        return this;
    }
    /**
     * Builds the first column in ascending key order, since TreeMap.keySet iterates sorted. Each
     * map value becomes an item's name and its key the item's value: {"b"->"Beta", "a"->"Alpha"}
     * gives Alpha(a), then Beta(b).
     */
    public PullDownPoperBuilder setListOne(TreeMap<String, String> map) {

        // Null or empty maps are rejected before any state changes, so a failed call leaves the
        // previous list and the column count as they were.
        if (map == null || map.size() == 0) {
            throw new IllegalArgumentException("data can't be null or empty");// 数据源不能为空
        }
        list_items1 = new ArrayList<PopDownBean>();
        for (String key:map.keySet()){
            PopDownBean itemsBean = new PopDownBean();
            itemsBean.setName(map.get(key));
            itemsBean.setValue(key);
             list_items1.add(itemsBean );
        }
        // The count rises on every successful call, even when the call replaces an existing first
        // list, so calling setListOne twice counts two columns.
        column_count += 1;
        return this;
    }
    /**
     * Same conversion, check and counting as setListOne, for the second column.
     */
    public PullDownPoperBuilder setListTwo(TreeMap<String, String> map) {
        if (map == null || map.size() == 0) {
            throw new IllegalArgumentException("data can't be null or empty");
        }
        list_items2 = new ArrayList<PopDownBean>();
        for (String key:map.keySet()){
            PopDownBean itemsBean = new PopDownBean();
            itemsBean.setName(map.get(key));
            itemsBean.setValue(key);
            list_items2.add(itemsBean);
        }
        column_count += 1;
        return this;
    }
    /**
     * Same conversion, check and counting as setListOne, for the third column.
     */
    public PullDownPoperBuilder setListThree(TreeMap<String, String> map) {
        if (map == null || map.size() == 0) {
            throw new IllegalArgumentException("data can't be null or empty");
        }
        list_items3 = new ArrayList<PopDownBean>();
        for (String key:map.keySet()){
            PopDownBean itemsBean = new PopDownBean();
            itemsBean.setName(map.get(key));
            itemsBean.setValue(key);
            list_items3.add(itemsBean);
        }
        column_count += 1;
        return this;
    }


    private PullDownPoperBuilder() {
        // Private
    }

    /**
     * Package-private, so builders are made from inside this package. A null context is refused
     * here because the animation getters load resources through it.
     */
    PullDownPoperBuilder(Context context) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
    }
    public PullDownPoperBuilder setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
        return this;
    }

    /**
     * Uses the stored resource unless it still holds INVALID; then Utils picks one from the
     * gravity, which defaults to TOP and yields the slide-in-from-top animation. A new Animation
     * object is loaded on every call.
     */
    public Animation getInAnimation() {
        int res = inAnimation;

        if (res == INVALID) {
            res = Utils.getAnimationResource(gravity, true);
        }

        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * Returns animation used to hide content.
     */
    public Animation getOutAnimation() {
        int res = outAnimation;

        // Same fallback as getInAnimation, asking Utils for the hide variant, e.g. slide-out-top
        // for the default TOP gravity.
        if (res == INVALID) {
            res = Utils.getAnimationResource(gravity, false);
        }

        return AnimationUtils.loadAnimation(context, res);
    }

    /*************************** Overlay ***************************/

    public PullDownPoperBuilder setOverlayBackgroundResource(int resource) {
        overlayBackgroundResource = resource;
        return this;
    }

    public int getOverlayBackgroundResource() {
        return overlayBackgroundResource;
    }


    /**
     * Passes this builder's reference, so one builder can be used to create several popups.
     */
    public PullDownPoper create() {
        return new PullDownPoper(this);
    }

    public Context getContext() {
        return context;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
