/*
 * Binds each ParkingSpaceListBean to a row showing its location, description, remaining time and a
 * size icon. Each bind sets a click listener on the row's root, and that click opens a dialog
 * listing ACTIONS. The index of the chosen entry then goes through onAction to one of the five
 * methods of OnParkingSpaceListener.
 */
package com.ralrinix.sharedparking.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.ParkingSpaceListBean;

import java.util.List;

/**
 * Rows of the owner's parking spaces. Tapping a row offers the space's actions (edit, revoke,
 * open or close the lock, publish for rent) and hands the chosen one to the listener.
 */
public class ParkingSpaceAdapter extends CommonBaseAdapter<ParkingSpaceListBean> {
    /**
     * Array order must match the switch in onAction, where index 0 edits and index 4 publishes;
     * reordering either one mixes up the actions.
     */
    private static final String[] ACTIONS = {"编辑车位", "撤销车位", "开锁", "关锁", "发布车位"};
    Context context;
    private OnParkingSpaceListener listener;

    public ParkingSpaceAdapter(Context context, List<ParkingSpaceListBean> list, boolean isOpenLoadMore, OnParkingSpaceListener listener) {
        super(context, list, isOpenLoadMore);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.fragment_car_yard_details;
    }

    @Override
    protected void convert(ViewHolder holder, ParkingSpaceListBean item, int position) {
        // String.valueOf accepts any floor value: "3" becomes "3楼", and "B2层" stays as it is.
        String floorNo = String.valueOf(item.getFloorNo());
        if (!floorNo.contains("楼") && !floorNo.contains("层")) {
            floorNo = floorNo + "楼";
        }
        holder.setText(R.id.tv_park_car_location, item.getFieldName() + floorNo + item.getSpaceNo() + "号位置");
        holder.setText(R.id.tv_car_location_describe, "车位描述:" + item.getIntroduction());
        holder.setText(R.id.rent_left_tv, "" + item.getRemainingTime());
        ImageView size = (ImageView) holder.getView(R.id.size_iv);
        // Only codes "0", "1" and "2" set an image, and any other code leaves the image view as it
        // was.
        if ("0".equals(item.getParkingSpaceType())) {
            size.setImageResource(R.mipmap.xiao);
        } else if ("1".equals(item.getParkingSpaceType())) {
            size.setImageResource(R.mipmap.zhong);
        } else if ("2".equals(item.getParkingSpaceType())) {
            size.setImageResource(R.mipmap.da);
        }
        // The click listener is replaced on each bind, so it always captures the item now in this
        // row.
        holder.setOnClickListener(R.id.root_lay, view -> showActions(item));
    }

    private void showActions(ParkingSpaceListBean item) {
        new AlertDialog.Builder(context)
                .setItems(ACTIONS, (dialog, which) -> onAction(which, item))
                .show();
    }

    /**
     * The listener is called without a null check, so one must be passed to the constructor, and
     * any index past 3 publishes.
     */
    private void onAction(int which, ParkingSpaceListBean item) {
        switch (which) {
            case 0:
                listener.onEditSpace(item);
                break;
            case 1:
                listener.onRevokeSpace(item);
                break;
            case 2:
                listener.onOpenDevice(item);
                break;
            case 3:
                listener.onCloseDevice(item);
                break;
            default:
                listener.onPublishSpace(item);
                break;
        }
    }

    public interface OnParkingSpaceListener {
        void onEditSpace(ParkingSpaceListBean data);

        void onRevokeSpace(ParkingSpaceListBean data);

        void onOpenDevice(ParkingSpaceListBean data);

        void onCloseDevice(ParkingSpaceListBean data);

        void onPublishSpace(ParkingSpaceListBean data);
    }
}
