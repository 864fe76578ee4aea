/*
 * Lists shops in a compact layout with name, address, distance, popularity and logo. While binding
 * it also records the measured height of a row, once, in a field shared by the whole adapter. The
 * height is taken from a pre-draw listener on the row's root layout, because a view has no
 * measured size until its first layout pass.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ShopBean;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopHeightAdapter extends CommonBaseAdapter<ShopBean> {
    Context context;
    AppHelper util;

    public ShopHeightAdapter(Context context, List list, boolean showFooterView) {

        super(context, list, showFooterView);
        this.context = context;
        util = AppHelper.getInstance();
    }

    @Override
    protected void convert(ViewHolder holder, ShopBean o, int position) {
        bindView(holder, o, position);
    }

    /**
     * 绑定数据
     */
    protected void bindView(ViewHolder holder, ShopBean item, int position) {
        holder.setText(R.id.name_tv, item.getShopName());
        holder.setText(R.id.add_tv, item.getAddress());
        if(item.getDistance()!=null){
            // Distances under 1000 get "m" and larger ones are divided by 1000 and get "km"; a
            // null distance leaves the text unset.
            holder.setText(R.id.distance_tv, item.getDistance()<1000?item.getDistance()+"m":(item.getDistance()/1000)+"km");
        }
        holder.setText(R.id.hot_tv, item.getPopularity() + "");

        ImageView iv = holder.getConvertView().findViewById(R.id.news_img_iv);
        // A blank logo URL shows the default drawable; any other URL is loaded by Picasso with
        // that placeholder, no memory caching and 2-byte RGB_565 pixels.
        if (TextUtils.isEmpty(item.getShopLog())) {
            iv.setImageResource(R.drawable.defult_bg);
        } else {
            Picasso.with(context).load(item.getShopLog()+"").memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.defult_bg).config(Bitmap.Config.RGB_565).into(iv);
        }

        LinearLayout root_lay = holder.getConvertView().findViewById(R.id.fp_root_lay);

        // Measure the item height once, after its first layout pass
        if(measuredHeight==0){
            // Rows bound before the first draw still see zero, so each one may register its own
            // listener; whichever runs later overwrites the field.
            root_lay.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself before reading, so it runs for one frame
                            // only; returning true lets that frame draw.
                            root_lay.getViewTreeObserver().removeOnPreDrawListener(this);
                            measuredHeight =  root_lay.getMeasuredHeight();
                            KLog.d(measuredHeight+"");
                            int height = measuredHeight;
                            return true;
                        }
                    });
        }


    }

    /**
     * Zero means no height has been recorded yet; the first nonzero measurement stops further
     * listeners from being registered for later rows.
     */
    int measuredHeight=0;

    /**
     * 加载布局
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.fp_tab1_lay_item;
    }
}
