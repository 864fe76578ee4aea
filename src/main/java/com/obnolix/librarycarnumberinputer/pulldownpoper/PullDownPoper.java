/*
 * Shows a cascading pull-down panel of up to three ListViews over the activity's content view,
 * placed just below an anchor view, and reports the picked item through listener callbacks. The
 * constructor overlays a full-size PopupDecorView on android.R.id.content, applies preset
 * selections and wires the lists. show() then adds the inflated panel with a top margin and height
 * worked out from the anchor and the screen. When URLs are supplied, each level's rows come from
 * an xUtils GET whose JSON "data" array becomes PopDownBean rows, and a click on one level clears
 * the deeper levels and requests the next. The fields step, pre_position1..3 and temp_values carry
 * the selection state between clicks and responses, and dismiss() plays the out animation before
 * detaching the overlay.
 */
package com.obnolix.librarycarnumberinputer.pulldownpoper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.obnolix.librarycarnumberinputer.R;
import com.obnolix.librarythird.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PullDownPoper{
    List<PopDownBean> list_items1;
    List<PopDownBean> list_items2;
    List<PopDownBean> list_items3;
    PullDownAdapter adapter1;
    PullDownAdapter adapter2;
    PullDownAdapter adapter3;
    ListView list1_lv,list2_lv,list3_lv;
    /**
     * Path of beans chosen so far, level one first; after province A, city B and area C it is [A,
     * B, C], and it is what ItemsClick receives.
     */
    ArrayList<PopDownBean> temp_values=new ArrayList<>();
    View content_view;
    private int min_height;
    private final Context context;
    private int column_count=1;
    private int show_gravity=Gravity.LEFT;
    /**
     * Counter that fetchData uses to pick the URL key and request field; it starts at 1, click
     * handlers set it to 2 or 3, and fetchData adds 2 when there is one column or 1 when there are
     * two.
     */
    private int step=1;
    private int pre_position1=-1;
    private int pre_position2=-1;
    private int pre_position3=-1;//选中的在URL list中的位置，一级二级是初始选中的位置，再点击责更改！
    private final ViewGroup decorView;
    private View showAt;//该popwindow将在showAt控件的下方弹出！端视此控件的坐标！
    FrameLayout root_view;
    private View contentContainer;
    private final Animation outAnim;
    private final Animation inAnim;
    private boolean isDismissing;
    /**
     * Request URIs keyed by "1", "2" and "3"; an empty map means the lists come only from the
     * builder and no request is made.
     */
    HashMap<String,String> urls;
    /**
     * Values keyed by "1", "2" and "3" whose matching bean in each level is marked selected, both
     * in builder lists and in fetched rows.
     */
    private HashMap<String, String> pre_fix_params;
    OnItemClickListener item_click_listenr;//item点击回调
    OnDismissListener onDismissListener;
    OnItemsClickListener items_click_listenr;//全部item点击回调
    private Object tag;
    public PullDownPoper(PullDownPoperBuilder builder){
        context=builder.getContext();
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        // The builder context must be an Activity, since its window's content view hosts the
        // overlay; any other Context fails this cast.
        Activity activity=(Activity)builder.getContext();
        showAt=builder.getShowAt();
        list_items1=builder.getListOne();
        list_items2=builder.getListTwo();
        list_items3=builder.getListThree();
        show_gravity=builder.getShowGravity();
        item_click_listenr=builder.getOnItemClickListener();
        onDismissListener=builder.getOnDismissListener();
        items_click_listenr=builder.getOnItemsClickListener();
        decorView= (ViewGroup) (activity).getWindow().getDecorView().findViewById(android.R.id.content);
        root_view=new PopupDecorView(context);
        // The overlay is attached here, before show(), and spans the whole content view; show()
        // only re-adds it after a dismiss has removed it.
        decorView.addView(root_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without attaching, so onAttached can add the panel later with its own top
        // margin and height.
        content_view = inflater.inflate(R.layout.pulldown_lay, root_view, false);
        contentContainer=content_view.findViewById(R.id.dialogplus_content_container);
        contentContainer.setBackgroundResource(R.color.btn_press_bg);
        outAnim=builder.getOutAnimation();
        inAnim=builder.getInAnimation();
        urls=builder.getUrls();
        column_count=builder.getCulumnCount();
        min_height=builder.getContentMinHeight();
        pre_fix_params=builder.getPreFixParams();

        //数据预处理
        if(list_items1==null){
            // A missing list becomes an empty one, so the adapters and click handlers never see
            // null.
            list_items1=new ArrayList<>();
        }else if(pre_fix_params !=null&& !TextUtils.isEmpty(pre_fix_params.get("1"))
                &&list_items1.size()>0){
            // Only the first bean whose value equals the preset for key "1" is marked, because of
            // the break; an empty or missing preset leaves every bean as given.
            for(PopDownBean temp: list_items1){
                if(temp.getValue().equals(pre_fix_params.get("1"))){
                    temp.setSelect(true);
                    break;
                }
            }
        }
        if(list_items2==null){
            list_items2=new ArrayList<>();
        }else if(pre_fix_params !=null&& !TextUtils.isEmpty(pre_fix_params.get("2"))){
            // Levels two and three use the same first-match rule with keys "2" and "3".
            for(PopDownBean temp: list_items2){
                if(temp.getValue().equals(pre_fix_params.get("2"))){
                    temp.setSelect(true);
                    break;
                }
            }
        }
        if(list_items3==null){
            list_items3=new ArrayList<>();
        }else if(pre_fix_params !=null&& !TextUtils.isEmpty(pre_fix_params.get("3"))){
            for(PopDownBean temp: list_items3){
                if(temp.getValue().equals(pre_fix_params.get("3"))){
                    temp.setSelect(true);
                    break;
                }
            }
        }
        //以上为数据预处理！

        initContentView(inflater);
    }

    private void initContentView(LayoutInflater inflater){
        View view=createView();
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createView(){
        // 17 equals Gravity.CENTER; it stays the level-one alignment for three columns and for any
        // count outside 1 to 3.
        int gravity=17;
        // Maps levels to the layout's three ListViews: LEFT keeps layout order, RIGHT swaps the
        // outer two so level one sits on the right, CENTER puts level one in the middle. Any other
        // show_gravity leaves these fields unassigned, so it must be one of the three.
        switch (show_gravity){
            case Gravity.LEFT:
                list1_lv = (ListView) content_view.findViewById(R.id.list1_lv);
                list2_lv = (ListView) content_view.findViewById(R.id.list2_lv);
                list3_lv = (ListView) content_view.findViewById(R.id.list3_lv);
                break;
            case Gravity.RIGHT:
                list1_lv = (ListView) content_view.findViewById(R.id.list3_lv);
                list2_lv = (ListView) content_view.findViewById(R.id.list2_lv);
                list3_lv = (ListView) content_view.findViewById(R.id.list1_lv);
                break;
            case Gravity.CENTER:
                //中间展示时，第一级占据中间的ListView
                list2_lv = (ListView) content_view.findViewById(R.id.list1_lv);
                list1_lv = (ListView) content_view.findViewById(R.id.list2_lv);
                list3_lv = (ListView) content_view.findViewById(R.id.list3_lv);
                break;
        }
        // Every column starts hidden and is shown only once it has rows, either at the end of this
        // method or when a response fills it.
        list1_lv.setVisibility(View.INVISIBLE);
        list2_lv.setVisibility(View.INVISIBLE);
        list3_lv.setVisibility(View.INVISIBLE);
        // Only level one follows show_gravity, and only for one or two columns; levels two and
        // three are always centred.
        switch (column_count){
            case 1:
                switch (show_gravity){
                    case Gravity.LEFT:
                        gravity=Gravity.LEFT;
                        break;
                    case Gravity.RIGHT:
                        gravity=Gravity.RIGHT;
                        break;
                    case Gravity.CENTER:
                        gravity=Gravity.CENTER;
                        break;
                }
                break;
            case 2:
                switch (show_gravity){
                    case Gravity.LEFT:
                        gravity=Gravity.LEFT;
                        break;
                    case Gravity.RIGHT:
                        gravity=Gravity.RIGHT;
                        break;
                    case Gravity.CENTER:
                        gravity=Gravity.CENTER;
                        break;
                }
                break;
            case 3:
                gravity=Gravity.CENTER;
                break;
            default:
                break;
        }
         adapter1 = new PullDownAdapter(context, list_items1,gravity);
         adapter2 = new PullDownAdapter(context, list_items2,Gravity.CENTER);
         adapter3 = new PullDownAdapter(context, list_items3,Gravity.CENTER);
        list1_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With one column a click ends the choice at once; ItemsClick is not called on
                // this path.
                if(column_count==1){
                    item_click_listenr.ItemClick(list_items1.get(position));
                    dismiss();
                    return;
                }

                //这说明下一步要通过获取列表2的数据
                temp_values.clear();
                // Starts a new path with this level-one bean, dropping any earlier city or area
                // choice.
                temp_values.add(list_items1.get(position));
                // Step 2 makes the next fetchData ask for level two; see the level arithmetic
                // there.
                step=2;
                //取消前一次选中
                list_items1.get(pre_position1>=0?pre_position1:0).setSelect(false);
                list_items1.get(position).setSelect(true);
                adapter1.notifyDataSetChanged();
                //更改pre_position1的值
                pre_position1=position;
                //清除数据2、3
                pre_position2=-1;
                // Deeper lists are emptied and their positions reset, so stale rows and selections
                // do not show while level two loads.
                list_items2.clear();
                adapter2.notifyDataSetChanged();
                pre_position3=-1;
                list_items3.clear();
                adapter3.notifyDataSetChanged();

                //请求下一级数据
                fetchData(list_items1.get(position).getValue());
            }
        });
        list1_lv.setAdapter(adapter1);

        list2_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Trims the path back to the level-one bean, so repeated clicks here replace the
                // level-two entry instead of stacking.
                while(temp_values.size()>1){
                    temp_values.remove(temp_values.size()-1);
                }
                temp_values.add(list_items2.get(position));
                // With two columns a level-two click is final: both listeners get it and the panel
                // closes.
                if(column_count<3) {
                   //不足3列时，点击即完成选择
                    item_click_listenr.ItemClick(list_items2.get(position));
                    items_click_listenr.ItemsClick(temp_values);
                    dismiss();
                }else{
                    step=3;
                    //取消前一次选中
                    list_items2.get(pre_position2 >= 0 ? pre_position2 : 0).setSelect(false);
                    list_items2.get(position).setSelect(true);
                    adapter2.notifyDataSetChanged();
                    //更改pre_position2的值
                    pre_position2=position;
                    //清除数据3
                    pre_position3=-1;
                    list_items3.clear();
                    adapter3.notifyDataSetChanged();
                    // Loads level three for this city value; those rows begin with an all row.
                    fetchData(list_items2.get(position).getValue());
                }
            }
        });
        list2_lv.setAdapter(adapter2);

        list3_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置pre_position3的值
                pre_position3=position;

                //第一项为“全部”，回传二级选中项
                if(position==0){
                    // Row 0 is the all row added by fetchData, so the level-two bean at
                    // pre_position2 is reported and temp_values stays [level one, level two].
                    item_click_listenr.ItemClick(list_items2.get(pre_position2));
                    items_click_listenr.ItemsClick(temp_values);
                    dismiss();
                    return;
                }
                // Any other row appends the area, making the path three beans long.
                temp_values.add(list_items3.get(position));
                item_click_listenr.ItemClick(list_items3.get(position));
                items_click_listenr.ItemsClick(temp_values);
                dismiss();
            }
        });
        list3_lv.setAdapter(adapter3);

        //如果需要从网络上获取数据
        if(urls.size()>0){
            if(column_count==1){
                fetchData(pre_fix_params.get("1"));
            }else {
                //一级地址不需要前置参数！
                fetchData("");
            }
        }else {
            //不需要从网络上获取数据时，第一栏list1默认展示在弹窗上，此时应设置其可见性！
            list1_lv.setVisibility(View.VISIBLE);
        }
        return content_view;
    }

    /**
     * Sends one GET for the next level and fills the matching list from the reply. column_count
     * and step choose the URL key, the request field and the level: one column gives step 3, key
     * "2" and level 1; two columns use key step-1 with levels 1 then 2; three columns use key step
     * with level equal to step.
     */
    private void fetchData(final String value){
        RequestParams params = new RequestParams();
        TreeMap<String,String> map=new TreeMap<>();
        switch (column_count){
            case 1:
                //由于step初值为1，直接加两次后变为3，-1刚好为2！
                step+=2;
                map.put("cityId",value);
                // The map was just filled, so this test always passes and one column always
                // requests urls.get("2").
                if(map.size()>0){
                    //获取三级地址时，需要将二级地址信息即cityID传到服务器！
                    params.setUri(urls.get(""+(step-1)));
                }

                break;
            case 2:
                //由于step初值为1，直接加1后变为2，-1刚好为1！
                step+=1;
                // Worked example: the constructor call moves step from 1 to 2, sending provinceId
                // with URI key "1"; after a level-one click sets step back to 2, the next call
                // makes it 3, sending cityId with key "2".
                switch (step){
                    case 2:
                        map.put("provinceId",value);
                        break;
                    case 3:
                        //获取三级地址时，需要将二级地址信息即cityID传到服务器！
                        map.put("cityId",value);
                        break;
                    default:
                        break;
                }
                params.setUri(urls.get(""+(step-1)));
                break;
            case 3:
                // Three columns leave step unchanged: the first call has step 1 and sends no
                // field, level-one clicks set 2 and level-two clicks set 3.
                switch (step){
                    case 2:
                        map.put("provinceId",value);
                        break;
                    case 3:
                        //获取三级地址时，需要将二级地址信息即cityID传到服务器！
                        map.put("cityId",value);
                        break;
                    default:
                        break;
                }
                params.setUri(urls.get(""+step));
                break;
            default:
        }

        // Level of the list to fill, fixed before the asynchronous reply: two columns with step 3
        // give 3 + 2 - 3 = 2, and three columns with step 2 give 2.
        final int level=step+column_count-3;
        // TreeMap iterates in sorted key order; each branch above puts at most one field, so the
        // body carries zero or one parameter.
        for(String temp:map.keySet()){
            params.addBodyParameter(temp,map.get(temp));
        }
        // A sign that Utils.getSign computes from the same map is sent as an extra parameter.
        params.addParameter("sign",Utils.getSign(map));

        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply must be a JSON object whose "data" field holds the array of
                // AddressBean rows.
                result = JSON.parseObject(result).getString("data");
                List<AddressBean> infos= JSON.parseArray(result,AddressBean.class);
                // The branch comes from the level worked out when the request was sent. Level 1
                // fills level one, level 2 level two, and level 3 level three.
                switch (level){
                    case 1:
                        for (AddressBean temp : infos) {
                            PopDownBean item=new PopDownBean();
                            item.setName(temp.getProvinceName());
                            item.setValue(temp.getId());
                            //设置当前选中！
                            if(!TextUtils.isEmpty(pre_fix_params.get("1"))&&pre_fix_params.get("1").equals(item.getValue())){
                                item.setSelect(true);
                            }
                            list_items1.add(item);
                        }
                        adapter1.notifyDataSetChanged();
                        list1_lv.setVisibility(View.VISIBLE);
                        break;
                    case 2:

                        // An empty level two leaves nothing deeper to choose, so the level-one
                        // pick at pre_position1 is reported and the panel closes.
                        if(infos.size()==0){
                            item_click_listenr.ItemClick(list_items1.get(pre_position1));
                            items_click_listenr.ItemsClick(temp_values);
                            dismiss();
                        }else {
                            for (AddressBean temp : infos) {
                                PopDownBean item = new PopDownBean();
                                item.setName(temp.getCityName());
                                item.setValue(temp.getId());//设置当前选中！
                                if (!TextUtils.isEmpty(pre_fix_params.get("2")) && pre_fix_params.get("2").equals(item.getValue())) {
                                    item.setSelect(true);
                                }
                                list_items2.add(item);
                            }
                            adapter2.notifyDataSetChanged();
                            list2_lv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        // An empty level three likewise reports the level-two pick at
                        // pre_position2.
                        if(infos.size()==0){
                            item_click_listenr.ItemClick(list_items2.get(pre_position2));
                            items_click_listenr.ItemsClick(temp_values);
                            dismiss();
                        }else {
                            // The fixed all row always takes position 0, which the level-three
                            // click handler relies on.
                            PopDownBean item3=new PopDownBean();
                            item3.setName("全部");
                            item3.setValue("999");
                            list_items3.add(item3);

                            for (AddressBean item : infos) {
                                PopDownBean temp=new PopDownBean();
                                temp.setName(item.getAreaName());
                                temp.setValue(item.getId());
                                //设置当前选中！
                                if(!TextUtils.isEmpty(pre_fix_params.get("3"))&&pre_fix_params.get("3").equals(temp.getValue())){
                                    temp.setSelect(true);
                                }
                                list_items3.add(temp);
                            }
                            adapter3.notifyDataSetChanged();
                            list3_lv.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:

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
                // Closes the shared loading dialog when the request ends, whatever its outcome.
                LoadingDialog.closeDialog();
            }
        });
    }

    private void setDrawableRight(TextView v,int img_res){
        Drawable drawable = context.getResources().getDrawable(img_res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(null,null,drawable,null);//设置右边图标
    }

    /**
     * Only the first call has effect while the out animation runs; isDismissing is cleared once
     * the overlay is removed.
     */
    public void dismiss(){
        if (isDismissing) {
            return;
        }
        // The builder's out animation object is reused, so its listener is replaced on every
        // dismiss.
        Animation anim = outAnim;
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        onDismissListener.onDismiss();
                        decorView.removeView(root_view);
                        isDismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        contentContainer.startAnimation(anim);

        isDismissing = true;
    }

    public static PullDownPoperBuilder newDialog(Context context){
        return new PullDownPoperBuilder(context);
    }

    public void show(){
        // isShowing looks for the content container anywhere under the content view, so a second
        // show() before dismiss does nothing.
        if(isShowing()){
            return;
        }
        // After dismiss the overlay is detached but still holds the panel, so the panel is taken
        // out first to let onAttached add it again.
        if(root_view.getParent()==null){
            root_view.removeView(content_view);
            decorView.addView(root_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        onAttached(content_view);
    }

    public boolean isShowing(){
        return decorView.findViewById(R.id.dialogplus_content_container)!=null;
    }

    private void onAttached(View view) {
        int height=ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        int[] location=new int[2];
        showAt.getLocationOnScreen(location);
        // top is the anchor's screen y plus its bottom edge within its parent.
        int top=location[1]+showAt.getBottom();
        int minHeight;
        // Preferred height is 35 dp per level-one row; with fetched data the list may still be
        // empty at show time, giving 0 and so the builder's min_height.
        minHeight=Utils.dp2px(context,35)*list_items1.size();
        if(minHeight<105){
            minHeight=min_height;
        }

        // Worked example, if 35 dp is 105 px: 4 rows give 420, and with top 300 on a 1920 screen
        // that fits, so height is 420 and the cap below cuts it to 400. With top 1840 only 80
        // remain, so height becomes 80.
        if(Utils.getScreenHeight(context)-top<105 || minHeight+top>Utils.getScreenHeight(context)){
            height=Utils.getScreenHeight(context)-top;
        }else {
            height=minHeight;
        }

        if(height>400){
            height=400;
        }
        params.topMargin=top;
        params.height=height;
        root_view.addView(view, params);
        Animation anim =inAnim;
        contentContainer.startAnimation(anim);
        contentContainer.requestFocus();
    }

    /**
     * Full-screen overlay that closes the panel on back or on a touch that no child took.
     */
    private class PopupDecorView extends FrameLayout {
        private Runnable mCleanupAfterExit;

        public PopupDecorView(Context context) {
            super(context);
        }
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            int keyCode=event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Without a dispatcher state the back key is not tracked and gets normal handling.
                if (getKeyDispatcherState() == null) {
                    return super.dispatchKeyEvent(event);
                }

                // The back press is only tracked and consumed; dismiss runs on the matching
                // release, unless the key was canceled.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.startTracking(event, this);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null && state.isTracking(event)
                            && !event.isCanceled()) {
                        dismiss();
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x=event.getX();
            float y=event.getY();
            // ACTION_DOWN reaches here only when no child view handled it, as for a touch outside
            // the panel, and it dismisses; list rows keep their own click handling.
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                dismiss();
                return true;
            }
            return super.onTouchEvent(event);
        }

    }
}
