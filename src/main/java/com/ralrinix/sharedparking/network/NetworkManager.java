/*
 * Sends each remote API request asynchronously and hands the reply, reduced to a success string or
 * an error JSON, to one attached view. initService must run first to build apiService from a base
 * URL. Each request method then calls one ApiService endpoint on the io scheduler and swaps any
 * stream error for a local error body. The body is delivered on the Android main thread to a small
 * handler that passes it to dispatchResult with a fixed action key. dispatchResult checks the JSON
 * resultCode and calls onSuccess or onFailure on whichever view attachView last stored, and drops
 * the reply once clearView or destroy has detached it.
 */
package com.ralrinix.sharedparking.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ralrinix.sharedparking.api.ApiService;
import com.ralrinix.sharedparking.callback.ApiView;
import com.ralrinix.sharedparking.callback.ResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wraps each ApiService call and delivers its outcome to one attached view through
 * ResultCallback: onSuccess(action, String) on success, onFailure(action, JSONObject) with
 * resultCode and resultMsg on any failure.
 */
public class NetworkManager {
    private static NetworkManager instance;
    private android.content.Context appContext;
    /**
     * Held weakly so that the manager does not keep an Activity or Fragment from being
     * garbage-collected. It is null before attachView and after clearView, and dispatchResult
     * drops every reply while it is null or its referent has been collected.
     */
    private Reference<ApiView> viewRef;
    /**
     * Set only by initService and null until that succeeds. Every request method dereferences it
     * directly, so initService must have run successfully on this same object before any request
     * is made.
     */
    private ApiService apiService;
    /**
     * Built once per manager when the field is initialised, with 60-second connect, write and read
     * timeouts. initService installs it only when customHttpClient is true; otherwise Retrofit
     * builds its own default client.
     */
    OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .build();

    /**
     * Private, so objects come only from getInstance; the constructor does nothing but store the
     * context.
     */
    private NetworkManager(android.content.Context context) { appContext = context; }

    /**
     * Replaces any earlier view, so only the latest screen receives results, including replies to
     * requests started before the switch. The cast throws ClassCastException if the Activity does
     * not implement ApiView, and dispatchResult later casts the same object to ResultCallback as
     * well.
     */
    public void attachView(Activity activity) {
        this.viewRef = new WeakReference<>((ApiView) activity);
    }
    /**
     * Takes the support-library Fragment, not the framework one, and follows the same rules as the
     * Activity overload: it replaces the earlier view and casts to ApiView.
     */
    public void attachView(Fragment fragment) {
        this.viewRef = new WeakReference<>((ApiView) fragment);
    }

    /**
     * Safe to call repeatedly. clear() empties the weak reference for anything still holding it,
     * and nulling the field makes dispatchResult return at its first check. Requests already in
     * flight are not cancelled; their replies simply find no view.
     */
    public void clearView() {
        if (this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }
    }

