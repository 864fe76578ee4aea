/*
 * Shows shops with a name, address, distance, popularity and a logo loaded by Picasso, and reports
 * a row's height through ItemHeightListener. While height is still 0, each bind registers a
 * pre-draw listener on the row's root. That listener removes itself, stores the measured height
 * and passes it to onCardDelete. Once a nonzero height is stored, no more listeners are added.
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
import com.ralrinix.sharedparking.callback.ItemHeightListener;
import com.ralrinix.sharedparking.util.AppHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopAdapter extends CommonBaseAdapter<ShopBean> {

    AppHelper helper;
    Context context;
    ItemHeightListener listener;
    /**
     * 0 means not measured yet. Rows bound before the first draw each add a listener, so the
     * callback can fire several times.
     */
    int  height=0;
    @Override
    protected int getItemLayoutId() {
        return R.layout.fp_food_lay_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, ShopBean item, int position) {
        bindShop(viewHolder,item,position);

    }



    public ShopAdapter(Context mContext, List<ShopBean> mDatas, boolean isOpenLoadMore, ItemHeightListener listener) {
        super(mContext, mDatas, isOpenLoadMore);
        this.context = mContext;
        helper = AppHelper.getInstance();
        this.listener = listener;
    }

    protected void bindShop(ViewHolder viewHolder, ShopBean item, int position) {
        viewHolder.setText(R.id.name_tv,item.getShopName());
        viewHolder.setText(R.id.add_tv,item.getAddress());
        // A null distance skips the update, so a recycled row keeps its previous distance text.
        if(item.getDistance()!=null) {
            // Below 1000 the value is shown in metres, so 850 gives "850m". Otherwise it is
            // divided by 1000 and suffixed "km".
            viewHolder.setText(R.id.distance_tv, item.getDistance() < 1000?item.getDistance()+"m":(item.getDistance() / 1000)+"km");
        }
        // Popularity is appended after the "人气:" label whatever its type, including null.
        viewHolder.setText(R.id.hot_tv,"人气:"+item.getPopularity());
        ImageView img = (ImageView) viewHolder.getConvertView().findViewById(R.id.news_img_iv);
        // An empty logo URL sets the default background directly instead of starting a Picasso
        // request.
        if(TextUtils.isEmpty(item.getShopLog())){
            img.setImageResource(R.drawable.defult_bg);
        }else{
            // NO_CACHE bypasses Picasso's memory cache, and RGB_565 decodes at 2 bytes per pixel
            // with no alpha.
            Picasso.with(context).load(String.valueOf(item.getShopLog())).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.defult_bg).config(Bitmap.Config.RGB_565).into(img);
        }

        LinearLayout root_lay = (LinearLayout) viewHolder.getConvertView().findViewById(R.id.fp_root_lay);
        if(height==0){
            root_lay.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener inside the callback makes it fire once for this view,
                    // and returning true lets the frame draw.
                    root_lay.getViewTreeObserver().removeOnPreDrawListener(this);
                    // If the row measures 0, the field stays 0 and the next bind tries again.
                    height =root_lay.getMeasuredHeight();
                    listener.onCardDelete(height);
                    return true;
                }
            });
        }
    }
}
