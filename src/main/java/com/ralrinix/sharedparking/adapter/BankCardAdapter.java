/*
 * Shows bound bank cards as list rows and hands unbind requests back to the owner through
 * CardDeleteListener. bindCard fills in the bank name, a masked card number, a logo loaded by
 * Picasso and a card-type label, and installs a long-click handler. A long click opens a
 * confirmation dialog, and its positive button calls deleteCard. deleteCard only passes the row
 * position to the listener; removing the card from the data is left to the listener's implementer.
 */
package com.ralrinix.sharedparking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.BankCardBean;
import com.ralrinix.sharedparking.util.AppHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BankCardAdapter extends CommonBaseAdapter<BankCardBean> {

    AppHelper helper;
    Context context;
    CardDeleteListener listener;
    @Override
    protected int getItemLayoutId() {
        return R.layout.bank_card_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, BankCardBean item, int position) {
        bindCard(viewHolder,item,position);
    }



    public BankCardAdapter(Context mContext, List mDatas, boolean isOpenLoadMore, CardDeleteListener listener) {
        super(mContext, mDatas, isOpenLoadMore);
        this.context = mContext;
        helper = AppHelper.getInstance();
        this.listener = listener;
    }

    protected void bindCard(ViewHolder viewHolder, final BankCardBean item, final int position) {
        viewHolder.setText(R.id.tv_name,item.getBankName());
        // Only the last four characters are shown, so "6222021234567890" becomes "**** **** ****
        // 7890". This line does no length check, unlike confirmUnbind, so a card number shorter
        // than four characters makes substring throw.
        viewHolder.setText(R.id.card,"**** **** **** "+item.getCardNo().substring(item.getCardNo().length()-4));
        // The logo is resized to a 50dp square converted to pixels by dip2px. The default
        // background serves both as the placeholder and as the image shown on error.
        Picasso.with(context).load(item.getBankIco()).error(R.drawable.defult_bg)
                .placeholder(R.drawable.defult_bg).resize(helper.dip2px(context,50), helper.dip2px(context,50)).into((ImageView) viewHolder.getConvertView().findViewById(R.id.img_logo));
        // The lambda captures the position and item of this binding, so the dialog acts on the row
        // as it was when it was last bound.
        viewHolder.getConvertView().setOnLongClickListener(view -> onCardLongClick(position, item, view));

        // getCardType must parse as an int. 1 and 2 have their own labels, and every other value
        // gets the default label.
        switch (Integer.parseInt(item.getCardType())){
            case 1:
                viewHolder.setText(R.id.card_type,"(储蓄卡)");
                break;
            case 2:
                viewHolder.setText(R.id.card_type,"(信用卡)");

                break;
            default:
                viewHolder.setText(R.id.card_type,"(其他卡)");
                break;
        }
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    private boolean onCardLongClick(int position, BankCardBean item, View view) {
        confirmUnbind(position,item.getCardNo());
        return true;
    }

    /**
     * Only a number longer than four characters puts its last four digits in the prompt; a null or
     * shorter number leaves the parentheses empty.
     */
    private void confirmUnbind(int position,String cardNo) {
        String cardNumber = "";
        if(cardNo!=null&&cardNo.length()>4){
            cardNumber = cardNo.substring(cardNo.length()-4);
        }
        new MaterialDialog.Builder(mContext)
                .title("提示")
                .content("确定解绑该卡尾号(" + cardNumber + ")?")
                .positiveText(R.string.bga_pp_confirm)
                .negativeText("取消")
                .canceledOnTouchOutside(true)
                .onPositive((dialog, action) -> onConfirmUnbind(position, dialog, action))
                .onNegative((dialog, action) -> onCancelUnbind(dialog, action))
                .show();
    }


    private void onConfirmUnbind(int position,MaterialDialog dialog, DialogAction action) {
        deleteCard(position);
    }

    /**
     * Cancelling performs no action, so the card stays bound.
     */
    private static void onCancelUnbind(MaterialDialog dialog, DialogAction action) {
    }

    /**
     * Implemented by the owner, which receives the adapter position of the card the user confirmed
     * to unbind.
     */
    public interface CardDeleteListener{
        void onCardDelete(int position);
    }

    public void deleteCard(int position){
        listener.onCardDelete(position);
    }
}
