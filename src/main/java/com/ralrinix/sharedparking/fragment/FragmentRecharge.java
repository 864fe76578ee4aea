/*
 * Lets the user enter an amount and recharge their balance through Alipay or WeChat Pay. A
 * throttled button runs submitRecharge, which checks the network and the amount, maps the checked
 * radio button to payType (1 for WeChat, 0 for Alipay) and sends a signed payRecharge request
 * through localStore. The reply reaches onSuccess, where the reply's own payType picks a path. The
 * Alipay path runs on a worker thread and then a main-looper Handler that reads the status. The
 * WeChat path sends a PayReq through wxApi, and success arrives later as a CodeHolder event from
 * EventBus. Both paths end in onPaySuccess, and wxApi and the click handlers exist only once
 * afterEnterAnimation has run.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.event.CodeHolder;
import com.ralrinix.sharedparking.bean.BankCardBean;
import com.ralrinix.sharedparking.bean.wechatPayInfoBean;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.ralrinix.sharedparking.util.AppHelper;
import com.socks.library.KLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值
 */
public class FragmentRecharge extends BaseFragment implements ResultCallback {
    /**
     * Created in afterEnterAnimation with AppConfig.appId; sendWechatPayRequest uses it, so it
     * must be set before a WeChat reply is handled.
     */
    private IWXAPI wxApi;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_right_tv)
    TextView header_right_tv;
    @BindView(R.id.header_edit_lay)
    LinearLayout header_edit_lay;
    @BindView(R.id.bank_img)
    ImageView mBankImg;
    @BindView(R.id.bank_name)
    TextView mBankName;
    @BindView(R.id.card_no)
    TextView mCardNo;
    @BindView(R.id.re_bankcard)
    RelativeLayout mReBankcard;
    @BindView(R.id.tv)
    TextView mTv;
    @BindView(R.id.ed_balance)
    EditText mEdBalance;
    @BindView(R.id.tv_tax)
    TextView mTvTax;
    @BindView(R.id.llWalletRecharge)
    Button mLlWalletRecharge;
    @BindView(R.id.header_btn_lay)
    LinearLayout mHeaderBtnLay;
    @BindView(R.id.iv_wei_xin)
    ImageView mIvWeiXin;
    @BindView(R.id.rl_lin2)
    RelativeLayout mRlLin2;
    @BindView(R.id.zhi_fu_bao)
    ImageView mZhiFuBao;
    @BindView(R.id.rl_balance)
    RelativeLayout mRlBalance;
    @BindView(R.id.rb_wei_xin)
    RadioButton mRbWeiXin;
    @BindView(R.id.rb_zhi_fu_bao)
    RadioButton mRbZhiFuBao;
    @BindView(R.id.rl_group)
    RadioGroup mRlGroup;
    /**
     * Alipay order string taken from the last PayRecharge reply in onSuccess and read later on the
     * worker thread by payWithAlipay.
     */
    private String payStr;
    private wechatPayInfoBean wechatPayInfo;
    /**
     * Set by submitRecharge just before each request, 1 for the WeChat radio button and 0 for the
     * Alipay one, and sent as the payType parameter.
     */
    private int payType;
    /**
     * Created lazily by getPayHandler on the main looper; null until the first Alipay result is
     * posted.
     */
    Handler payHandler;

    List<BankCardBean> bankCards = new ArrayList<>();

    /**
     * data is not put into the arguments, so the fragment always starts with an empty Bundle.
     */
    public static FragmentRecharge newInstance(String data) {
        Bundle args = new Bundle();
        FragmentRecharge fragment = new FragmentRecharge();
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

        // Binds the @BindView fields to views under rootView after super.onCreateView; every view
        // field above is null until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Attaches this fragment to localStore; as a ResultCallback its onSuccess and onFailure
        // receive the PayRecharge reply.
        localStore.attachView(FragmentRecharge.this);
        localStore.initService(AppConfig.BASE_URL, false);
        // Paired with unregister in onDestroy; without this registration onEventMainThread never
        // receives CodeHolder events, so WeChat payments would never reach onPaySuccess.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // throttleFirst lets the first click through and drops further clicks for 500 ms, so a
        // double tap cannot send two recharge requests.
        RxView.clicks(mHeaderBtnLay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onBackClicked(o));
        RxView.clicks(mLlWalletRecharge).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onRechargeClicked(o));
        header_title.setText("充值");
        header_title.setVisibility(View.VISIBLE);
        wxApi = WXAPIFactory.createWXAPI(appContext, AppConfig.appId);
        mEdBalance.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps at most two decimals. For "12.345" indexOf is 2 and 6 - 1 - 2 = 3 > 2, so
                // subSequence(0, 5) leaves "12.34". setText fires this watcher again on the
                // shortened text, which then passes unchanged.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString()
                                .subSequence(0,
                                        charSequence.toString().indexOf(".") + 2 + 1);
                        mEdBalance.setText(charSequence);
                        mEdBalance.setSelection(charSequence.length());
                    }
                }
                // Only a text that is exactly "." matches; it becomes "0." with the cursor after
                // the dot.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    mEdBalance.setText(charSequence);
                    mEdBalance.setSelection(2);
                }

                // A leading zero may be followed only by a dot. "05" is cut back to "0" with the
                // cursor at its end, while "0.5" is kept.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        mEdBalance.setText(charSequence.subSequence(0, 1));
                        mEdBalance.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEdBalance.selectAll();// 设置需要获取焦点的edittext里文本全部被选择(如果有文字的话)
        //setFocusableInTouchMode方法的作用是设置view是否能够在触摸模式下获取焦点
        mEdBalance.setFocusable(true);// 设置edittext可获取焦点
        mEdBalance.setFocusableInTouchMode(true);// 设置edittext可触屏模式下获取焦点
        mEdBalance.requestFocus();// 对需要获取焦点的edittext调用获取焦点的方法
        // The keyboard is shown after 500 ms on the Timer's own thread; cancelling inside run ends
        // the Timer after its single task.
        final Timer keyboardTimer = new Timer();
        keyboardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEdBalance, 0);
                keyboardTimer.cancel();
            }
        }, 500);

    }

    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    /**
     * 充值
     */
    private void onRechargeClicked(Object o) throws Exception {
        submitRecharge();
    }

    /**
     * Stops with a toast when there is no network or the trimmed amount is empty; if neither radio
     * button is checked, nothing is sent.
     */
    private void submitRecharge() {
        if (!AppHelper.isNetworkAvailable(appContext)) {
            Toasty.warning(appContext, "没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEdBalance.getText().toString().trim().equals("")) {
            Toasty.info(appContext, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }

        int radioButtonId = mRlGroup.getCheckedRadioButtonId();

        if (radioButtonId == R.id.rb_wei_xin) {
            payType = 1;
            requestWechatPay();
        } else if (radioButtonId == R.id.rb_zhi_fu_bao) {
            payType = 0;
            requestWechatPay();
        }
    }

    /**
     * The same request serves both payment types, which differ only in payType. The TreeMap keeps
     * keys sorted (moneyNum, payType, tradeType, userId) when AppHelper.getSign reads them. sign
     * is added afterwards, so it does not cover itself.
     */
    private void requestWechatPay() {
        showToast("请稍等");

        TreeMap<String, String> param = new TreeMap<>();
        param.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        // The amount goes out as the trimmed text, e.g. "12.34", in the two-decimal form the text
        // watcher enforces.
        param.put("moneyNum", mEdBalance.getText().toString().trim() + "");
        param.put("payType", payType + "");
        param.put("tradeType", "APP");
        String sign = AppHelper.getSign(param);
        param.put("sign", sign);

        localStore.initService(AppConfig.BASE_URL, false);
        localStore.payRecharge(param.get("userId"), param.get("moneyNum"), param.get("payType"), param.get("tradeType"), param.get("sign"));
    }

    /**
     * 根据返回的支付方式发起支付宝或微信支付
     */
    @Override
    public void onSuccess(String typy, String result) {
        // Loading is hidden for every reply type, but only "PayRecharge" is handled further.
        hideLoading();
        if (typy.equals("PayRecharge")) {
            KLog.a("payStr======" + result);
            // The server's payType decides the flow, not the radio button. "0" takes payStr for
            // Alipay, and "1" maps the whole reply onto wechatPayInfoBean for WeChat. Any other
            // value does nothing.
            String ptype = JSON.parseObject(result).getString("payType");
            if (ptype.equals("0")) {
                payStr = JSON.parseObject(result).getString("payStr");
                startAlipayPay();
            } else if (ptype.equals("1")) {
                wechatPayInfo = JSON.parseObject(result, wechatPayInfoBean.class);
                sendWechatPayRequest();
            }
        }
    }

    /**
     * Copies the prepay fields from the bean's data into a PayReq; packageValue is the fixed
     * "Sign=WXPay" string used for WeChat app payment, and sendReq hands the request to the WeChat
     * app.
     */
    private void sendWechatPayRequest() {
        PayReq request = new PayReq();
        request.appId = AppConfig.appId;
        request.nonceStr = wechatPayInfo.getData().getNoncestr();
        request.partnerId = wechatPayInfo.getData().getPartnerid();
        request.packageValue = "Sign=WXPay";
        request.prepayId = wechatPayInfo.getData().getPrepayid();
        request.timeStamp = wechatPayInfo.getData().getTimestamp();
        request.sign = wechatPayInfo.getData().getSign();
        wxApi.sendReq(request);
    }

    /**
     * Only PayRecharge failures are shown, with the text from the reply's resultMsg field.
     */
    @Override
    public void onFailure(String typy, JSONObject result) {
        if (typy.equals("PayRecharge")) {
            Toasty.error(appContext, result.getString("resultMsg"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread instead of the
     * UI thread.
     */
    private void startAlipayPay() {
        new Thread(() -> payWithAlipay()).start();
    }

    private void payWithAlipay() {
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(payStr, true);

        // The raw result string travels in msg.obj to the main-looper handler, which reads the
        // status and touches the UI.
        Message msg = getPayHandler().obtainMessage();
        msg.obj = result;
        getPayHandler().sendMessage(msg);
    }

    private Handler getPayHandler() {
        if (payHandler == null) {
            // Built on the main looper so handleMessage can show toasts and leave the screen; the
            // status read through AlipayResult picks the outcome.
            payHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 6001 shows a cancel toast and 8000 a "still being confirmed" toast.
                        // Neither closes the screen, and any other non-9000 status is reported as
                        // a failure.
                        Toasty.info(appContext, "支付取消", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toasty.warning(appContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toasty.warning(appContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }

            };
        }
        return payHandler;
    }

    /**
     * Shared end of both payment paths: shows success, sets result code 100 with no data, then
     * leaves through the activity's back handling.
     */
    private void onPaySuccess() {
        Toasty.success(appContext, "支付成功", Toast.LENGTH_SHORT).show();
        setFragmentResult(100, null);
        _mActivity.onBackPressed();
    }

    /**
     * Delivered on the main thread; only code 0 counts as a finished payment, and other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeHolder event) {
        if (event.getCode() == 0) {
            onPaySuccess();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge;
    }
}
