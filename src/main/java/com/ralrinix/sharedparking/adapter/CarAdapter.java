/*
 * Backs a swipeable car list built on SlideAdapter. Each front row shows the plate, brand, model,
 * purchase year, mileage and default status, with a delete button and a set-default area. Both
 * actions go through a confirmation dialog before reaching CarActionListener. A confirmed delete
 * also collapses the row with a 300 ms height animation, and when the animation ends it removes
 * that car from the cars list and calls notifyDataSetChanged. The list is the one passed to the
 * constructor, held by reference, so the caller's list loses the car too.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.CarBean;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.view.slideItemView.SlideAdapter;
import com.ralrinix.sharedparking.view.slideItemView.SlideListView;

import java.util.List;

public class CarAdapter extends SlideAdapter {

    private Context context;
    /**
     * The caller's list itself. getCount, getCar and getView read from it, and removeItem removes
     * from it.
     */
    private List<CarBean> cars;
    CarActionListener listener;
    AppHelper helper;

    @Override
    public Object getItem(int position) {
        return getCar(position);
    }

    public CarAdapter(Context context, List<CarBean> cars, CarActionListener listener) {
        super(context);
        this.context = context;
        this.cars = cars;
        this.listener = listener;
        helper = AppHelper.getInstance();
    }

    /**
     * Delegates to SlideAdapter, so every position gets the base class's slide mode.
     */
    @Override
    public SlideListView.SlideMode getSlideMode(int position) {
        return super.getSlideMode(position);
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    public CarBean getCar(int position){
        return cars.get(position);
    }

    /**
     * Every position returns the same front, back and right layout ids, so all rows share one
     * structure.
     */
    @Override
    public int getFrontLayoutId(int position) {
        return R.layout.car_item_lay;
    }

    @Override
    public int getBackLayoutId(int position) {
        return R.layout.row_left_back_view;
    }

    @Override
    public int getRightLayoutId(int position) {
        return R.layout.row_right;
    }

    /**
     * The position doubles as the id, so ids shift once a car is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // findViewById runs only when a new front view is built. A recycled view gets its cached
        // holder back from the tag.
        CarViewHolder holder;
        if(convertView == null){
            //这里只用包裹正面，不用包裹后面
            convertView = getFrontView(position);
            holder = new CarViewHolder();
            //设置holder
            holder.brandView = (TextView) convertView.findViewById(R.id.tv_brand);
            holder.carNoView = (TextView) convertView.findViewById(R.id.tv_car_no);
            holder.modelView = (TextView) convertView.findViewById(R.id.tv_model);
            holder.yearView = (TextView) convertView.findViewById(R.id.year_tv);
            holder.mileageView = (TextView) convertView.findViewById(R.id.kilometre_tv);
            holder.setDefaultLayout = (LinearLayout) convertView.findViewById(R.id.set_default_lay);
            holder.defaultLayout = (LinearLayout) convertView.findViewById(R.id.default_lay);
            holder.logoView = (ImageView) convertView.findViewById(R.id.car_logo_iv);
            holder.deleteButton = (Button) convertView.findViewById(R.id.delete);
            // The delete label is set only once, at creation, because it never changes between
            // bindings.
            holder.deleteButton.setText("删除");
            convertView.setTag(holder);
        }else{
            holder = (CarViewHolder) convertView.getTag();
        }

        CarBean car = cars.get(position);
        holder.carNoView.setText(car.getCarNo());
        holder.brandView.setText(car.getCarBrand());
        holder.modelView.setText(car.getCarModel());
        // An empty year or mileage clears the text, so a recycled row does not keep the previous car's value.
        if (!TextUtils.isEmpty(car.getBuyYear())) {
            // A non-empty year is shown with "年" appended, for example "2018" becomes "2018年".
            holder.yearView.setText(car.getBuyYear()+"年");
        } else {
            holder.yearView.setText("");
        }
        if (!TextUtils.isEmpty(car.getMileage())){
            // Mileage must parse as a long. Values above 10000 are multiplied by 0.01 before
            // formatMoney, so "25000" passes 250.0 and gets "万公里". Exactly 10000 or less is shown
            // raw with "公里".
            if (Long.parseLong(car.getMileage())>10000){
                holder.mileageView.setText(helper.formatMoney(Long.parseLong(car.getMileage())*0.01)+"万公里");
            }else {
                holder.mileageView.setText(car.getMileage()+"公里");
            }
        } else {
            holder.mileageView.setText("");
        }
        // Only isDefault == 1 shows the default marker and hides the set-default area; any other
        // value does the opposite. Both visibilities are set every time because rows are recycled.
        if (car.getIsDefault()==1){
            holder.defaultLayout.setVisibility(View.VISIBLE);
            holder.setDefaultLayout.setVisibility(View.GONE);
        }else {
            holder.defaultLayout.setVisibility(View.GONE);
            holder.setDefaultLayout.setVisibility(View.VISIBLE);
        }
        // The listeners are reassigned on every bind, so a recycled view acts on its current
        // position rather than an old one.
        holder.deleteButton.setOnClickListener(view -> onDeleteClick(position, view));
        holder.setDefaultLayout.setOnClickListener(view -> onDefaultClick(position, view));


        return convertView;

    }

    private void onDeleteClick(int position, View view) {
        showDeleteDialog(position,view);
    }

    private void onDefaultClick(int position, View view) {
        showSetDefaultDialog(position);
    }


    /**
     * Confirming calls onSetDefaultCar with the position. The adapter does not change isDefault
     * itself; the display changes only when the data is updated and rebound.
     */
    private void showSetDefaultDialog(int position) {
        new MaterialDialog.Builder(mContext)
                .title("提示")
                .content("确定设置为默认车辆?")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消")
                .positiveColor(context.getResources().getColor(R.color.fu_btn_to))
                .negativeColor(context.getResources().getColor(R.color.fu_text))
                .canceledOnTouchOutside(true)
                .onPositive((dialog, action) -> onDefaultConfirmed( position, dialog,action))
                .onNegative((dialog, action) -> onDismissDialog(dialog, action))
                .show();
    }

    private void onDefaultConfirmed(int position,MaterialDialog dialog, DialogAction action) {
        listener.onSetDefaultCar(position);
    }

    private void showDeleteDialog(int position, View v) {
        new MaterialDialog.Builder(mContext)
                .title("提示")
                .content("确定删除车辆?")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消")
                .positiveColor(context.getResources().getColor(R.color.fu_btn_to))
                .negativeColor(context.getResources().getColor(R.color.fu_text))
                .canceledOnTouchOutside(true)
                .onPositive((dialog, action) -> onDeleteConfirmed(v, position,dialog,action))
                .onNegative((dialog, action) -> onCancelDialog(dialog, action))
                .show();

    }
    /**
     * The listener is told at once, while the car leaves cars only when the 300 ms collapse ends.
     * During that time the position still refers to a car that is in the list.
     */
    private void onDeleteConfirmed(View v, int position,MaterialDialog dialog, DialogAction action) {
        removeItem(v, position);
        listener.onCardDelete(position);
    }


    /**
     * v must already be measured, because its measured height is where the collapse starts. When
     * the animation ends, the car that was at the position is removed from cars and the list is refreshed.
     */
    public void removeItem(View v,final int position) {

        // The car object is captured instead of relying on the index, so the removal at the end
        // targets this car even if positions shift meanwhile. List.remove(Object) removes the
        // first element equal to it.
        final CarBean car = cars.get(position);
        // The view's layout height before the collapse is saved and restored when the collapse
        // ends. Without this, animateCollapse's last frame would leave the height at 0 for
        // whatever reuses the view.
        final int height = v.getLayoutParams().height;
        // 使用动画方式移除子项
        animateCollapse(v,new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.getLayoutParams().height = height;
                cars.remove(car);
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Each frame sets the height to the measured height minus that fraction of it. For example,
     * 200 px at interpolatedTime 0.25 gives 200 - 50 = 150, and it reaches 0 at the end.
     * requestLayout applies each new height, and willChangeBounds returning true declares that the
     * view's bounds change. The view must already be measured, or the collapse starts from 0.
     */
    private void animateCollapse(final View view,Animation.AnimationListener listener) {
        final int numberOfflines = view.getMeasuredHeight();
        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = numberOfflines
                        - (int) (numberOfflines * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The listener is optional; with null the collapse runs and nothing follows it.
        if(listener!=null) {
            a.setAnimationListener(listener);
        }

        // 300ms内完成动画
        a.setDuration(300);
        view.startAnimation(a);
    }

    /**
     * Caches the front view's child views in the convertView tag, so a rebind avoids repeated
     * lookups.
     */
    class CarViewHolder{
        TextView brandView;
        TextView carNoView;
        TextView yearView;
        TextView modelView;
        TextView mileageView;
        LinearLayout setDefaultLayout;
        LinearLayout defaultLayout;
        ImageView logoView;
        Button deleteButton;

    }

    /**
     * onCardDelete receives the position of a car whose delete was confirmed, and onSetDefaultCar
     * the position to make default. Saving either change is left to the implementer.
     */
    public interface CarActionListener{
        void onCardDelete(int position);
        void onSetDefaultCar(int position);
    }

    /**
     * Cancelling the delete dialog performs no action, so the row stays.
     */
    private static void onCancelDialog(MaterialDialog dialog, DialogAction action) {

    }



    /**
     * Cancelling the set-default dialog performs no action.
     */
    private static void onDismissDialog(MaterialDialog dialog, DialogAction action) {

    }


}
