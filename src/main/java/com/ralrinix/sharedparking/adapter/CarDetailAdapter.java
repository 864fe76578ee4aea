/*
 * Lists parking-space details and reports a tapped row through CarDetailListener. bindDetail
 * builds a location line from the field name, floor and space number, shows the description and
 * remaining time, and picks a size icon from the space type. A click on the root layout passes
 * that row's bean to the listener.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.CarDetailBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.List;

public class CarDetailAdapter extends CommonBaseAdapter<CarDetailBean> {

    AppHelper helper;
    Context context;
    private CarDetailListener listener;
    @Override
    protected int getItemLayoutId() {
        return R.layout.fragment_car_yard_details;
    }

    @Override
    protected void convert(ViewHolder viewHolder, CarDetailBean item, int position) {
        bindDetail(viewHolder,item,position);
    }



    public CarDetailAdapter(Context mContext, List mDatas, boolean isOpenLoadMore, final CarDetailListener listener) {
        super(mContext, mDatas, isOpenLoadMore);
        this.context = mContext;
        helper = AppHelper.getInstance();
        this.listener = listener;
    }

    protected void bindDetail(ViewHolder viewHolder, final CarDetailBean item, final int position) {
        String floorNo;
        // A floor that already contains 楼 or 层 is used as is; otherwise 楼 is appended, so "3"
        // becomes "3楼" and "B1层" stays the same. getFloorNo must not be null.
        if(item.getFloorNo().contains("楼")||item.getFloorNo().contains("层")){
            floorNo = item.getFloorNo();
        }else {
            floorNo = item.getFloorNo() +"楼";
        }
        viewHolder.setText(R.id.tv_park_car_location,item.getFieldName()+floorNo+item.getSpaceNo()+"号位置");
        viewHolder.setText(R.id.tv_car_location_describe,"车位描述:"+item.getIntroduction());
        // Concatenating with "" turns the remaining time into a String whatever its type.
        viewHolder.setText(R.id.rent_left_tv,""+item.getRemainingTime());
        ImageView size_iv = (ImageView) viewHolder.getView(R.id.size_iv);
        // "0", "1" and "2" select the xiao, zhong and da icons. Any other value sets no image, so
        // a recycled row keeps its previous icon, and a null type throws.
        if (item.getParkingSpaceType().equals("0")){
            size_iv.setImageResource(R.mipmap.xiao);
        }else if (item.getParkingSpaceType().equals("1")){
            size_iv.setImageResource(R.mipmap.zhong);
        }else if (item.getParkingSpaceType().equals("2")){
            size_iv.setImageResource(R.mipmap.da);
        }
        viewHolder.setOnClickListener(R.id.root_lay,view -> onDetailClick(item, view));
    }

    /**
     * Passes the bean captured at bind time, not the position, so the receiver gets the whole
     * record.
     */
    private void onDetailClick(CarDetailBean item, View view) {

        listener.onDetailSelected(item);
    }


    public interface CarDetailListener{
        void onDetailSelected(CarDetailBean bean);
    }
}
