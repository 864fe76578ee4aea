/*
 * Handles the result of a WeChat sign-in request. It exchanges the returned code for an access
 * token and the user's profile, then logs in with that WeChat identity or binds it to an app
 * account, asking for a phone number and SMS code when the account has none. Control runs onResp →
 * requestAccessToken → requestUserInfo → bindWeixin. Server replies come back through onSuccess
 * and onFailure, keyed by a request mark string, and chain into fetchUserInfo and resolveUserInfo.
 * AppConfig.wxBindState chooses between the login path (101) and the bind-to-current-user path
 * (201). The fields hold state between these asynchronous steps; once the user is resolved, it is
 * stored in UserManager and MainActivity opens.
 */
package com.ralrinix.sharedparking.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.MainActivity;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.TCWApplication;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.bean.UserBean;
import com.ralrinix.sharedparking.network.NetworkManager;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.socks.library.KLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.obnolix.librarythird.utils.LoadingDialog;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Receives NetworkManager replies as a ResultCallback and WeChat SDK results as an
 * IWXAPIEventHandler.
 */
public class WXEntryActivity extends Activity implements ResultCallback, IWXAPIEventHandler {
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    
    @BindView(R.id.register_user_et)
    EditText register_user_et;
    
    @BindView(R.id.register_code_et)
    EditText register_code_et;
    
    @BindView(R.id.register_invite_et)
    EditText register_invite_et;
    
    @BindView(R.id.register_step1_btn)
    Button register_step1_btn;
    
    @BindView(R.id.register_code_again)
    TextView register_code_again;
    
    @BindView(R.id.wx_invite_lay)
    LinearLayout wx_invite_lay;
    @BindView(R.id.wx_bind_lay)
    LinearLayout wx_bind_lay;
    @BindView(R.id.wx_bg_lay)
    RelativeLayout wx_bg_lay;
    
    
    /**
     * Opened on the "cookie" preferences file; only saveUserId writes to it.
     */
    SharedPreferences prefs;
    protected final String prefsName="cookie";
    private Bundle extras;
    /**
     * Set from the QueryUserInfoByAccount reply, from the fetched bean (state 101), from the
     * logged-in user (state 201) or from the QueryLoginWeixin reply. It is sent as "userId" by the
     * bind and fetch requests.
     */
    private String userId ;
    
    
    /**
     * The four profile fields are filled by requestUserInfo from the WeChat userinfo reply and are
     * sent by bindWeixin and bindExistingAccount.
     */
    private String openId ;
    private String unionId ;
    private String nickName ;
    private String headImgUrl ;
    /**
     * Comes from the phone lookup reply, or is forced to "-1" when that lookup fails;
     * checkBindStatus branches on "2", "0" and "-1".
     */
    private String bandType ;
    
    private ImmersionBar immersionBar;
    private Disposable timerDisposable;
    /**
     * Set true once a bind request succeeds, so the next userInfo reply skips the bind checks in
     * resolveUserInfo and goes straight to saving the user.
     */
    private boolean bindDone = false ;
    private ScheduledExecutorService scheduler;
    
    /**
     * Id of the SMS code the server sent, taken from the "code" reply; submitVerifyCode refuses to
     * run while it is null.
     */
    private String msgId;
    