    // The created manager is never stored in the static field, so each call returns a new one.
    public static NetworkManager getInstance(android.content.Context context) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                // The new object goes straight back to the caller, so a view attached or a service
                // initialised on one returned manager is not seen by the next call. The caller
                // must keep its own reference and call initService and attachView on that same
                // object.
                if (instance == null) return new NetworkManager(context);
            }
        }
        return instance;
    }

    /**
     * Both branches add the RxJava2 call adapter so ApiService methods can return reactive
     * streams. With customHttpClient the 60-second client is used but no converter factory is
     * added, which leaves Retrofit's built-in converters; those handle ResponseBody, the type
     * every handler here receives. Without it, the default client is used together with a Gson
     * converter.
     */
    public void initService(String baseUrl, boolean customHttpClient) {
        try {
            if (customHttpClient)
                apiService = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(httpClient)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiService.class);
            else
                apiService = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiService.class);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Retrofit's builder throws IllegalArgumentException for a base URL it cannot parse or
            // whose path does not end in '/'. The exception is caught here and not rethrown, so
            // apiService keeps its previous value (null on first use) and the caller gets no
            // signal.
            illegalArgumentException.fillInStackTrace();
        }
    }

    /**
     * Only detaches the view; apiService and the HTTP client stay in place. Requests still pending
     * complete normally, and dispatchResult then discards their replies.
     */
    public void destroy() {
        clearView();
    }

    /**
     * Same chain in every request method below. onErrorReturn turns any stream error into a
     * substitute body, subscribeOn runs the request on the io scheduler, and observeOn moves
     * delivery to the main thread. Because the substitute is built upstream of observeOn, it too
     * reaches the handler on the main thread, and the single-argument subscribe never sees a
     * request error.
     */
    public void uploadFile(MultipartBody.Part body) {
        apiService.uploadImage(body)
                .onErrorReturn(this::onUploadFileError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUploadFileResponse);
    }

    /**
     * The throwable is neither inspected nor logged, so a timeout, an unreachable host or an HTTP
     * error status all produce the same body. That body has resultCode "555" and a fixed message
     * ending in "(10020)", which dispatchResult turns into onFailure("uploadFile", ...) carrying
     * those two values.
     */
    private ResponseBody onUploadFileError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10020");
    }

    private void onUploadFileResponse(ResponseBody responseBody) throws Exception {
        // "uploadFile" reaches onSuccess or onFailure exactly as written. Keys are case-sensitive and vary in
        // style, e.g. "GetParkingSpaceDetail" next to "parkingSpaceList", so a view must match
        // them character for character.
        dispatchResult("uploadFile", responseBody);
    }

    /**
     * Both strings are forwarded unchanged. The reply arrives under the key "cityList", not the
     * method name, and a failure carries the suffix 10022.
     */
    public void getCityList(String userKey, String size) {
        apiService.getCityList(userKey, size)
                .onErrorReturn(this::onGetCityListError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCityListResponse);
    }
    private ResponseBody onGetCityListError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10022");
    }
    private void onGetCityListResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("cityList", responseBody);
    }

    /**
     * The annotation silences Android lint's warning about the ignored Disposable that subscribe
     * returns. The other request methods ignore it the same way without the annotation, so none of
     * them can be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public void submitFeedback(String userKey, String feedTypeId, String feedTypeName, String feedContent, String feedImage) {
        // The five strings go positionally to addFeedBack. The reply key is the lower-case
        // "feedback", not the endpoint name, so a view matching "addFeedBack" would never see it.
        apiService.addFeedBack(userKey, feedTypeId, feedTypeName, feedContent, feedImage)
                .onErrorReturn(this::onSubmitFeedbackError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubmitFeedbackResponse);
    }
    private ResponseBody onSubmitFeedbackError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10025");
    }
    private void onSubmitFeedbackResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("feedback", responseBody);
    }

    /**
     * Calls getUserInfoByAccount but reports under the capitalised key "QueryUserInfoByAccount".
     * It is one of the requests that take a companyCode, here as the last argument.
     */
    public void queryUserInfoByAccount(String account, String companyCode) {
        apiService.getUserInfoByAccount(account, companyCode)
                .onErrorReturn(this::onQueryUserInfoByAccountError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueryUserInfoByAccountResponse);
    }
    private ResponseBody onQueryUserInfoByAccountError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10079");
    }
    private void onQueryUserInfoByAccountResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("QueryUserInfoByAccount", responseBody);
    }

    /**
     * Forwards to queryFeedBackList. The reply key "listFeedBack" has a capital B, unlike the
     * method name, and paging is passed as pageNo and pageSize strings.
     */
    public void listFeedback(String userKey, String pageNo, String pageSize, String type) {
        apiService.queryFeedBackList(userKey, pageNo, pageSize, type)
                .onErrorReturn(this::onListFeedbackError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onListFeedbackResponse);
    }
    private ResponseBody onListFeedbackError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10026");
    }
    private void onListFeedbackResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("listFeedBack", responseBody);
    }


    /**
     * Goes through the endpoint sendMessageLogs with the phone number, the code and a type. The
     * result is reported under the short key "code", with failure suffix 10027.
     */
    public void verifyCode(String phoneNumber, String phoneCode, String type) {
        apiService.sendMessageLogs(phoneNumber, phoneCode, type)
                .onErrorReturn(this::onVerifyCodeError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVerifyCodeResponse);
    }
    private ResponseBody onVerifyCodeError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10027");
    }
    private void onVerifyCodeResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("code", responseBody);
    }


    /**
     * Calls getPosition with latitude before longitude. Coordinate order varies between requests
     * in this class (addParkingSpace takes lng then lat, completeOrder longitude then latitude),
     * so arguments must follow each method's own order.
     */
    public void updatePosition(String userKey, String latitude, String longitude) {
        apiService.getPosition(userKey, latitude, longitude)
                .onErrorReturn(this::onUpdatePositionError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdatePositionResponse);
    }
    private ResponseBody onUpdatePositionError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10031");
    }
    private void onUpdatePositionResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("position", responseBody);
    }

    /**
     * Forwards account, password, imei and cid to loginByAccount in that order; the view receives
     * the reply under "login".
     */
    public void login(String account, String password, String imei, String cid) {
        apiService.loginByAccount(account, password, imei, cid)
                .onErrorReturn(this::onLoginError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginResponse);
    }
    private ResponseBody onLoginError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10032");
    }
    private void onLoginResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("login", responseBody);
    }

    /**
     * Calls loginByCode. The reply key is written "fastLoginLogin" and must be matched exactly as
     * it stands.
     */
    public void fastLogin(String account, String phoneNo, String password, String imei, String cid) {
        apiService.loginByCode(account, phoneNo, password, imei, cid)
                .onErrorReturn(this::onFastLoginError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFastLoginResponse);
    }
    private ResponseBody onFastLoginError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10033");
    }
    private void onFastLoginResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("fastLoginLogin", responseBody);
    }

    /**
     * Seven strings are forwarded positionally to registerUser, ending with companyCode; a swap
     * between any two compiles without complaint because all of them are Strings.
     */
    public void register(String username, String phoneNo, String password, String shareUserNo, String jPushRId, String invitCode, String companyCode) {
        apiService.registerUser(username, phoneNo, password, shareUserNo, jPushRId, invitCode, companyCode)
                .onErrorReturn(this::onRegisterError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegisterResponse);
    }
    private ResponseBody onRegisterError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10034");
    }
    private void onRegisterResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("register", responseBody);
    }

    /**
     * Calls getUserModel, while the view sees the reply as "userInfo", with failure suffix 10035.
     */
    public void getUserInfo(String userKey, String uuid) {
        apiService.getUserModel(userKey, uuid)
                .onErrorReturn(this::onGetUserInfoError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetUserInfoResponse);
    }
    private ResponseBody onGetUserInfoError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10035");
    }
    private void onGetUserInfoResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("userInfo", responseBody);
    }

    /**
     * Unlike most requests here, companyCode comes first rather than last; the arguments are
     * forwarded to retrievePassword in the same order.
     */
    public void forgetPassword(String companyCode, String username, String phoneNo, String password, String phoneCode) {
        apiService.retrievePassword(companyCode, username, phoneNo, password, phoneCode)
                .onErrorReturn(this::onForgetPasswordError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onForgetPasswordResponse);
    }
    private ResponseBody onForgetPasswordError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10036");
    }
    private void onForgetPasswordResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("forgetPwd", responseBody);
    }

    /**
     * newPwd precedes oldPwd in both this method and the endpoint call, so callers must not pass
     * them in old-then-new order.
     */
    public void updateUserPassword(String userKey, String newPwd, String oldPwd, String uuid) {
        apiService.updatePassword(userKey, newPwd, oldPwd, uuid)
                .onErrorReturn(this::onUpdateUserPasswordError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateUserPasswordResponse);
    }
    private ResponseBody onUpdateUserPasswordError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10037");
    }
    private void onUpdateUserPasswordResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("updateUserPassword", responseBody);
    }

    /**
     * Along with the new and old pay passwords (new first), it also forwards phone and loginPwd.
     * The reply key matches the method name.
     */
    public void updatePayPassword(String userKey, String newPayPwd, String oldPayPwd, String phone, String loginPwd) {
        apiService.updatePayPassword(userKey, newPayPwd, oldPayPwd, phone, loginPwd)
                .onErrorReturn(this::onUpdatePayPasswordError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdatePayPasswordResponse);
    }
    private ResponseBody onUpdatePayPasswordError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10038");
    }
    private void onUpdatePayPasswordResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("updatePayPassword", responseBody);
    }

    /**
     * uuid sits between userKey and nickName; the reply is reported as "nickName".
     */
    public void updateNickName(String userKey, String uuid, String nickName) {
        apiService.updateNickName(userKey, uuid, nickName)
                .onErrorReturn(this::onUpdateNickNameError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateNickNameResponse);
    }
    private ResponseBody onUpdateNickNameError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10039");
    }
    private void onUpdateNickNameResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("nickName", responseBody);
    }

    /**
     * Keyed by phone rather than userKey. The head image travels as the base64Head string inside
     * the request, and the reply comes back under "photo".
     */
    public void uploadPhoto(String phone, String uuid, String base64Head) {
        apiService.updateUserPhoto(phone, uuid, base64Head)
                .onErrorReturn(this::onUploadPhotoError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUploadPhotoResponse);
    }
    private ResponseBody onUploadPhotoError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10040");
    }
    private void onUploadPhotoResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("photo", responseBody);
    }

    /**
     * Calls updateAccount with oldPhone before newPhone and the verification code last; the reply
     * key is "phone".
     */
    public void updatePhone(String userKey, String password, String oldPhone, String newPhone, String phoneCode) {
        apiService.updateAccount(userKey, password, oldPhone, newPhone, phoneCode)
                .onErrorReturn(this::onUpdatePhoneError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdatePhoneResponse);
    }
    private ResponseBody onUpdatePhoneError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10041");
    }
    private void onUpdatePhoneResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("phone", responseBody);
    }

    /**
     * Eighteen String parameters are forwarded to the endpoint in exactly this order. Because
     * every one is a String, the compiler cannot catch two swapped arguments; lng comes before lat
     * here.
     */
    public void addParkingSpace(String userKey, String propId, String cityCode, String cityName, String provCode, String provName, String countyCode, String address, String contactName, String contactPhone, String lng, String lat, String title, String amount, String images, String freeFlag, String systemFlag, String pTypeCode) {
        apiService.addParkingSpace(userKey, propId, cityCode, cityName, provCode, provName, countyCode, address, contactName, contactPhone, lng, lat, title, amount, images, freeFlag, systemFlag, pTypeCode)
                .onErrorReturn(this::onAddParkingSpaceError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAddParkingSpaceResponse);
    }
    private ResponseBody onAddParkingSpaceError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10043");
    }
    private void onAddParkingSpaceResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("addParkingSpace", responseBody);
    }

    /**
     * type precedes the paging pair pageNo and pageSize, which is a different order from
     * getUserParkingSpaceOrder or getUserOrders.
     */
    public void getParkingSpaceList(String userKey, String type, String pageNo, String pageSize) {
        apiService.getParkingSpaceList(userKey, type, pageNo, pageSize)
                .onErrorReturn(this::onGetParkingSpaceListError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetParkingSpaceListResponse);
    }
    private ResponseBody onGetParkingSpaceListError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10044");
    }
    private void onGetParkingSpaceListResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("parkingSpaceList", responseBody);
    }

    /**
     * Starts with parkCode rather than userKey; catCode, amount and the two flags follow and are
     * passed as given.
     */
    public void releaseParkingSpace(String parkCode, String userKey, String catCode, String amount, String freeFlag, String systemFlag) {
        apiService.releaseParkingSpace(parkCode, userKey, catCode, amount, freeFlag, systemFlag)
                .onErrorReturn(this::onReleaseParkingSpaceError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReleaseParkingSpaceResponse);
    }
    private ResponseBody onReleaseParkingSpaceError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10045");
    }
    private void onReleaseParkingSpaceResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("releaseParkingSpace", responseBody);
    }

    /**
     * Nine strings are forwarded, including both pageNo and pageNum plus a sign value. No signing
     * happens here, so the caller must supply sign already computed.
     */
    public void searchParkingField(String userKey, String cityCode, String lat, String lng, String bookFlag, String pageNo, String pageSize, String pageNum, String sign) {
        apiService.searchParkingField(userKey, cityCode, lat, lng, bookFlag, pageNo, pageSize, pageNum, sign)
                .onErrorReturn(this::onSearchParkingFieldError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchParkingFieldResponse);
    }
    private ResponseBody onSearchParkingFieldError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10046");
    }
    private void onSearchParkingFieldResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("searchParkingField", responseBody);
    }

    /**
     * Takes no userKey. The search runs on coordinates, keywords and a page number only.
     */
    public void searchParkingSpace(String lat, String lng, String keyWords, String pageNo) {
        apiService.searchParkingSpace(lat, lng, keyWords, pageNo)
                .onErrorReturn(this::onSearchParkingSpaceError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchParkingSpaceResponse);
    }
    private ResponseBody onSearchParkingSpaceError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10047");
    }
    private void onSearchParkingSpaceResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("searchParkingSpace", responseBody);
    }

    /**
     * parkCode comes first. The reply key "GetParkingSpaceDetail" starts with a capital G.
     */
    public void getParkingSpaceDetail(String parkCode, String userKey) {
        apiService.getParkingSpaceDetail(parkCode, userKey)
                .onErrorReturn(this::onGetParkingSpaceDetailError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetParkingSpaceDetailResponse);
    }
    private ResponseBody onGetParkingSpaceDetailError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10048");
    }
    private void onGetParkingSpaceDetailResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("GetParkingSpaceDetail", responseBody);
    }

    /**
     * The method name is plural but the endpoint addVehicle is singular; the reply key
     * "addVehicles" follows the method.
     */
    public void addVehicles(String userKey, String carNo, String carType, String carOwnerName, String logNo, String carImg, String companyCode) {
        apiService.addVehicle(userKey, carNo, carType, carOwnerName, logNo, carImg, companyCode)
                .onErrorReturn(this::onAddVehiclesError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAddVehiclesResponse);
    }
    private ResponseBody onAddVehiclesError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10049");
    }
    private void onAddVehiclesResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("addVehicles", responseBody);
    }

    /**
     * Reported as "getVehiclesList", the endpoint's name, not "getVehicles".
     */
    public void getVehicles(String userKey, String companyCode) {
        apiService.getVehiclesList(userKey, companyCode)
                .onErrorReturn(this::onGetVehiclesError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetVehiclesResponse);
    }
    private ResponseBody onGetVehiclesError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10050");
    }
    private void onGetVehiclesResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("getVehiclesList", responseBody);
    }

    /**
     * Calls deleteVehicle; the view sees the result as "delVehicles".
     */
    public void deleteVehicles(String userKey, String carId) {
        apiService.deleteVehicle(userKey, carId)
                .onErrorReturn(this::onDeleteVehiclesError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteVehiclesResponse);
    }
    private ResponseBody onDeleteVehiclesError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10051");
    }
    private void onDeleteVehiclesResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("delVehicles", responseBody);
    }

    /**
     * The only request with no arguments at all.
     */
    public void getCarList() {
        apiService.getCarList()
                .onErrorReturn(this::onGetCarListError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetCarListResponse);
    }
    private ResponseBody onGetCarListError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10052");
    }
    private void onGetCarListResponse(ResponseBody responseBody) throws Exception {
        // The action key is the empty string, so a view recognises this reply only by matching ""
        // exactly.
        dispatchResult("", responseBody);
    }

    /**
     * Both parkCode and parkNo are forwarded, followed by orderType and a free-text remark.
     */
    public void generateOrder(String userKey, String parkCode, String parkNo, String orderType, String remark) {
        apiService.generateOrder(userKey, parkCode, parkNo, orderType, remark)
                .onErrorReturn(this::onGenerateOrderError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGenerateOrderResponse);
    }
    private ResponseBody onGenerateOrderError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10054");
    }
    private void onGenerateOrderResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("generateOrder", responseBody);
    }

    /**
     * status sits before the paging pair; the reply key matches the method name.
     */
    public void getUserOrders(String userKey, String status, String pageNo, String pageSize) {
        apiService.getUserOrders(userKey, status, pageNo, pageSize)
                .onErrorReturn(this::onGetUserOrdersError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetUserOrdersResponse);
    }
    private ResponseBody onGetUserOrdersError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10055");
    }
    private void onGetUserOrdersResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("getUserOrders", responseBody);
    }

    /**
     * longitude precedes latitude here, the reverse of updatePosition.
     */
    public void completeOrder(String userKey, String phone, String orderId, String longitude, String latitude) {
        apiService.completeOrder(userKey, phone, orderId, longitude, latitude)
                .onErrorReturn(this::onCompleteOrderError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCompleteOrderResponse);
    }
    private ResponseBody onCompleteOrderError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10056");
    }
    private void onCompleteOrderResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("completeOrder", responseBody);
    }

    /**
     * Reply key "userHaveOrder", failure suffix 10057.
     */
    public void getUserHaveOrder(String userKey, String uuid) {
        apiService.getUserHaveOrder(userKey, uuid)
                .onErrorReturn(this::onGetUserHaveOrderError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetUserHaveOrderResponse);
    }
    private ResponseBody onGetUserHaveOrderError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10057");
    }
    private void onGetUserHaveOrderResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("userHaveOrder", responseBody);
    }

    /**
     * id, type and status are forwarded in that order after userKey; the reply key drops the "get"
     * prefix and starts with a capital U.
     */
    public void getUserParkingSpaceOrder(String userKey, String id, String type, String status) {
        apiService.getUserParkingSpaceOrder(userKey, id, type, status)
                .onErrorReturn(this::onGetUserParkingSpaceOrderError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetUserParkingSpaceOrderResponse);
    }
    private ResponseBody onGetUserParkingSpaceOrderError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10058");
    }
    private void onGetUserParkingSpaceOrderResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("UserParkingSpaceOrder", responseBody);
    }

    /**
     * Eight strings, including card number, identity number and password, are forwarded
     * positionally. uuid sits third, between cardNo and accountName.
     */
    public void bindCard(String userKey, String cardNo, String uuid, String accountName, String idCard, String phone, String bankCode, String password) {
        apiService.bindCard(userKey, cardNo, uuid, accountName, idCard, phone, bankCode, password)
                .onErrorReturn(this::onBindCardError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindCardResponse);
    }
    private ResponseBody onBindCardError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10059");
    }
    private void onBindCardResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("bindCard", responseBody);
    }

    /**
     * Reported as "SupportBankList" with a capital S.
     */
    public void getSupportBankList(String bank, String companyCode) {
        apiService.getSupportBankList(bank, companyCode)
                .onErrorReturn(this::onGetSupportBankListError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetSupportBankListResponse);
    }
    private ResponseBody onGetSupportBankListError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10060");
    }
    private void onGetSupportBankListResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("SupportBankList", responseBody);
    }

    /**
     * The key "GetBindCardList" is capitalised, unlike the method name.
     */
    public void getBindCardList(String userKey, String uuid, String companyCode) {
        apiService.getBindCardList(userKey, uuid, companyCode)
                .onErrorReturn(this::onGetBindCardListError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetBindCardListResponse);
    }
    private ResponseBody onGetBindCardListError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10061");
    }
    private void onGetBindCardListResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("GetBindCardList", responseBody);
    }

    /**
     * password precedes bindCardId, and companyCode goes last.
     */
    public void deleteBindCard(String userKey, String password, String bindCardId, String companyCode) {
        apiService.deleteBindCard(userKey, password, bindCardId, companyCode)
                .onErrorReturn(this::onDeleteBindCardError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteBindCardResponse);
    }
    private ResponseBody onDeleteBindCardError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10062");
    }
    private void onDeleteBindCardResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("DeleteBindCard", responseBody);
    }

    /**
     * Calls authenticateIdentity; the reply key is "Authentication".
     */
    public void authenticate(String userKey, String name, String idCard, String companyCode) {
        apiService.authenticateIdentity(userKey, name, idCard, companyCode)
                .onErrorReturn(this::onAuthenticateError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthenticateResponse);
    }
    private ResponseBody onAuthenticateError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10063");
    }
    private void onAuthenticateResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("Authentication", responseBody);
    }

    /**
     * Forwards name, phone, content and image after userKey; the key is "SaveRepair".
     */
    public void saveRepair(String userKey, String name, String phone, String content, String image) {
        apiService.saveRepair(userKey, name, phone, content, image)
                .onErrorReturn(this::onSaveRepairError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveRepairResponse);
    }
    private ResponseBody onSaveRepairError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10064");
    }
    private void onSaveRepairResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("SaveRepair", responseBody);
    }

    /**
     * Calls scavengingIn with the scanned qrCode and uuid; the reply key is "ScavengingIn",
     * spelled as in the endpoint rather than the method.
     */
    public void scavengeIn(String qrCode, String uuid) {
        apiService.scavengingIn(qrCode, uuid)
                .onErrorReturn(this::onScavengeInError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScavengeInResponse);
    }
    private ResponseBody onScavengeInError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10065");
    }
    private void onScavengeInResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("ScavengingIn", responseBody);
    }

    /**
     * Paging is called page and limit here, unlike pageNo or pageNumber elsewhere; each pair is
     * forwarded under whatever name the endpoint takes.
     */
    public void getUserCreditLogList(String userKey, String uuid, String page, String limit) {
        apiService.getCreditLogList(userKey, uuid, page, limit)
                .onErrorReturn(this::onGetUserCreditLogListError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetUserCreditLogListResponse);
    }
    private ResponseBody onGetUserCreditLogListError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10066");
    }
    private void onGetUserCreditLogListResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("GetUserCreditLogList", responseBody);
    }

    /**
     * qrCode and key are forwarded unchanged; the reply key is "GetOtherByKey".
     */
    public void getOtherByKey(String qrCode, String key) {
        apiService.getOtherByKey(qrCode, key)
                .onErrorReturn(this::onGetOtherByKeyError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetOtherByKeyResponse);
    }
    private ResponseBody onGetOtherByKeyError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10067");
    }
    private void onGetOtherByKeyResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("GetOtherByKey", responseBody);
    }

    /**
     * Paging uses pageNumber with pageSize, and payPrice and accountFlag come first after userKey.
     */
    public void getUserCoupons(String userKey, String payPrice, String accountFlag, String pageNumber, String pageSize) {
        apiService.getUserCoupons(userKey, payPrice, accountFlag, pageNumber, pageSize)
                .onErrorReturn(this::onGetUserCouponsError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetUserCouponsResponse);
    }
    private ResponseBody onGetUserCouponsError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10068");
    }
    private void onGetUserCouponsResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("GetUserCoupons", responseBody);
    }

    /**
     * Same positional rule for nineteen Strings, in an order that differs from addParkingSpace
     * (here parkCode is second and amount is last). Copying one call's argument list into the
     * other compiles but misroutes values.
     */
    public void updateParkingSpaceDetail(String userKey, String parkCode, String address, String title, String cameraNo, String cameraCode, String cityCode, String province, String provCode, String lng, String lat, String addressExplain, String freeFlag, String realBinding, String systemFlag, String propertyCategory, String images, String faults, String amount) {
        apiService.updateParkingSpaceDetail(userKey, parkCode, address, title, cameraNo, cameraCode, cityCode, province, provCode, lng, lat, addressExplain, freeFlag, realBinding, systemFlag, propertyCategory, images, faults, amount)
                .onErrorReturn(this::onUpdateParkingSpaceDetailError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateParkingSpaceDetailResponse);
    }
    private ResponseBody onUpdateParkingSpaceDetailError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10069");
    }
    private void onUpdateParkingSpaceDetailResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("updateParkingSpaceDetail", responseBody);
    }

    /**
     * The reply key "Withdrawals" differs from the method name.
     */
    public void withdraw(String userKey, String amount, String name, String account, String bank, String type) {
        apiService.withdraw(userKey, amount, name, account, bank, type)
                .onErrorReturn(this::onWithdrawError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWithdrawResponse);
    }
    private ResponseBody onWithdrawError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10071");
    }
    private void onWithdrawResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("Withdrawals", responseBody);
    }

    /**
     * Forwards packageId, password, orderSn and payType after userKey; the key is "PayRecharge".
     */
    public void payRecharge(String userKey, String packageId, String password, String orderSn, String payType) {
        apiService.payRecharge(userKey, packageId, password, orderSn, payType)
                .onErrorReturn(this::onPayRechargeError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPayRechargeResponse);
    }
    private ResponseBody onPayRechargeError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10073");
    }
    private void onPayRechargeResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("PayRecharge", responseBody);
    }

    /**
     * The parking identifier here is called parkingId, not parkCode as in other parking-space
     * calls.
     */
    public void revokeParkingSpace(String userKey, String parkingId) {
        apiService.revokeParkingSpace(userKey, parkingId)
                .onErrorReturn(this::onRevokeParkingSpaceError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRevokeParkingSpaceResponse);
    }
    private ResponseBody onRevokeParkingSpaceError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10074");
    }
    private void onRevokeParkingSpaceResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("revokeParkingSpace", responseBody);
    }

    /**
     * read, camera, property and system are forwarded as strings in that order.
     */
    public void getPushList(String userKey, String uuid, String read, String camera, String property, String system) {
        apiService.getPushList(userKey, uuid, read, camera, property, system)
                .onErrorReturn(this::onGetPushListError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetPushListResponse);
    }
    private ResponseBody onGetPushListError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10075");
    }
    private void onGetPushListResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("GetPushList", responseBody);
    }

    /**
     * The view receives the reply under "YeDeviceInstruction", as written.
     */
    public void sendDeviceInstruction(String userKey, String parkingNo, String cameraNo, String operate) {
        apiService.sendDeviceInstruction(userKey, parkingNo, cameraNo, operate)
                .onErrorReturn(this::onSendDeviceInstructionError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSendDeviceInstructionResponse);
    }
    /**
     * The suffix 10077 is also used by queryLoginWeixin, so only the action key tells these two
     * failures apart.
     */
    private ResponseBody onSendDeviceInstructionError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10077");
    }
    private void onSendDeviceInstructionResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("YeDeviceInstruction", responseBody);
    }

    /**
     * type comes before userKey, and the last argument is where.
     */
    public void getRankingList(String type, String userKey, String where) {
        apiService.getRankingList(type, userKey, where)
                .onErrorReturn(this::onGetRankingListError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetRankingListResponse);
    }
    /**
     * The suffix 10078 is shared with queryBindPhoneWeixin; the action key is what separates them.
     */
    private ResponseBody onGetRankingListError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10078");
    }
    private void onGetRankingListResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("GetRankingList", responseBody);
    }

    /**
     * Calls bindThirdParty, with type and openId first.
     */
    public void queryBindWeixin(String type, String openId, String userKey, String uuid, String code, String token) {
        apiService.bindThirdParty(type, openId, userKey, uuid, code, token)
                .onErrorReturn(this::onQueryBindWeixinError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueryBindWeixinResponse);
    }
    private ResponseBody onQueryBindWeixinError(Throwable throwable) throws Exception {
        return buildErrorBody(null, null, "10076");
    }
    private void onQueryBindWeixinResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("QueryBindWeixin", responseBody);
    }

    /**
     * Calls loginByThirdParty; no userKey is passed, only cid, code, companyCode and token after
     * type and openId.
     */
    public void queryLoginWeixin(String type, String openId, String cid, String code, String companyCode, String token) {
        apiService.loginByThirdParty(type, openId, cid, code, companyCode, token)
                .onErrorReturn(this::onQueryLoginWeixinError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueryLoginWeixinResponse);
    }
    private ResponseBody onQueryLoginWeixinError(Throwable throwable) throws Exception {
        // Same suffix as sendDeviceInstruction's failure.
        return buildErrorBody(null, null, "10077");
    }
    private void onQueryLoginWeixinResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("QueryLoginWeixin", responseBody);
    }

    /**
     * Calls bindPhone with phone and code after userKey.
     */
    public void queryBindPhoneWeixin(String type, String openId, String userKey, String phone, String code) {
        apiService.bindPhone(type, openId, userKey, phone, code)
                .onErrorReturn(this::onQueryBindPhoneWeixinError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQueryBindPhoneWeixinResponse);
    }
    private ResponseBody onQueryBindPhoneWeixinError(Throwable throwable) throws Exception {
        // Same suffix as getRankingList's failure.
        return buildErrorBody(null, null, "10078");
    }
    private void onQueryBindPhoneWeixinResponse(ResponseBody responseBody) throws Exception {
        dispatchResult("QueryBindPhoneWeixin", responseBody);
    }

    // Passes the data (or the message) on success, otherwise an error JSON, to the attached view.
    private void dispatchResult(String action, ResponseBody result) {
        // Checked before the body is read, so with no live view the reply is dropped unread and
        // neither callback runs.
        if (this.viewRef == null || this.viewRef.get() == null) return;
        // Only IOException from reading and JSONException from parsing are caught here; both end
        // in onFailure with the action key.
        try {
            // string() reads the whole body into one String and can be called only once per body.
            // A read failure jumps to the "544" branch.
            String responseString = result.string();
            JSONObject json = JSONObject.parseObject(responseString);
            // If parsing yields null, the empty object gives a null resultCode, which takes the
            // failure branch with the message "transfer error".
            if (json == null) json = new JSONObject();
            // Both values are read as text, and a missing key gives null.
            String resultCode = json.getString("resultCode");
            String resultMsg = json.getString("resultMsg");
            // Success requires the exact text "000000"; any other value, including null, fails.
            // Example: {"resultCode":"100"} gives onFailure(action,
            // {"resultCode":"100","resultMsg":"transfer error"}).
            if (!TextUtils.isEmpty(resultCode) && resultCode.equals("000000")) {
                // getString yields a nested object or array as its JSON text, so
                // {"resultCode":"000000","data":[1,2]} gives onSuccess(action, "[1,2]"). With no
                // or empty data, resultMsg is passed instead, so
                // {"resultCode":"000000","resultMsg":"ok"} gives "ok", and null if that is missing
                // too.
                String dataString = json.getString("data");
                ((ResultCallback) this.viewRef.get()).onSuccess(action, TextUtils.isEmpty(dataString) ? resultMsg : dataString);
            } else ((ResultCallback) this.viewRef.get()).onFailure(action, buildErrorJson(resultCode, TextUtils.isEmpty(resultMsg) ? "transfer error" : resultMsg));
        } catch (IOException e) {
            ((ResultCallback) this.viewRef.get()).onFailure(action, buildErrorJson("544", "response io error"));
            // The view is notified with code "544" before the stack trace is printed.
            e.printStackTrace();
        } catch (JSONException e) {
            ((ResultCallback) this.viewRef.get()).onFailure(action, buildErrorJson(null, "transfer error"));
        }
    }

    private JSONObject buildErrorJson(String code, String msg) {
        JSONObject json = new JSONObject();
        // String.valueOf turns a null code into the text "null". A reply without resultCode, and
        // the JSONException path, therefore report resultCode "null" rather than omitting the key.
        json.put("resultCode", String.valueOf(code));
        json.put("resultMsg", msg);
        return json;
    }

    // Substitute body emitted when a request fails; carries the request's error code.
    private ResponseBody buildErrorBody(String code, String msg, String defaultCode) {
        // With a message, code and msg are spliced into the text as given. Without one, resultCode
        // is "555" and defaultCode appears in parentheses at the end of a fixed message. The text
        // uses single quotes, which fastjson's default parsing accepts, so dispatchResult reads
        // "555", fails the "000000" test and calls onFailure. The media type label is never
        // consulted.
        if (msg != null) return ResponseBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), "{'resultCode':'" + code + "','resultMsg':'" + msg + "'}");
        else return ResponseBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), "{'resultCode':'555','resultMsg':'网络错误(" + defaultCode + ")'}");
    }
}
