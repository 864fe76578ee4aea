/*
 * Shows news items with a title, a formatted time and a picture loaded by Picasso, and reports a
 * row's height through ItemHeightListener. While height is still 0, each bind registers a pre-draw
 * listener on the row's root. That listener removes itself, records the measured height and passes
 * it to onCardDelete. Once a nonzero height is stored, later binds skip the measurement, and
 * getHeight returns the cached value.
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
import com.ralrinix.sharedparking.bean.FPNewsBean;
import com.ralrinix.sharedparking.callback.ItemHeightListener;
import com.ralrinix.sharedparking.util.AppHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends CommonBaseAdapter<FPNewsBean> {

    AppHelper helper;
    Context context;
    ItemHeightListener listener;
    /**
     * 0 means not measured yet. Several rows bound before the first draw each register a listener,
     * so the callback can fire more than once.
     */
    int  height=0;
    @Override
    protected int getItemLayoutId() {
        return R.layout.fp_news_lay_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, FPNewsBean item, int position) {
        bindNews(viewHolder,item,position);

    }



    public NewsAdapter(Context mContext, List<FPNewsBean> mDatas, boolean isOpenLoadMore, ItemHeightListener listener) {
        super(mContext, mDatas, isOpenLoadMore);
        this.context = mContext;
        helper = AppHelper.getInstance();
        this.listener = listener;
    }

    protected void bindNews(ViewHolder viewHolder, FPNewsBean item, int position) {
        viewHolder.setText(R.id.name_tv,item.getTitle());
        // An empty creation time leaves the time text unchanged. Otherwise it must parse as a
        // long, or binding throws.
        if(!TextUtils.isEmpty(item.getCreateTime())){
            viewHolder.setText(R.id.time_tv,helper.formatDate(Long.parseLong(item.getCreateTime()),"yyyy-MM-dd HH:mm:ss"));
        }
        ImageView img = (ImageView) viewHolder.getConvertView().findViewById(R.id.news_img_iv);
        // Without a photo URL the default background is set directly, which also replaces a
        // picture left over from a recycled row.
        if(TextUtils.isEmpty(item.getPhotoUrl())){
            img.setImageResource(R.drawable.defult_bg);
        }else{
            // NO_CACHE skips reading and writing Picasso's memory cache. RGB_565 stores 2 bytes
            // per pixel instead of 4 and has no alpha.
            Picasso.with(context).load(String.valueOf(item.getPhotoUrl())).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.defult_bg).config(Bitmap.Config.RGB_565).into(img);
        }

        LinearLayout root_lay = (LinearLayout) viewHolder.getConvertView().findViewById(R.id.fp_root_lay);
        if(height==0){
            root_lay.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes it one-shot for this view, and returning
                    // true lets the draw go ahead.
                    root_lay.getViewTreeObserver().removeOnPreDrawListener(this);
                    // A measured height of 0 keeps the field at 0, so the next bind registers a
                    // listener again.
                    height =root_lay.getMeasuredHeight();
                    listener.onCardDelete(height);
                    return true;
                }
            });
        }
    }

    public int getHeight() {
        return height;
    }
}
