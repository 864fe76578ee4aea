/*
 * Lets the user withdraw wallet balance to a bound bank card. afterEnterAnimation shows the
 * balance, wires throttled click handlers and an amount filter, then requests the card list
 * through localStore. onSuccess stores the cards in bankCards and builds a parallel cardNos list
 * that the picker indexes into. A withdraw tap runs the checks in submitCode and opens the
 * password popup through showPopup. dismissPopup, overridden here, receives the password and sends
 * the withdraw request for the card at selectedIndex2. Replies come back through onSuccess and
 * onFailure, keyed by type strings, and child fragments report back through onFragmentResult with
 * request codes 110 and 301.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.bean.BankCardBean;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.event.TagInfo;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.HttpUtil.ResponseCallback;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.util.AppHelper;
import com.obnolix.librarythird.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentWithdrawCash extends BaseVerifyFragment implements ResultCallback {
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.bank_img)
    TextView mBankImg;
    @BindView(R.id.bank_name)
    TextView mBankName;
    @BindView(R.id.card_no)
    TextView mCardNo;
    @BindView(R.id.re_bankcard)
    RelativeLayout mReBankcard;
    @BindView(R.id.tv)
    TextView mTv;
    @BindView(R.id.ed_balance)
    EditText ed_balance;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_all_out)
    TextView mTvAllOut;
    @BindView(R.id.llWalletRecharge)
    Button mLlWalletRecharge;
    @BindView(R.id.tv_all_getout)
    TextView mTvAllGetout;

    /**
     * Card numbers in the same order as bankCards, so a picker index selects the matching
     * BankCardBean.
     */
    private List<String> cardNos;
    /**
     * Set in dismissPopup just before submitWithdraw reads it.
     */
    private String payPassword;
    /**
     * Null until the card list request succeeds; submitCode and onPopupDismissed treat null and
     * empty the same way.
     */
    private List<BankCardBean> bankCards;

    /**
     * Index into bankCards of the card to withdraw to; it stays 0, the first card shown after
     * loading, until the picker changes it.
     */
    private int selectedIndex2 = 0;
    /**
     * Filled from the id field of a "code" reply in onSuccess.
     */
    String orderId = "";

    public static FragmentWithdrawCash newInstance(String title) {
        Bundle args = new Bundle();
        FragmentWithdrawCash fragment = new FragmentWithdrawCash();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from rootView, so none of them can be used before this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();

        // Registers this fragment so the results of localStore calls reach onSuccess and onFailure.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();

        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("提现申请");


        //初始化等信息

        mTvAllOut.setText(Double.parseDouble(String.valueOf(UserManager.getInstance().getUser().getBalance()))/100+"元");

        // throttleFirst passes the first click and drops the rest for 500 ms, so a double tap
        // fires the handler once.
        RxView.clicks(mHeaderBtnLay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(
                this::onKey9Clicked
        );
        RxView.clicks(mBankName).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(
                this::onKey0Clicked
        );
        // This button and mTvAllGetout both lead to the same checks in submitCode.
        RxView.clicks(mLlWalletRecharge).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(
                this::onDeleteClicked
        );
        RxView.clicks(mTvAllGetout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(
                this::onShutClicked
        );

        // Keeps the amount in money format as the user types; each setText here runs this watcher
        // again on the corrected text.
        ed_balance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().contains(".")){
                    // More than two digits after the point: "12.345" has 3, so it is cut to
                    // indexOf(".")+3 = 5 characters, "12.34", and the cursor moves to the end.
                    if(s.length()-1-s.toString().indexOf(".")>2){
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".")+2+1);
                        ed_balance.setText(s);
                        com.socks.library.KLog.a(s.toString());
                        ed_balance.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if(s.toString().trim().substring(0).equals(".")){
                    s = "0" + s;
                    ed_balance.setText(s);
                    ed_balance.setSelection(2);
                }

                // A leading zero may only be followed by a point, so "05" is cut back to "0".
                if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                    if(!s.toString().substring(1, 2).equals(".")){
                        ed_balance.setText(s.subSequence(0,1));
                        ed_balance.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Loads the cards once the view is set up; onSuccess fills bankCards from the reply.
        requestBankCardList();
    }

    private void onKey9Clicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onKey0Clicked(Object o) throws Exception {
        onPopupDismissed();
    }

    private void onDeleteClicked(Object o) throws Exception {
        submitCode();
    }

    private void onShutClicked(Object o) throws Exception {
        submitCode();
    }

    /**
     * Runs the checks in order and opens the password popup only if all of them pass; when
     * checkCertification(6) returns false, this method stops without a toast of its own.
     */
    private void submitCode() {
        if (!AppHelper.isNetworkAvailable(appContext)) {
            ToastUtil.showToast(appContext, "没有网络连接");
            return;
        }

        if (!checkCertification(6)) {
            return;
        }

        // With no cards this only shows a toast; the else branches are skipped, so no popup opens.
        if (bankCards == null || bankCards.size() == 0) {
            ToastUtil.showToast(appContext, "请先绑定银行卡");
        }else if (ed_balance.getText().toString().trim().equals("")) {
            ToastUtil.showToast(appContext, "请输入提现金额");
            return;
        }else{
            // Converts the stored hundredths to yuan so it can be compared with the typed amount,
            // for example 15000 becomes 150.0.
            double balance = UserManager.getInstance().getUser().getBalance() /100.0;
            double monye = Double.parseDouble(ed_balance.getText().toString().trim());
            if (Double.parseDouble(ed_balance.getText().toString().trim() ) > Double.parseDouble(String.valueOf(balance))) {
                ToastUtil.showToast(appContext, "已经超过您的的余额");
                return;
            }
            // Only amounts from 100 up to the balance pass; with 150.00 available, both 99.99 and
            // 150.01 are refused.
            if (Double.parseDouble(ed_balance.getText().toString().trim() ) < 100) {
                ToastUtil.showToast(appContext, "最低100元开始提现");
                return;
            }

            showPayPasswordInput();
        }
    }

    /**
     * Tapping the bank name offers to add a card when none are loaded, and otherwise opens the
     * picker.
     */
    private void onPopupDismissed() {
        if (bankCards == null || bankCards.size() == 0) {
            showAddBankDialog();
            return;
        }
        showBankPicker();
    }

    private void requestBankCardList() {
        localStore.initService(AppConfig.BASE_URL, false);

        // TreeMap keeps the keys sorted; sign is computed from userId and userType before it is
        // added itself, so it is not part of its own input.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        treeMap.put("userType", "1");
        treeMap.put("sign", AppHelper.getSign(treeMap));
        localStore.getBindCardList(
                treeMap.get("userId"),
                treeMap.get("userType"),
                treeMap.get("sign")
        );
    }

    private void showAddBankDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(_mActivity)
                .title("提示")
                .content("您还没有添加银行卡，是否立即添加？")
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .positiveColor(getResources().getColor(R.color.fu_btn_to))
                .negativeColor(getResources().getColor(R.color.fu_text_hint_select))
                .canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> onAddBankConfirm(dialog, which));
        builder.show();
    }

    private void onAddBankConfirm(MaterialDialog dialog, DialogAction which) {
        // Request code 110 makes onFragmentResult reload the card list when that fragment returns.
        startForResult(FragmentMyBank.newInstance(""), 110);
    }

    private void showBankPicker() {
        // 银行卡选择
        cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(getActivity(), cardNos);
        picker.setOffset(2);
        // The picker opens on the first entry; selectedIndex2 changes only once the user confirms
        // a choice.
        picker.setSelectedIndex(0);
        picker.setTextSize(14);
        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                com.socks.library.KLog.a( "index===" + index);
                selectedIndex2 = index;
                com.socks.library.KLog.a( "select_idx===" + selectedIndex2);
                String bankName= bankCards.get(index ).getBankName();
                com.socks.library.KLog.a( "bankName===" +bankName );
                // Shows the bank name with the last four digits in brackets, so card
                // "6222000012345678" shows as "Name(5678)".
                mBankName.setText(bankName +"("+bankCards.get(index ).getCardNo().substring(bankCards.get(index ).getCardNo().length()-4,bankCards.get(index ).getCardNo().length())+")" );
            }
        });
        picker.show();
    }

    private void showPayPasswordInput() {
        com.socks.library.KLog.a( "ALDEN--"  + AppHelper.formatMoney(Double.parseDouble( ed_balance.getText().toString().trim())));
        // Passes the layout, prompt, typed amount and label to the base popup; dismissPopup then
        // receives the entered password.
        showPopup(R.layout.fragment_withdrawcash, "请输入支付密码：", ed_balance.getText().toString().trim(), "余额提现");
    }

    @Override
    protected void dismissPopup(String password) {
        super.dismissPopup(password);

        payPassword = password;
        submitWithdraw();
    }

    private void submitWithdraw() {
        showToast("请等待");
        localStore.initService(AppConfig.BASE_URL, false);

        // money is sent in hundredths, so a typed 150.5 becomes 15050.0 before formatMoney; sign
        // is added last and covers only the five other entries.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("userId", UserManager.getInstance().getUser().getId());
        treeMap.put("cardNo", bankCards.get(selectedIndex2).getCardNo());//选择的卡号
        treeMap.put("cardName", bankCards.get(selectedIndex2).getBankName());//选择的卡名
        treeMap.put("payPassword",payPassword);
        treeMap.put("money", AppHelper.formatMoney(Double.parseDouble( ed_balance.getText().toString().trim()) * 100));
        treeMap.put("sign", AppHelper.getSign(treeMap));

        localStore.withdraw(
                treeMap.get("userId"),
                treeMap.get("cardNo"),
                treeMap.get("cardName"),
                treeMap.get("payPassword"),
                treeMap.get("money"),
                treeMap.get("sign")
        );
    }

    @Override
    public void onSuccess(String type, String msg) {
        // These type strings must match the ones localStore reports for getBindCardList and
        // withdraw.
        if (type.equals("GetBindCardList")) {
            // Only a reply that isResponseOk accepts is parsed; otherwise bankCards is left as it
            // was.
            if (AppHelper.isResponseOk(msg)) {
                bankCards = JSON.parseArray(msg, BankCardBean.class);

                //初始化显示第0个银行卡号.第一次进去默认选中第一个
                if (bankCards.size()>0){
                    // The first card is shown as name plus last four digits without brackets,
                    // matching the start value 0 of selectedIndex2.
                    mBankName.setText(bankCards.get(0).getBankName() +bankCards.get(0).getCardNo().substring(bankCards.get(0).getCardNo().length()-4,bankCards.get(0).getCardNo().length()));
                }

                // Rebuilt in the same order as bankCards so that picker indexes line up.
                cardNos = new ArrayList<String>();
                for (BankCardBean item : bankCards ) {
                    cardNos.add(item.getCardNo());
                }
            }
        }



        // Stores the returned id in orderId, then opens the password popup.
        if (type.equals("code")) {
            //获取到服务返回的id
            JSONObject jsonObject = JSON.parseObject(msg);
            orderId = jsonObject.getString("id");
            // 显示支付密码输入框
            showPayPasswordInput();
        }
        // On success, shows the server message and leaves this screen.
        if (type.equals("Withdrawals")) {
            com.socks.library.KLog.a("ResolveWithdraw"+ msg);
            ToastUtil.showToast(appContext, msg);
            _mActivity.onBackPressed();
        }
    }

    @Override
    public void onFailure(String type, JSONObject response) {
        // Every failure hides the loading view first, then shows resultMsg for the three known
        // types.
        hideLoading();
        if (type.equals("GetBindCardList")) {
            ToastUtil.showToast(appContext, response.getString("resultMsg"));
        }
         if (type.equals("code")) {
            ToastUtil.showToast(appContext, response.getString("resultMsg"));
        }
         if (type.equals("Withdrawals")) {

            ToastUtil.showToast(appContext, response.getString("resultMsg"));
        }
    }

    /**
     * Reloads the user model and replaces the one held by UserManager, so later balance reads see
     * the update; a failure is ignored.
     */
    private void refreshUserInfo() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));

        appConfig.post(_mActivity, treeMap, "/api/userInfo/findUserModel", new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                UserBean user = JSON.parseObject(response, UserBean.class);
                UserManager.getInstance().setUser(user);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // 110 follows adding a card; 301 follows authentication, and only a result code of 200
        // refreshes the user.
        switch (requestCode) {
            case 110:
                requestBankCardList();
                break;
            case 301:
                if (resultCode == 200) {
                    refreshUserInfo();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagInfo tagInfo) {
        com.socks.library.KLog.a( "SceneRefreshEvent");
        // Level 6 matches the value passed to checkCertification in submitCode; it opens
        // authentication with request code 301.
        if (tagInfo.getLevel() == 6) {
            startForResult(FragmentAuthentication.newInstance(""), 301);
        }
    }

    @Override
    protected int getLayoutId() {
        // The same layout id is also passed to showPopup for the password popup.
        return R.layout.fragment_withdrawcash;
    }
}
