/*
 * Manages the user's bound bank cards: it lists them, unbinds one, and binds a new one through a
 * form in the same layout, switching between the two panes by visibility. Every request goes
 * through localStore, and its result comes back to onSuccess or onFailure tagged with an api_type
 * string, which decides how the screen updates. cardTypeIndex (1 for debit, 2 for credit) chooses
 * which supported-bank list feeds the bank picker and the default bank. bankName and bankCode, set
 * by the picker or by updateDefaultBank, are what bindCard sends. initData registers the fragment
 * with localStore so those callbacks reach it.
 */
package com.ralrinix.sharedparking.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.adapter.BankCardAdapter;
import com.ralrinix.sharedparking.bean.BankBean;
import com.ralrinix.sharedparking.bean.BankCardBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.obnolix.librarythird.utils.ToastUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Implements CardDeleteListener so that delete taps in the adapter reach onCardDelete, and
 * ResultCallback so that network results reach onSuccess and onFailure.
 */
public class FragmentMyBank extends BaseFragment implements BankCardAdapter.CardDeleteListener, ResultCallback {
    /**
     * Builds the fragment with an empty argument Bundle; requestData is not put into it.
     */
    public static FragmentMyBank newInstance(String requestData) {

        Bundle args = new Bundle();
        FragmentMyBank fragment = new FragmentMyBank();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Bank chosen for the new card. It stays null until the supported-bank list loads or the user
     * picks a bank, and bindCard sends it as bankCode and bankName.
     */
    private String bankCode;
    private String bankName;

    @BindView(R.id.data_list)
    RecyclerView data_list;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.ll_add)
    LinearLayout mLlAdd;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.ll_find)
    LinearLayout mLlFind;
    @BindView(R.id.ll_my_bank_card)
    LinearLayout mLlMyBankCard;
    @BindView(R.id.ll_new_add_bank_card)
    LinearLayout mLlNewAddBankCard;
    @BindView(R.id.et_person)
    TextView mEtPerson;
    @BindView(R.id.et_authentication)
    TextView et_authentication;
    @BindView(R.id.eibankcard)
    TextView mEibankcard;
    @BindView(R.id.ll_card_type)
    LinearLayout mLlCardType;
    @BindView(R.id.emobile)
    EditText mEmobile;
    @BindView(R.id.re_banktype)
    RelativeLayout mReBanktype;
    @BindView(R.id.tv_pro)
    TextView mTvPro;
    @BindView(R.id.eibankcardnum)
    EditText mEibankcardnum;
    @BindView(R.id.have_bank_card)
    LinearLayout mHaveBankCard;
    @BindView(R.id.llWalletRecharge)
    Button mLlWalletRecharge;
    @BindView(R.id.refreshscrollview)
    SwipeRefreshLayout refreshscrollview;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.header_lay)
    RelativeLayout mHeaderLay;
    @BindView(R.id.toolbar_shadow)
    View mToolbarShadow;
    @BindView(R.id.header_btn)
    ImageView mHeaderBtn;
    @BindView(R.id.header_check_iv)
    CheckBox mHeaderCheckIv;
    @BindView(R.id.header_check_lay)
    LinearLayout mHeaderCheckLay;
    @BindView(R.id.header_title_icon)
    ImageView mHeaderTitleIcon;
    @BindView(R.id.header_edit_lay)
    LinearLayout mHeaderEditLay;
    @BindView(R.id.header_setting_iv)
    ImageView mHeaderSettingIv;
    @BindView(R.id.header_setting_lay)
    LinearLayout mHeaderSettingLay;
    @BindView(R.id.header_left_iv)
    ImageView mHeaderLeftIv;
    @BindView(R.id.header_right_tv)
    TextView mHeaderRightTv;
    @BindView(R.id.header_search_et)
    TextView mHeaderSearchEt;
    private BankCardAdapter cardAdapter;
    /**
     * Adapter position of the card being unbound, or -1 when none is pending. onCardDelete sets
     * it, deleteBindCard reads it, and a successful DeleteBindCard resets it.
     */
    private int selectedCardIndex = -1;
    /**
     * 1 means debit and 2 means credit, which is the picker position plus one; for example,
     * choosing "信用卡" at position 1 gives 2. bindCard sends it as cardType.
     */
    private int cardTypeIndex = 1;
    /**
     * Order matters: position 0 must be debit and 1 credit, so that position + 1 matches
     * cardTypeIndex.
     */
    private String[] cardTypeNames = new String[]{"借记卡", "信用卡"};
    /**
     * Each name list is built in step with its BankBean list, so a picker position indexes the
     * same bank in debitBanks or creditBanks.
     */
    private ArrayList<String> debitBankNames;
    private ArrayList<String> creditBankNames;
    /**
     * Null until the first SupportBankList response that holds at least one bank.
     */
    private List<BankBean> debitBanks;
    private List<BankBean> creditBanks;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_bank;
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs rootView, which super.onCreateView creates first.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_title.setVisibility(View.VISIBLE);
        header_title.setText("我的银行卡");

        // Fills the holder name from the logged-in user and masks the ID number to its last four
        // characters, e.g. "...1234" becomes "**1234". This happens only when the number is longer
        // than four characters, so substring never goes out of range.
        if (UserManager.getInstance().getUser().getRealName()!=null){
            mEtPerson.setText(UserManager.getInstance().getUser().getRealName());
        }
        if (UserManager.getInstance().getUser().getPersonNo() != null && UserManager.getInstance().getUser().getPersonNo().length() > 4) {
            et_authentication.setText("**" + UserManager.getInstance().getUser().getPersonNo().substring(UserManager.getInstance().getUser().getPersonNo().length() - 4));
        }

        // Split the card number into groups of four digits
        StringBuffer stringBuffer = new StringBuffer();
        // groupCount is the length divided by four, rounded up. For 18 digits, 18 % 4 = 2, so
        // there are 4 + 1 = 5 groups: four of four digits and a last one of two. Empty text gives
        // 0 groups and sets "".
        int groupCount;
        if (mEibankcardnum.getText().length() % 4 == 0) {
            groupCount = mEibankcardnum.getText().length() / 4;
        } else {
            groupCount = mEibankcardnum.getText().length() / 4 + 1;
        }
        for (int i = 0; i < groupCount; i++) {
            // The last group takes whatever remains, which may be fewer than four digits; a space
            // follows every group, including the last.
            if (i == groupCount - 1) {
                stringBuffer.append(mEibankcardnum.getText().toString().substring(i * 4, mEibankcardnum.getText().length()));
            } else {
                stringBuffer.append(mEibankcardnum.getText().toString().substring(i * 4, i * 4 + 4));
            }
            stringBuffer.append(" ");
        }
        mEibankcardnum.setText(stringBuffer.toString());
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst passes the first click and drops any further clicks inside the window.
        // Header and add buttons use 500 ms; submit and the pickers use 2500 ms, so repeated taps
        // do not send a request or open a dialog twice.
        RxView.clicks(mLlAdd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(i -> onAddClick(i));
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(i -> onHeaderBackClick(i));
        RxView.clicks(mLlWalletRecharge).throttleFirst(2500, TimeUnit.MILLISECONDS).subscribe(i -> onSubmitClick(i));
        RxView.clicks(mLlCardType).throttleFirst(2500, TimeUnit.MILLISECONDS).subscribe(i -> onCardTypeClick(i));
        RxView.clicks(mLlBack).throttleFirst(2500, TimeUnit.MILLISECONDS).subscribe(i -> onBankClick(i));
        // The adapter starts with no data, and its empty view is the loading layout until the card
        // list arrives.
        cardAdapter = new BankCardAdapter(_mActivity, null, false, this);
        View loading = LayoutInflater.from(_mActivity).inflate(R.layout.loading_lay, (ViewGroup) data_list.getParent(), false);
        cardAdapter.setEmptyView(loading);
        View empty = LayoutInflater.from(_mActivity).inflate(R.layout.empty_lay, (ViewGroup) data_list.getParent(), false);
        cardAdapter.setReloadView(empty);
        View loadmore = LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_layout, (ViewGroup) data_list.getParent(), false);
        cardAdapter.setLoadingView(loadmore);
        View loadfailed = LayoutInflater.from(_mActivity).inflate(R.layout.loaderror_layout, (ViewGroup) data_list.getParent(), false);
        cardAdapter.setLoadFailedView(loadfailed);
        LayoutInflater.from(_mActivity).inflate(R.layout.loadmore_nomore_layout, (ViewGroup) data_list.getParent(), false);
        // A blank View serves as the load-end footer.
        cardAdapter.setLoadEndView(new View(_mActivity));
        cardAdapter.setOnLoadMoreListener(b -> onLoadMore(b));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(_mActivity,
                LinearLayoutManager.VERTICAL, false);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(cardAdapter);
        refreshscrollview.setColorSchemeResources(R.color.fu_btn_from);
        // Pull-to-refresh runs refresh(); the spinner is cleared in onSuccess and onFailure.
        refreshscrollview.setOnRefreshListener(() -> refresh());
        // Three steps run here: load the bound cards, show the debit label to match the initial
        // cardTypeIndex of 1, and fetch the supported banks used by the bank picker.
        loadBindCardList();
        mEibankcard.setText("借记卡");
        loadSupportBankList();
    }

    private void onAddClick(Object i) throws Exception {
        showAddCardForm();
    }

    private void onHeaderBackClick(Object i) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onSubmitClick(Object i) throws Exception {
        bindCard();
    }

    private void onCardTypeClick(Object i) throws Exception {
        showCardTypePicker();
    }

    private void onBankClick(Object i) throws Exception {
        showBankPicker();
    }

    private void onLoadMore(boolean b) {
        loadBindCardList();
    }

    /**
     * Resets the inherited startPage to 1 and clears the adapter before reloading, so stale cards
     * are not shown beside the new list.
     */
    private void refresh() {
        startPage = 1;
        cardAdapter.reset();
        cardAdapter.notifyDataSetChanged();

        loadBindCardList();
    }

    private void showBankPicker() {
        // Does nothing until SupportBankList has succeeded, because both name lists are still null
        // before then.
        if (debitBankNames == null || creditBankNames == null) {
            return;
        }
        ArrayList<String> cancheshilist;
        if (cardTypeIndex == 1) {
            cancheshilist = debitBankNames;
        } else {
            cancheshilist = creditBankNames;
        }
        final cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(_mActivity, cancheshilist);
        picker.setOffset(2);
        picker.setSelectedIndex(0);
        picker.setTextSize(14);
        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String selected) {
                bankName = selected;
                mTvBankName.setText(selected);
                // Looks up the code by the picked position in the BankBean list that matches the
                // current card type; a value other than 1 or 2 leaves bankCode unchanged.
                switch (cardTypeIndex) {
                    case 1:
                        bankCode = debitBanks.get(position).getBankCode();
                        break;
                    case 2:
                        bankCode = creditBanks.get(position).getBankCode();
                        break;
                }
            }
        });
        picker.show();
    }

    private void showCardTypePicker() {
        final cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(_mActivity, cardTypeNames);
        picker.setOffset(2);
        picker.setSelectedIndex(0);
        picker.setTextSize(14);
        picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String selected) {
                // Maps position 0 to 1 (debit) and 1 to 2 (credit), then resets the bank to the
                // first one of the new type, so the type and bank never disagree.
                cardTypeIndex = position + 1;
                mEibankcard.setText(selected);
                updateDefaultBank();
            }
        });
        picker.show();
    }

    /**
     * Sends no parameters; the answer arrives in onSuccess under "SupportBankList".
     */
    private void loadSupportBankList() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        localStore.getSupportBankList(null, null);
    }

    /**
     * Unbinds the card at selectedCardIndex, so onCardDelete must set that index first. The
     * TreeMap keeps keys sorted, and the sign is computed over the fields before "sign" itself is
     * added; each value is then passed on separately. The result arrives as "DeleteBindCard".
     */
    private void deleteBindCard() {
        showToast("请稍等");
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> stringStringTreeMap = new TreeMap<>();
        stringStringTreeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        stringStringTreeMap.put("userType", "1");
        stringStringTreeMap.put("bankCardNo", cardAdapter.getItem(selectedCardIndex).getCardNo());
        stringStringTreeMap.put("sign", AppHelper.getSign(stringStringTreeMap));
        localStore.deleteBindCard(stringStringTreeMap.get("userId"), stringStringTreeMap.get("userType"), stringStringTreeMap.get("bankCardNo"), stringStringTreeMap.get("sign"));
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as the callback target, so onSuccess and onFailure receive
        // results.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    /**
     * Hides the card list and shows the add-card form; handleBackPressed and
     * onBindSuccessConfirmed switch back.
     */
    private void showAddCardForm() {
        mLlMyBankCard.setVisibility(View.GONE);
        mLlNewAddBankCard.setVisibility(View.VISIBLE);
        header_title.setText("添加银行卡");
    }

    @Override
    public Boolean handleBackPressed() {
        // While the form is visible, Back returns to the list pane and returns false instead of
        // reaching super.
        if (mLlNewAddBankCard.getVisibility() == View.VISIBLE) {
            mLlMyBankCard.setVisibility(View.VISIBLE);
            mLlNewAddBankCard.setVisibility(View.GONE);
            header_title.setText("我的银行卡");
            return false;
        }
        return super.handleBackPressed();
    }

    /**
     * Checks run in order, and the first failing one shows a toast and stops: holder name, mobile
     * format, non-empty card number of at least 16 characters, card type text, then bank name.
     */
    private void bindCard() {
        if (TextUtils.isEmpty(mEtPerson.getText().toString().trim())) {
            Toasty.info(appContext, "持卡人姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppHelper.isMobile(mEmobile.getText().toString().trim())) {
            Toasty.info(appContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mEibankcardnum.getText().toString().trim())) {
            Toasty.info(appContext, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEibankcardnum.getText().toString().length() < 16) {
            Toasty.info(appContext, "卡号最小16位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mEibankcard.getText().toString().trim())) {
            Toasty.info(appContext, "卡类型不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mTvBankName.getText().toString().trim())) {
            Toasty.info(appContext, "银行名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        showToast("请等待");
        localStore.initService(AppConfig.BASE_URL, false);
        // The sign covers all seven fields placed in the sorted map before "sign" is added. The
        // result comes back as "bindCard".
        TreeMap<String, String> stringStringTreeMap = new TreeMap<>();
        stringStringTreeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        stringStringTreeMap.put("userType", "1");
        stringStringTreeMap.put("bankCardNo", mEibankcardnum.getText().toString().trim());
        stringStringTreeMap.put("cardType", cardTypeIndex + "");
        stringStringTreeMap.put("bankName", bankName);
        stringStringTreeMap.put("bankCode", bankCode);
        stringStringTreeMap.put("mobile", mEmobile.getText().toString().trim());
        stringStringTreeMap.put("sign", AppHelper.getSign(stringStringTreeMap));
        localStore.bindCard(stringStringTreeMap.get("userId"), stringStringTreeMap.get("userType"), stringStringTreeMap.get("bankCardNo"), stringStringTreeMap.get("cardType"), stringStringTreeMap.get("bankName"), stringStringTreeMap.get("bankCode"), stringStringTreeMap.get("mobile"), stringStringTreeMap.get("sign"));

    }

    /**
     * Asks for the user's bound cards, signed the same way. It runs on first load, load-more,
     * refresh, and after a successful bind or unbind; the answer arrives as "GetBindCardList".
     */
    private void loadBindCardList() {
        localStore.initService(AppConfig.BASE_URL, false);
        TreeMap<String, String> stringStringTreeMap = new TreeMap<>();
        stringStringTreeMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        stringStringTreeMap.put("userType", "1");
        stringStringTreeMap.put("sign", AppHelper.getSign(stringStringTreeMap));
        localStore.getBindCardList(stringStringTreeMap.get("userId"), stringStringTreeMap.get("userType"), stringStringTreeMap.get("sign"));
    }


    @Override
    public void onCardDelete(int position) {
        selectedCardIndex = position;
        deleteBindCard();
    }

    @Override
    public void onSuccess(String api_type, String s) {
        // Runs for every api_type: it hides the loading indicator and stops the refresh spinner
        // before the type-specific handling.
        hideLoading();
        refreshscrollview.setRefreshing(false);

        if (api_type.equals("SupportBankList")) {
            // Sorts banks into debit and credit lists where the flag equals "1"; a bank supporting
            // both appears in both. A null or empty response keeps any earlier lists.
            List<BankBean> banks = JSON.parseArray(s, BankBean.class);
            if (banks != null && banks.size() > 0) {
                debitBankNames = new ArrayList<>();
                creditBankNames = new ArrayList<>();
                debitBanks = new ArrayList<>();
                creditBanks = new ArrayList<>();
                for (BankBean bankBean : banks) {
                    if (bankBean.getIsSupportDebitCard().equals("1")) {
                        debitBankNames.add(bankBean.getBankName());
                        debitBanks.add(bankBean);
                    }
                    if (bankBean.getIsSupportCreditCard().equals("1")) {
                        creditBankNames.add(bankBean.getBankName());
                        creditBanks.add(bankBean);
                    }
                }
                updateDefaultBank();

                KLog.a("SupportBankList=========" + debitBankNames.size() + "arr4--" + creditBankNames.size());
            }

        }

        // Shows the server message, reloads the list, and opens a dialog; confirming the dialog
        // clears the form and returns to the list.
        if (api_type.equals("bindCard")) {
            ToastUtil.showToast(appContext, s);
            cardAdapter.reset();
            loadBindCardList();
            new MaterialDialog.Builder(_mActivity).title("提示").content("添加银行卡成功！").positiveText(R.string.bga_pp_confirm).canceledOnTouchOutside(true).onPositive((dialog, which) -> onBindSuccessConfirmed(dialog, which)).show();

        }

        if (api_type.equals("GetBindCardList")) {
            // An empty payload returns early and leaves the adapter's current contents in place.
            if (!AppHelper.isNotEmpty(s)) {
                return;
            }
            refreshscrollview.setRefreshing(false);

            List<BankCardBean> banks = JSON.parseArray(s, BankCardBean.class);
            // Replaces the adapter data with the parsed cards.
            cardAdapter.setNewData(banks);
        }

        if (api_type.equals("DeleteBindCard")) {
            Toasty.success(appContext, "解绑成功", Toast.LENGTH_SHORT).show();

            // Clears the pending index and the adapter before reloading, so positions from the old
            // list are not reused.
            selectedCardIndex = -1;
            cardAdapter.reset();
            cardAdapter.notifyDataSetChanged();
            loadBindCardList();
        }

    }

    private void onBindSuccessConfirmed(MaterialDialog dialog, DialogAction which) {
        // Returns to the list pane and clears the form's authentication, card number, card type
        // and bank fields.
        mLlMyBankCard.setVisibility(View.VISIBLE);
        mLlNewAddBankCard.setVisibility(View.GONE);
        header_title.setText("我的银行卡");
        et_authentication.setText("");
        mEibankcardnum.setText("");
        mEibankcard.setText("");
        mTvBankName.setText("");
    }

    /**
     * Selects the first bank of the current card type. If that list is null or empty, the earlier
     * bankName, bankCode and label stay as they were.
     */
    private void updateDefaultBank() {
        if (cardTypeIndex == 1) {
            if (debitBanks != null && debitBanks.size() > 0) {
                bankName = debitBanks.get(0).getBankName();
                bankCode = debitBanks.get(0).getBankCode();
                mTvBankName.setText(bankName);
            }
        } else {
            if (creditBanks != null && creditBanks.size() > 0) {
                bankName = creditBanks.get(0).getBankName();
                bankCode = creditBanks.get(0).getBankCode();
                mTvBankName.setText(bankName);
            }
        }
    }


    @Override
    public void onFailure(String api_type, JSONObject s) {
        hideLoading();
        if (api_type.equals("SupportBankList")) {
            Toasty.error(appContext, s.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (api_type.equals("bindCard")) {
            Toasty.error(appContext, s.getString("resultMsg"), Toast.LENGTH_SHORT).show();


        }
        if (api_type.equals("DeleteBindCard")) {
            Toasty.error(appContext, s.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
        if (api_type.equals("GetBindCardList")) {
            refreshscrollview.setRefreshing(false);
            Toasty.error(appContext, s.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }
    }
}
