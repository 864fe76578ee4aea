/*
 * Lists the deduction items from a violation query in the shared row layout and lets the user mark
 * rows with select_iv. Each item's own check flag drives the icon. checkedStates mirrors that flag
 * by position, and selectedPosition remembers the last row tapped. onRowClicked updates both,
 * calls the OnSelectionChangedListener, then posts notifyDataSetChanged so the icons redraw.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.PeccancyResultBean;
import com.ralrinix.sharedparking.util.AppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeccancyResultAdapter extends CommonBaseAdapter<PeccancyResultBean.DeductionItem> {

    Context context;
    /**
     * -1 means no row has been tapped yet. After that it stays at the last tapped position, even
     * if that row was toggled off.
     */
    int selectedPosition = -1;
    OnSelectionChangedListener listener;
    AppHelper commonUtil;

    /**
     * Keyed by position. initChecked sets every row present at construction to true. bindResult
     * adds false only for positions not yet in the map, and it reads the map only to check whether
     * a position is present.
     */
    private Map<Integer,Boolean> checkedStates = new HashMap();// 用来标记用户所选的项目
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    @Override
    protected void convert(ViewHolder holder, PeccancyResultBean.DeductionItem o, int i) {
        bindResult(holder,o, i );
    }

    public PeccancyResultAdapter(Context context, List dataSet, boolean canDrag, OnSelectionChangedListener listener) {
        super(context, dataSet, canDrag);
        this.context = context;
        this.commonUtil=AppHelper.getInstance();
        this.listener = listener;
        // Runs after super so that getItemCount already sees the data set.
        initChecked();
    }

    private void initChecked(){
        for(int i=0;i<getItemCount();i++){
            checkedStates.put(i, true);
        }
    }
    @Override
    protected int getItemLayoutId() {
        return R.layout.peccancy_ret_lay_item;
    }

    protected void bindResult(ViewHolder holder, PeccancyResultBean.DeductionItem item, int position){
        holder.setText(R.id.deduction_tv,""+item.getDeductPoint());
        holder.setText(R.id.fine_tv,""+commonUtil.formatMoney(item.getFine()));
        holder.setText(R.id.delay_tv,""+commonUtil.formatMoney(item.getZhinajin()));
        holder.setText(R.id.content_tv,item.getBehavior());
        holder.setText(R.id.add_tv,item.getCityName()+" "+item.getAddress());
        // time holds epoch milliseconds as text. An empty value skips Long.parseLong, so time_tv
        // keeps what it last showed; a non-numeric value throws.
        if(!TextUtils.isEmpty(item.getTime())){
            holder.setText(R.id.time_tv,commonUtil.formatDate(Long.parseLong(item.getTime()),"yyyy-MM-dd HH:mm:ss"));
        }
        // Only rows that can be handled show the selection icon; the others keep its space as
        // INVISIBLE.
        if(item.getCanHandle()){
            holder.getConvertView().findViewById(R.id.surrender1_tv).setVisibility(View.VISIBLE);
            holder.getConvertView().findViewById(R.id.select_iv).setVisibility(View.VISIBLE);
            holder.getConvertView().findViewById(R.id.surrender2_tv).setVisibility(View.GONE);
        }
        else{
            holder.getConvertView().findViewById(R.id.select_iv).setVisibility(View.INVISIBLE);
            holder.getConvertView().findViewById(R.id.surrender1_tv).setVisibility(View.GONE);
            holder.getConvertView().findViewById(R.id.surrender2_tv).setVisibility(View.VISIBLE);

        }
        // Rebound on every bind so a reused row reports its current position, item and holder.
        holder.getView(R.id.root_lay).setOnClickListener(view ->onRowClicked(position,item,holder,view));
        // The icon's selected state follows the item flag, so the redraw posted after a click
        // shows the change.
        holder.getView(R.id.select_iv).setSelected(item.getCheck());
        if(checkedStates.get(position)==null)
            checkedStates.put(position,false);
    }

    /**
     * The first tap checks its row. Later, tapping another row unchecks the previous item and
     * checks this one, while tapping the same row toggles it.
     */
    private void onRowClicked(int position,PeccancyResultBean.DeductionItem item,ViewHolder holder,View v)
    {
        if(selectedPosition == -1)
        {
            selectedPosition = position;
            checkedStates.put(selectedPosition, true);
            item.setCheck(true);
            listener.onSelectionChanged();
            // post runs notifyDataSetChanged after the click handling finishes instead of during
            // it.
            holder.getConvertView().post(this::notifyDataSetChanged);
        }
        else
        {
            // Example: row 2 is checked and row 4 is tapped; row 2 is unchecked, row 4 is checked,
            // and selectedPosition becomes 4. If row 4 is later toggled off, the next tap on
            // another row unchecks row 4 again.
            if (selectedPosition != position)
            {
                checkedStates.put(selectedPosition, false);
                getItem(selectedPosition).setCheck(false);
                checkedStates.put(position, true);
                item.setCheck(true);
                selectedPosition = position;
            }
            else
            {
                // Both reads of item.getCheck happen before setCheck, so the map and the item
                // receive the same flipped value.
                checkedStates.put(selectedPosition, !item.getCheck());
                getItem(selectedPosition).setCheck(!item.getCheck());
            }
            listener.onSelectionChanged();
            holder.getConvertView().post(this::notifyDataSetChanged);
        }

    }

}
