/*
 * Shows a province, city and district picker as an overlay inside the hosting Activity's content
 * frame, filled from three server list requests. Building it starts the province request. Picking
 * a province loads its cities, and picking a city loads its districts. Each list has its own
 * adapter over a list that is refilled in place. Every pick is written into the builder's
 * current_item, which is handed to onItemClickListener when a district is chosen, when the city
 * has no districts, or when done is pressed. show() attaches the overlay, and dismiss() plays the
 * out animation and then detaches it.
 */
package com.obnolix.librarycarnumberinputer.addresspicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrinix.sharedparking.util.AppConfig;
import com.socks.library.KLog;
import com.obnolix.librarycarnumberinputer.R;
import com.obnolix.librarythird.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressPicker {

    private final ViewGroup decorView;
    private final OnCancelListener onCancelListener;
    private final OnItemClickListener onItemClickListener;
    private final Animation inAnim;
    private final OnItemsLoadedListener onItemsLoadedListener;
    private final boolean isCancelable;
    /**
     * Guards dismiss so that repeated calls during the out animation don't restart it. It is
     * cleared only after the view has been removed.
     */
    private boolean isDismissing;
    /**
     * Any ACTION_DOWN on the container runs the cancel listener and then dismisses. It returns
     * false, so the touch is not consumed and still reaches the views below.
     */
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(onCancelListener != null){
                    onCancelListener.onCancel(AddressPicker.this);
                }
                dismiss();
            }
            return false;
        }
    };
    private final Context context;
    private final Animation outAnim;
    private View contentContainer;
    /**
     * The builder's AddressBean, mutated in place by each pick and by getData. The same object is
     * passed to onItemClickListener.
     */
    AddressBean current_item;
    /**
     * Records which tab's list is open: 0 province, 1 city, 2 district, -1 none. It starts at 0,
     * matching the province list being the one shown first.
     */
    private int open_type = 0;
    View content_view;
    TextView province,city,district;
    /**
     * Each list is shared by reference with its adapter, so getData and the click handlers change
     * it with clear or addAll and then notify that adapter.
     */
    List<AddressBean> province_items;
    AddressAdapter provinceAdapter;
    List<AddressBean> city_items;
    AddressAdapter cityAdapter;
    List<AddressBean> district_items;
    AddressAdapter districtAdapter;

    public AddressPicker(AddressPickerBuilder builder){
        this.context = builder.getContext();
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        // The builder's context must be an Activity, otherwise this cast throws. Its window
        // supplies the content frame that the overlay is added to.
        Activity context = (Activity) builder.getContext();
        onCancelListener = builder.getOnCancelListener();
        onItemClickListener = builder.getOnItemClickListener();
        onItemsLoadedListener = builder.getOnItemsLoadedListener();
        province_items = new ArrayList<>();
        provinceAdapter = new AddressAdapter(context,0,province_items);
        city_items = new ArrayList<>();
        cityAdapter = new AddressAdapter(context,1,city_items);
        district_items = new ArrayList<>();
        districtAdapter = new AddressAdapter(context,2,district_items);
        current_item  = builder.getCurrent_item();
        isCancelable = builder.isCancelable();
        // android.R.id.content is the frame that holds the Activity's layout. show adds the
        // overlay to it and dismiss removes it.
        decorView = (ViewGroup) context.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with decorView as the parent only to get matching layout params. It is not
        // attached until show() calls onAttached.
        content_view = inflater.inflate(R.layout.address_selecter, decorView, false);
        contentContainer = content_view.findViewById(R.id.dialogplus_content_container);
        contentContainer.setBackgroundResource(R.color.btn_press_bg);
        outAnim = builder.getOutAnimation();
        inAnim = builder.getInAnimation();
        initContentView(inflater);
        initCancelable();
        // A loading dialog is opened before the first request. getData's onFinished closes it
        // whether the request succeeds or fails.
        LoadingDialog.createDialog(this.context," 列表加载中",true,null);
        getData(0,null);
    }
    private void initContentView(LayoutInflater inflater){
        // createView wires every listener and returns content_view. Its params are then set to
        // match-parent FrameLayout params so the overlay fills the content frame.
        View view = createView();
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
    private void initCancelable(){
        // A non-cancelable picker gets no touch listener, so touching the container does nothing.
        if(!isCancelable){
            return;
        }
            contentContainer.setOnTouchListener(onCancelableTouchListener);
    }
    private View createView() {
        final ListView province_lv,city_lv,district_lv;
        province_lv = content_view.findViewById(R.id.province_list);
        city_lv = content_view.findViewById(R.id.city_list);
        district_lv = content_view.findViewById(R.id.district_list);
        province = content_view.findViewById(R.id.province_tv);
        city = content_view.findViewById(R.id.city_tv);
        district = content_view.findViewById(R.id.district_tv);
        final TextView cancel_confirm = content_view.findViewById(R.id.cancel_tv);
        final TextView done = content_view.findViewById(R.id.confirm_tv);
        cancel_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes current_item as it stands, which can still lack a city or district if the
                // user has not picked one.
                onItemClickListener.ItemClick(current_item);
                dismiss();
            }
        });
        province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open tab again closes it. For example, with open_type 0 a tap on
                // province hides the province list and sets open_type to -1.
                if(open_type == 0){
                    setDrawableRight(province,R.drawable.ic_arrow_down);
                    province_lv.setVisibility(View.INVISIBLE);
                    open_type = -1;
                }else {
                    // Opens the province tab: it is highlighted green with an up arrow, and the
                    // other two lists are hidden with down arrows. The city and district handlers
                    // follow the same pattern.
                    open_type = 0;
                    setDrawableRight(city,R.drawable.ic_arrow_down);
                    city.setTextColor(context.getResources().getColor(R.color.fu_text));
                    district.setTextColor(context.getResources().getColor(R.color.fu_text));
                    province.setTextColor(context.getResources().getColor(R.color.green));
                    setDrawableRight(district,R.drawable.ic_arrow_down);
                    setDrawableRight(province,R.drawable.ic_arrow_up);
                    city_lv.setVisibility(View.INVISIBLE);
                    district_lv.setVisibility(View.INVISIBLE);
                    province_lv.setVisibility(View.VISIBLE);
                }

            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(open_type == 1){
                    setDrawableRight(city,R.drawable.ic_arrow_down);
                    city_lv.setVisibility(View.INVISIBLE);
                    open_type = -1;
                }else {
                    open_type = 1;
                    city.setTextColor(context.getResources().getColor(R.color.green));
                    district.setTextColor(context.getResources().getColor(R.color.fu_text));
                    province.setTextColor(context.getResources().getColor(R.color.fu_text));
                    setDrawableRight(province,R.drawable.ic_arrow_down);
                    setDrawableRight(district,R.drawable.ic_arrow_down);
                    setDrawableRight(city,R.drawable.ic_arrow_up);
                    city_lv.setVisibility(View.VISIBLE);
                    district_lv.setVisibility(View.INVISIBLE);
                    province_lv.setVisibility(View.INVISIBLE);
                }

            }
        });
        district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(open_type == 2){
                    setDrawableRight(district,R.drawable.ic_arrow_down);
                    district_lv.setVisibility(View.INVISIBLE);
                    open_type = -1;
                }else {
                    open_type = 2;
                    city.setTextColor(context.getResources().getColor(R.color.fu_text));
                    district.setTextColor(context.getResources().getColor(R.color.green));
                    province.setTextColor(context.getResources().getColor(R.color.fu_text));
                    setDrawableRight(province,R.drawable.ic_arrow_down);
                    setDrawableRight(city,R.drawable.ic_arrow_down);
                    setDrawableRight(district,R.drawable.ic_arrow_up);
                    city_lv.setVisibility(View.INVISIBLE);
                    district_lv.setVisibility(View.VISIBLE);
                    province_lv.setVisibility(View.INVISIBLE);
                }

            }
        });
        province_lv.setAdapter(provinceAdapter);
        province_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the picked province. The district choice is cleared because it belonged
                // to the previous city.
                current_item.setProvinceId(province_items.get(position).getId());
                current_item.setProvinceName(province_items.get(position).getProvinceName());
                province.setText(province_items.get(position).getProvinceName());
                // "请选择" placeholders stay until getData(1) succeeds, which then replaces the city
                // text with the first returned city.
                city.setText("请选择");
                district.setText("请选择");
                current_item.setAreaName(null);
                current_item.setAreaId(null);
                district_items.clear();
                districtAdapter.notifyDataSetChanged();
                province_lv.setVisibility(View.INVISIBLE);
                city.setTextColor(context.getResources().getColor(R.color.green));
                district.setTextColor(context.getResources().getColor(R.color.fu_text));
                province.setTextColor(context.getResources().getColor(R.color.fu_text));
                setDrawableRight(province,R.drawable.ic_arrow_down);
                LoadingDialog.createDialog(context,"加载中",true,null);
                // The clicked province's id becomes provinceId for the city request. The city
                // highlight is set before the request, leading the user to the city tab next.
                getData(1,province_items.get(position).getId());
            }
        });
        city_lv.setAdapter(cityAdapter);
        city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the picked city and then requests its districts. Only getData(2) decides
                // whether that city has districts.
                current_item.setCityId(city_items.get(position).getId());
                current_item.setCityName(city_items.get(position).getCityName());
                city.setText(city_items.get(position).getCityName());
                district.setText("请选择");
                city_lv.setVisibility(View.INVISIBLE);
                city.setTextColor(context.getResources().getColor(R.color.fu_text));
                district.setTextColor(context.getResources().getColor(R.color.green));
                province.setTextColor(context.getResources().getColor(R.color.fu_text));
                LoadingDialog.createDialog(context,"加载中",true,null);
                setDrawableRight(city,R.drawable.ic_arrow_down);
                getData(2,city_items.get(position).getId());
            }
        });
        district_lv.setAdapter(districtAdapter);
        district_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a district completes the address. The overlay is dismissed and the
                // listener receives current_item with all three levels filled.
                current_item.setAreaName(district_items.get(position).getAreaName());
                current_item.setAreaId(district_items.get(position).getId());
                district.setText(district_items.get(position).getAreaName());
                city.setTextColor(context.getResources().getColor(R.color.fu_text));
                district.setTextColor(context.getResources().getColor(R.color.fu_text));
                province.setTextColor(context.getResources().getColor(R.color.fu_text));
                dismiss();
                district_lv.setVisibility(View.INVISIBLE);
                setDrawableRight(district,R.drawable.ic_arrow_down);
                onItemClickListener.ItemClick(current_item);
            }
        });
        return content_view;
    }
    private void setDrawableRight(TextView view,int id){
        // setCompoundDrawables draws a drawable only within its own bounds. Without setBounds the
        // arrow would have empty bounds and not appear, so the bounds are set from its minimum
        // size.
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Reports the bean and closes the picker. getData uses it when a city returns no districts.
     */
    private void OnItemClick(AddressBean bean){
        onItemClickListener.ItemClick(bean);
        dismiss();
    }

    /**
     * Loads one level: type 0 provinces with no id, type 1 cities of province pid, type 2
     * districts of city pid. For example, type 1 with pid "11" sends provinceId=11 and a sign
     * computed from {provinceId=11} to BASE_URL + "api/other/getCityList".
     */
    private void getData(final int type, String pid){
        String url = "";
        RequestParams params = new RequestParams();
        TreeMap<String,String> treeMap = new TreeMap<>();
        switch (type){
            case 0:
                url = AppConfig.BASE_URL + "api/other/getProvinceList";
                break;
            case 1:
                // The city and district levels need a parent id. A null pid throws before any
                // request is made.
                if(pid == null){
                    throw new IllegalArgumentException("CITY ID  REQUIRED");
                }
                params.addParameter("provinceId",pid);
                treeMap.put("provinceId",pid);
                url = AppConfig.BASE_URL + "api/other/getCityList";
                break;
            case 2:
                if(pid == null){
                    throw new IllegalArgumentException("DISTRICT ID  REQUIRED");
                }
                params.addParameter("cityId",pid);
                treeMap.put("cityId",pid);
                url = AppConfig.BASE_URL + "api/other/getAreaList";
                break;
        }
        // The sign is computed from the sorted tree map, which holds the same query parameters
        // added to params. For provinces that map is empty.
        params.addParameter("sign", Utils.getSign(treeMap));
        params.setUri(url);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // A body that does not parse into an object is dropped, and the lists stay as they
                // were.
                if(object == null){
                    return;
                }
                // The rows are read from the response's "data" field. A missing field becomes an
                // empty list rather than null, so the size checks below work.
                List<AddressBean> addressBeans =JSON.parseArray(object.getString("data"),AddressBean.class);
                if(addressBeans == null){
                    addressBeans = new ArrayList<>();
                }
                KLog.d(addressBeans.size()+"");
                // A city with no areas: the area name and id become the city's name and id. The district tab shows "无" and is disabled, and
                // the picker passes current_item to onItemClickListener and dismisses.
                if(addressBeans.size() == 0 && type == 2){
                    current_item.setAreaName(current_item.getCityName());
                    current_item.setAreaId(current_item.getCityId());
                    district_items.clear();
                    district.setText("无");
                    district.setEnabled(false);
                    districtAdapter.notifyDataSetChanged();
                    OnItemClick(current_item);
                    return;
                }else {
                    // Any non-empty district result, or any other level's result, re-enables the
                    // district tab that an empty district result had disabled.
                    district.setEnabled(true);
                }
                switch (type){
                    case 0:
                        // Each bean gets the level's type so AddressAdapter shows the matching
                        // name field.
                        for(AddressBean bean : addressBeans){
                            bean.setType(0);
                        }
                        province_items.clear();
                        province_items.addAll(addressBeans);
                        if(provinceAdapter != null) {
                            provinceAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        for(AddressBean bean : addressBeans){
                            bean.setType(1);
                        }
                        city_items.clear();
                        city_items.addAll(addressBeans);
                        // The first returned city is preselected into the tab text and
                        // current_item, so done works without an explicit city pick. An empty
                        // result leaves the previous city values.
                        if(!city_items.isEmpty()){
                            city.setText(city_items.get(0).getCityName());
                            current_item.setCityName(city_items.get(0).getCityName());
                            current_item.setCityId(city_items.get(0).getId());
                        }
                        if(cityAdapter != null){
                            // The adapter refresh is posted to the city tab's message queue, so it
                            // runs on the UI thread after the current callback returns.
                            city.post(new Runnable() {
                                @Override
                                public void run() {
                                    cityAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        break;
                    case 2:
                        for(AddressBean bean : addressBeans){
                            bean.setType(2);
                        }
                        district_items.clear();
                        district_items.addAll(addressBeans);
                        // Like the city case, the first district is preselected into the tab and
                        // current_item.
                        if(!district_items.isEmpty()){
                            district.setText(district_items.get(0).getAreaName());
                            current_item.setAreaName(district_items.get(0).getAreaName());
                            current_item.setAreaId(district_items.get(0).getId());
                        }
                        if(districtAdapter != null){
                            city.post(new Runnable() {
                                @Override
                                public void run() {
                                    districtAdapter.notifyDataSetChanged();
                                }
                            });

                        }
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading dialog opened before each
                // request is always closed.
                LoadingDialog.closeDialog();
            }
        });
    }

    /**隐藏对话框*/
    public void dismiss(){
        // A dismiss already in progress is ignored, so the animation and the removal happen only
        // once.
        if(isDismissing){
            return;
        }
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted instead of done inside onAnimationEnd, so the view is not
                // removed from its parent while the animation callback is still running.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(content_view);
                        isDismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentContainer.startAnimation(outAnim);
        // The flag is set after the animation starts, and it is reset only by the posted removal.
        isDismissing = true;
    }
    /**
     * Entry point: returns a builder for this context. The picker itself, with its province
     * request, is created from that builder.
     */
    public static AddressPickerBuilder newDialog(Context context){
        final AddressPickerBuilder builder = new AddressPickerBuilder(context);
        return builder;
    }
    public void show(){
        // show does nothing if the overlay is already attached, so content_view is never added to
        // decorView twice.
        if(isShowing()){
            return;
        }
        onAttached(content_view);
    }
    /**检测对话框是否显示**/
    public boolean isShowing(){
        // Searches decorView for the container's id. It is found only while content_view is
        // attached.
        return decorView.findViewById(R.id.dialogplus_content_container) != null;
    }
    /**加载显示**/
    private void onAttached(View view){
        // The view is attached first so the in animation and focus request act on a view that is
        // already on screen.
        decorView.addView(view);
        contentContainer.startAnimation(inAnim);
        contentContainer.requestFocus();
    }

    /**
     * A LinearLayoutManager that catches an IndexOutOfBoundsException during child layout and logs
     * it instead of letting it propagate.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int i, boolean x) {
            super(context, i, x);
        }
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
        {
            // If the exception is caught, the layout pass simply ends. The RecyclerView then shows
            // whatever was laid out before the exception.
            try {
                super.onLayoutChildren(recycler, state);
            }
            catch (IndexOutOfBoundsException ex)
            {
                Log.e("probe","meet a IOOBE in RecyclerView");
            }
        }
    }

}