    NetworkManager userApi;
    AppHelper helper ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        ButterKnife.bind(this);
        initServices();
        initViews();
    }
    
    private void initServices() {
        // 设置线程池
        scheduler = Executors.newSingleThreadScheduledExecutor();
        userApi = NetworkManager.getInstance(this);
        helper = AppHelper.getInstance();
        prefs = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Registers this activity as the callback, so every request below reports back through
        // onSuccess and onFailure.
        userApi.attachView(this);
        userApi.initService(AppConfig.BASE_URL,false);
        
        // 透明状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar()
                .statusBarDarkFont(true,0.2f)
                .init();
        // Hands the launching intent to the SDK, which calls onReq or onResp. It runs after
        // userApi and helper are set because onResp can chain into requests that use them.
        TCWApplication.wxApi.handleIntent(getIntent(), this);
    }
    
    private void initViews() {
        header_title.setText("微信绑定");
        header_title.setVisibility(View.VISIBLE);
        
        // throttleFirst lets one tap through per 500 ms window; for example, two taps 200 ms apart
        // trigger only one call.
        RxView.clicks(register_code_again).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onGetCodeClicked(o));
        RxView.clicks(header_btn_lay).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onCloseClicked(o));
        RxView.clicks(register_step1_btn).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(o -> onNextClicked(o));
        
        register_user_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The lookup fires whenever the trimmed text is exactly 11 characters long. Typing
                // the 11th digit queries at once, and editing a digit at length 11 queries again;
                // a 10- or 12-character entry never queries.
                if (charSequence.toString().trim().length()==11){
                    if (helper.isMobile(charSequence.toString().trim())){
                        queryBindPhone();
                    }else {
                        Toasty.info(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        // Selecting the whole entry lets the next keystrokes replace the rejected
                        // number.
                        register_user_et.selectAll();
                    }
                }
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
            
            }
        });
    }
    
    
    private void onNextClicked(Object o) throws Exception {
        checkBindStatus();
    }
    
    private void onCloseClicked(Object o) throws Exception {
        finish();
    }
    
    private void onGetCodeClicked(Object o) throws Exception {
        requestVerifyCode();
    }
    
    /**
     * Acts on the phone lookup result. "2" means the number already has WeChat bound, so the
     * request is refused. "0" binds WeChat to the found userId. "-1", set when the lookup fails,
     * submits the SMS code instead. Any other value does nothing.
     */
    private void checkBindStatus() {
        if (TextUtils.isEmpty(bandType)){
            Toasty.info(getApplicationContext(), "无法查询用户信息", Toast.LENGTH_SHORT).show();
            return;
        }
        
        KLog.a("BindAccountOrPhone"+ bandType);
        if (bandType.equals("2")){
            //手机号已经绑定微信
            Toasty.info(getApplicationContext(), "该手机号已绑定微信", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (bandType.equals("0")){
            bindExistingAccount();
        }
        
        if (bandType.equals("-1")){
            submitVerifyCode();
        }
    }
    
    /**
     * Finishes this screen and the login activity, if one is registered with the application, then
     * opens MainActivity with fromLogin set to true.
     */
    private void goToMain() {
        AppConfig.token = "false";
        finish();
        if (TCWApplication.getInstance().getLoginActivity()!=null){
            TCWApplication.getInstance().getLoginActivity().finish();
        }
        
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fromLogin",true);
        startActivity(intent);
    }
    
    /**
     * Checks the network, then the phone number, before disabling the resend button. A "code"
     * failure re-enables the button; a "code" success starts the countdown.
     */
    private void requestVerifyCode() {
        // 检测网络状态
        if (!helper.isNetworkAvailable(this)) {
            Toasty.info(getApplicationContext(), "没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (!helper.isMobile(register_user_et.getText().toString().trim())) {
            Toasty.info(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        
        register_code_again.setEnabled(false);
        showLoading("获取验证码中");
        
        // TreeMap gives getSign the parameters in sorted key order. "sign" is put only after
        // getSign runs, so it is not part of its own input.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("account", register_user_et.getText().toString().trim());
        map.put("msgType", "" + AppConfig.messageType);
        map.put("sign", helper.getSign(map));
        userApi.initService(AppConfig.BASE_URL,false);
        // The reply arrives under the mark "code".
        userApi.verifyCode(map.get("account"),
                map.get("msgType"), map.get("sign"));
    }
    
    /**
     * The reply, marked "QueryUserInfoByAccount", sets bandType and userId; a failure sets
     * bandType to "-1".
     */
    private void queryBindPhone() {
        this.showLoading("请稍等");
        userApi.initService(AppConfig.BASE_URL,false);
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("account", register_user_et.getText().toString().trim());
        map.put("sign", helper.getSign(map));
        userApi.queryUserInfoByAccount(map.get("account"), map.get("sign"));
    }
    
    /**
     * Logs in with the WeChat identity; the reply arrives under "QueryLoginWeixin".
     */
    private void bindWeixin() {
        this.showLoading("请稍等");
        userApi.initService(AppConfig.BASE_URL,false);
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("band_id", openId);
        map.put("band_unionid", unionId);
        map.put("nick_name", nickName);
        map.put("user_photo", headImgUrl);
        // The registration id is added only when it is non-null and non-empty; otherwise map.get
        // returns null and null is passed on.
        if (JPushInterface.getRegistrationID(getApplicationContext())!=null&&!JPushInterface.getRegistrationID(getApplicationContext()).equals("")){
            map.put("registration_id", JPushInterface.getRegistrationID(getApplicationContext()));
        }
        
        map.put("sign", helper.getSign(map));
        userApi.queryLoginWeixin(map.get("band_id"), map.get("band_unionid"), map.get("nick_name"), map.get("user_photo"), map.get("registration_id"),map.get("sign"));
    }
    
    /**
     * The checks run in order: network, code text, msgId, phone number. The first one that fails
     * shows a toast and returns. On success, the "QueryBindPhoneWeixin" reply sets bindDone and
     * fetches the user.
     */
    private void submitVerifyCode() {
        // 检测网络状态
        if (!helper.isNetworkAvailable(this)) {
            Toasty.info(getApplicationContext(), "没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (register_code_et.getText().toString().trim().equals("")) {
            Toasty.info(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (msgId == null) {
            Toasty.info(getApplicationContext(), "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (!helper.isMobile(register_user_et.getText().toString().trim())) {
            Toasty.info(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        
        this.showLoading("请稍等");
        userApi.initService(AppConfig.BASE_URL,false);
        TreeMap<String, String> map = new TreeMap<String, String>();
        
        map.put("userId", userId);
        map.put("account", register_user_et.getText().toString().trim());
        map.put("msgId", msgId);
        map.put("msgCode", register_code_et.getText().toString().trim());
        map.put("sign", helper.getSign(map));
        userApi.queryBindPhoneWeixin(map.get("userId"), map.get("account"),
                map.get("msgId"), map.get("msgCode"),  map.get("sign"));
    }
    
    /**
     * Links the WeChat identity to userId. The "QueryBindWeixin" reply fetches the user in state
     * 101; in state 201 it sets the state to 200 and finishes.
     */
    private void bindExistingAccount() {
        this.showLoading("请稍等");
        userApi.initService(AppConfig.BASE_URL,false);
        TreeMap<String, String> map = new TreeMap<String, String>();
        
        map.put("userId", userId);
        map.put("band_id", openId);
        map.put("band_unionid", unionId);
        map.put("nick_name", nickName);
        map.put("user_photo", headImgUrl);
        map.put("sign", helper.getSign(map));
        userApi.queryBindWeixin(map.get("userId"), map.get("band_id"), map.get("band_unionid"), map.get("nick_name"), map.get("user_photo"), map.get("sign"));
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * The reply arrives under "userInfo" and is passed to resolveUserInfo.
     */
    private void fetchUserInfo(String user_id) {
        this.showLoading("正在获取用户信息");
        userApi.initService(AppConfig.BASE_URL,false);
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("userId", user_id);
        map.put("sign", helper.getSign(map));
        userApi.getUserInfo(map.get("userId"), map.get("sign"));
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 从单例中删除数据
        if (UserManager.getInstance().getUser()==null){
            UserManager.getInstance().userInfo.put("user_id",null);
        }
        // 移除定时器
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        
        if (this.immersionBar != null) {
            ImmersionBar.with(this).destroy();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Gives a reused instance's new intent to the SDK handler.
        TCWApplication.wxApi.handleIntent(intent, this);
    }
    
    @Override
    public void onReq(BaseReq baseReq) {
        KLog.a("result" + baseReq.getType() + "--");
        switch (baseReq.getType()) {
            default:
                break;
        }
    }
    
    @Override
    public void onResp(BaseResp baseResp) {
        // Builds the auth response from this activity's intent extras rather than from the
        // baseResp argument.
        extras = getIntent().getExtras();
        SendAuth.Resp authResp = new SendAuth.Resp(extras);
        KLog.a("result" + "--errCode-" + authResp.errCode);
        // Only ERR_OK with a code continues to the token exchange. Every other error code resets
        // wxBindState to 0 and closes the screen.
        switch (authResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // An OK result without a code closes the screen and leaves wxBindState unchanged.
                if (authResp.code==null){
                    finish();
                    return;
                }
                requestAccessToken(authResp.code);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                AppConfig.wxBindState = 0 ;
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                AppConfig.wxBindState = 0 ;
                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                AppConfig.wxBindState = 0 ;
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                AppConfig.wxBindState = 0 ;
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                AppConfig.wxBindState = 0 ;
                finish();
                break;
            default:
                AppConfig.wxBindState = 0 ;
                finish();
                break;
        }
    }
    
    protected void showLoading(String message) {
        LoadingDialog.createDialog(this, message, false, null);
    }
    
    protected void hideLoading() {
        LoadingDialog.closeDialog();
    }
    
    /**
     * A GET to the WeChat OAuth endpoint trades the one-time code, together with the configured
     * app id and secret, for an access token and openid, which then go to requestUserInfo. An
     * error or cancellation closes the screen.
     */
    private void requestAccessToken(String requestCode) {
        this.showLoading("请稍等");
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/oauth2/access_token");
        params.addParameter("appid", AppConfig.appId);
        params.addParameter("secret", AppConfig.appSecret);
        params.addParameter("code", requestCode);
        params.addParameter("grant_type", "authorization_code");
        
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                KLog.a("onSuccess-");
                hideLoading();
                String token = JSON.parseObject(result).getString("access_token");
                String openid = JSON.parseObject(result).getString("openid");
                requestUserInfo(token, openid);
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                finish();
                hideLoading();
            }
            
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                finish();
                hideLoading();
            }
            
            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }
    
    /**
     * A GET to the WeChat userinfo endpoint; on success, the four profile fields are stored and
     * bindWeixin sends them to the server.
     */
    private void requestUserInfo(String accessToken, String openID) {
        this.showLoading("请稍等");
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/userinfo");
        params.addParameter("access_token", accessToken);
        params.addParameter("openid", openID);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                KLog.a("onSuccess-" + result);
                hideLoading();
                headImgUrl = JSON.parseObject(result).getString("headimgurl");
                nickName = JSON.parseObject(result).getString("nickname");
                openId = JSON.parseObject(result).getString("openid");
                unionId = JSON.parseObject(result).getString("unionid");
                bindWeixin();
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                finish();
                hideLoading();
            }
            
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                finish();
                hideLoading();
            }
            
            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }
    
    /**
     * interval emits 0, 1, 2, … once per second, and take(61) keeps the values 0 through 60. The
     * map turns them into 60 down to 0, so "60" shows immediately and "0" shows at 60 s, after
     * which completion resets the button.
     */
    private void startCountdown() {
        Disposable disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61)
                .map(aLong -> 60 - aLong.intValue())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> onCountdownFinished())
                .subscribe(integer -> this.onCountdownTick(integer));
        
        // Any earlier countdown is disposed, so two timers never write to the same button.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = disposable;
    }
    
    private void onCountdownFinished() throws Exception {
        resetCodeButton();
    }
    
    private void onCountdownTick(Integer integer) throws Exception {
        showCountdownText(integer);
    }
    
    private void resetCodeButton(){
        register_code_again.setEnabled(true);
        register_code_again.setText("重新发送");
    }
    
    /**
     * Pads single digits with a leading zero: 9 shows as "09秒后重新发送", while 60 shows as "60秒后重新发送".
     */
    private void showCountdownText(int time) {
        if (time >= 10) {
            register_code_again.setText(time + "秒后重新发送");
        } else {
            register_code_again.setText("0" + time + "秒后重新发送");
        }
    }
    
    /**
     * Before any bind succeeds: state 201 binds WeChat to the logged-in user if the fetched
     * account is empty, and otherwise reports that this WeChat is bound to another account and
     * closes. State 101 with an empty account shows the phone-binding form and stops. Every other
     * case falls through to storing the user and opening MainActivity.
     */
    private void resolveUserInfo(UserBean bean) {
        if (!bindDone){
            KLog.a("ResolveUserInfo " + bean.getBandType());
            
            if (AppConfig.wxBindState==201){
                if (TextUtils.isEmpty(bean.getAccount())){
                    userId = UserManager.getInstance().getUser().getId();
                    bindExistingAccount();
                }else {
                    Toasty.info(getApplicationContext(), "此微信已经绑定其他账号", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
            
            if (AppConfig.wxBindState==101){
                if (TextUtils.isEmpty(bean.getAccount())){
                    Toasty.info(getApplicationContext(), "请绑定手机号码", Toast.LENGTH_SHORT).show();
                    userId = bean.getId();
                    wx_bind_lay.setVisibility(View.VISIBLE);
                    wx_bg_lay.setVisibility(View.GONE);
                    register_user_et.selectAll();
                    register_user_et.setFocusable(true);
                    register_user_et.setFocusableInTouchMode(true);
                    register_user_et.requestFocus();
                    
                    // Asks for the soft keyboard 500 ms later, on the Timer's own thread, after
                    // focus has been requested.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(register_user_et, 0);
                        }
                    }, 500);
                    
                    return;
                }else {// 已经有账号的话 去登录
                    KLog.a("ResolveUserInfo-has been bind");
                }
            }
        }
        // 保存用户数据
        UserManager.getInstance().setUser(bean);
        JPushInterface.init(TCWApplication.getInstance()); //开启极光推送服务
        goToMain();
    }
    
    /**
     * Copies user_id from UserManager.userInfo into the preferences; apply writes asynchronously.
     */
    private void saveUserId(){
        prefs.edit().putString("user_id", UserManager.getInstance().userInfo.get("user_id")).apply();
    }
    
    
    /**
     * Dispatches on the request mark after closing the loading dialog; each mark matches at most
     * one branch.
     */
    @Override
    public void onSuccess(String requestMark, String result) {
        hideLoading();
        
        if (requestMark.equals("code")) {
            msgId = JSON.parseObject(result).getString("id");
            // 开启倒计时
            startCountdown();
            register_code_again.setEnabled(false);
        }
        
        if (requestMark.equals("userInfo")) {
            resolveUserInfo(JSON.parseObject(result, UserBean.class));
        }
        
        if (requestMark.equals("QueryUserInfoByAccount")) {
            UserBean bean = JSON.parseObject(result,UserBean.class);
            this.bandType = bean.getBandType();
            this.userId = bean.getId();
        }
        
        if (requestMark.equals("QueryBindPhoneWeixin")) {
            // Must be set before fetchUserInfo so that resolveUserInfo skips the bind checks on
            // the reply.
            bindDone = true ;
            fetchUserInfo(userId);
        }
        
        if (requestMark.equals("QueryBindWeixin")) {
            if (AppConfig.wxBindState==101){
                bindDone = true ;
                fetchUserInfo(userId);
            }
    
            if (AppConfig.wxBindState==201){
                AppConfig.wxBindState = 200;
                finish();
            }
        }
        
        // The returned id is stored in both UserManager.userInfo and the preferences before the
        // full profile is fetched.
        if (requestMark.equals("QueryLoginWeixin")) {
            userId = JSON.parseObject(result).getString("id");
            UserManager.getInstance().userInfo.put("user_id", userId);
            saveUserId();
            KLog.a("user_id" + userId);
            fetchUserInfo(userId);
        }
    }
    
    @Override
    public void onFailure(String requestMark, JSONObject error) {
        hideLoading();
        
        if (requestMark.equals("code")) {
            register_code_again.setEnabled(true);
            Toasty.error(getApplicationContext(), error.getString("resultMsg"), Toast.LENGTH_LONG).show();
        }
        
        if (requestMark.equals("userInfo")) {
            Toasty.error(getApplicationContext(), error.getString("resultMsg"), Toast.LENGTH_LONG).show();
        }
        
        // A failed lookup is treated as "no account", which makes the Next button take the
        // SMS-code path.
        if (requestMark.equals("QueryUserInfoByAccount")) {
            bandType = "-1";
        }
        
        if (requestMark.equals("QueryBindPhoneWeixin")) {
            Toasty.error(getApplicationContext(), error.getString("resultMsg"), Toast.LENGTH_LONG).show();
        }
        
        if (requestMark.equals("QueryBindWeixin")) {
            Toasty.error(getApplicationContext(), error.getString("resultMsg"), Toast.LENGTH_LONG).show();
        }
        
        // A failed WeChat login closes the screen; the other failures only show the server's
        // resultMsg.
        if (requestMark.equals("QueryLoginWeixin")) {
            Toasty.error(getApplicationContext(), error.getString("resultMsg"), Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
