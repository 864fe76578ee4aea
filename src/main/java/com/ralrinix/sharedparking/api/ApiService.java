/*
 * Declares the app's HTTP endpoints as Retrofit method signatures, covering users, parking spaces,
 * vehicles, bank cards, orders, payments, coupons, feedback, messages and image upload, so that a
 * Retrofit instance can generate a client turning each call into a request. Every method returns
 * an RxJava Observable of the raw ResponseBody, which leaves JSON parsing and error handling to
 * the subscriber. Most endpoints are form-encoded POSTs. getCityList, searchParkingField and
 * getCarList are GETs with query parameters, and uploadImage sends a single multipart part. Every
 * method except uploadImage and getCarList takes a sign value as its last argument, which the
 * caller must compute and pass in.
 */
package com.ralrinix.sharedparking.api;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {


    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("api/userInfo/userRegist")
    Observable<ResponseBody> registerUser(@Field("account") String phoneNumber, @Field("msg_id") String messageId, @Field("msg_code") String valiateCode
                                          , @Field("password") String password, @Field("registration_id") String registrationId
                                          , @Field("payPassword") String payPassword, @Field("sign") String sign);

    /**
     * 绑定银行卡
     */
    @FormUrlEncoded
    @POST("api/bindCard/userBindCard")
    Observable<ResponseBody> bindCard(@Field("userId") String userId, @Field("userType") String userType, @Field("bankCardNo") String bankCardNo,
                                      @Field("cardType") String cardType, @Field("bankName") String bankName, @Field("bankCode") String bankCode, @Field("mobile") String mobile, @Field("sign") String sign);
    /**
     * 添加车位信息
     */
    @FormUrlEncoded
    @POST("api/parkingSpace/addParkingSpace")
    Observable<ResponseBody> addParkingSpace(@Field("userId") String userId, @Field("floorNo") String floorNo,
                                            @Field("spaceNo") String spaceNo, @Field("mobile") String mobile,
                                            @Field("identity") String identity,@Field("introduction") String introduction,
                                            @Field("fieldName") String fieldName,@Field("fieldProvinceId") String fieldProvinceId,
                                            @Field("fieldCityId") String fieldCityId,@Field("fieldAreaId") String fieldAreaId
                                            ,@Field("addressExplain") String addressExplain,@Field("fieldLongitude") String fieldLongitude,
                                            @Field("fieldLatitude") String fieldLatitude,@Field("isEquipmentCost") String  isEquipmentCost,
                                            @Field("parkingSpaceType") String parkingSpaceType,@Field("contract_photo_listStr") String  contractPictureUrl,
                                            @Field("property_photo_listStr") String  propertyPictureUrl,@Field("sign") String sign);

    /**
     * 获取用户模型数据
     */
    @FormUrlEncoded
    @POST("api/userInfo/findUserModel")
    Observable<ResponseBody> getUserModel(@Field("userId") String userId, @Field("sign") String sign);


    /**
     * 根据经纬度获取省市区信息
     */
    @FormUrlEncoded
    @POST("api/other/getPosition")
    Observable<ResponseBody> getPosition(@Field("latitude") String latitude, @Field("longitude") String longitude, @Field("sign") String sign);

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("/api/userInfo/accountLogin")
    Observable<ResponseBody> loginByAccount(@Field("account") String account, @Field("password") String password, @Field("registration_id") String registrationId, @Field("sign") String sign);

    /**
     * 验证码用户登陆
     */
    @FormUrlEncoded
    @POST("api/userInfo/fastLoginLogin")
    Observable<ResponseBody> loginByCode(@Field("account") String phoneNumber, @Field("msg_id") String messageId, @Field("msg_code") String valiateCode
            , @Field("registration_id") String registrationId, @Field("sign") String sign);

    @GET("/api/other/getCityList")
    Observable<ResponseBody> getCityList(@Query("provinceId") String provinceId, @Query("sign") String sign);

    /**
     * 发布车位
     */
    @FormUrlEncoded
    @POST("api/parkingSpace/releaseParkingSpace")
    Observable<ResponseBody> releaseParkingSpace(@Field("parkingSpaceId") String parkingSpaceId, @Field("leaseDateStare") String dateStart, @Field("leaseTimeStare") String timeStart,
                              @Field("leaseTimeLength") String timeLength, @Field("isLoopRelease") String isLoopRelease, @Field("sign") String sign);

    /**
     * 根据经纬度或地区名称搜索场地
     */
    @GET("api/parkingField/searchParkingField")
    Observable<ResponseBody> searchParkingField(@Query("latitude") String latitude, @Query("longitude") String longitude, @Query("provinceId") String provinceId
            , @Query("cityId") String cityId, @Query("areaId") String areaId, @Query("parkingFieldName") String parkingFieldName, @Query("numPerPage") String numPerPage, @Query("pageNum") String pageNum, @Query("sign") String sign);


    /**
     * 修改车位信息
     */
    @FormUrlEncoded
    @POST("api/parkingSpace/updateParkingSpaceDetail")
    Observable<ResponseBody> updateParkingSpaceDetail(@Field("parkingSpaceId") String parkingSpaceId, @Field("userId") String userId, @Field("floorNo") String floorNo,
                                   @Field("spaceNo") String spaceNo, @Field("mobile") String mobile,
                                   @Field("identity") String identity,@Field("introduction") String introduction,
                                   @Field("fieldName") String fieldName,@Field("fieldProvinceId") String fieldProvinceId,
                                   @Field("fieldCityId") String fieldCityId,@Field("fieldAreaId") String fieldAreaId
                                   ,@Field("addressExplain") String addressExplain,@Field("fieldLongitude") String fieldLongitude,
                                   @Field("fieldLatitude") String fieldLatitude,@Field("isEquipmentCost") String  isEquipmentCost,
                                   @Field("parkingSpaceType") String parkingSpaceType,@Field("contract_photo_listStr") String  contractPictureUrl,
                                   @Field("property_photo_listStr") String  propertyPictureUrl,@Field("sign") String sign);

    /**
     * 根据用户帐号获取用户详情
     */
    @FormUrlEncoded
    @POST("/api/userInfo/getUserInfoByAccount")
    Observable<ResponseBody> getUserInfoByAccount(@Field("account") String account, @Field("sign") String sign);

    /**
     * 修改用户名称
     */
    @FormUrlEncoded
    @POST("api/userInfo/userUpdateNickName")
    Observable<ResponseBody> updateNickName(@Field("userId") String userId, @Field("nickName") String nickName, @Field("sign") String sign);

    /**
     * 修改用户登录密码
     */
    @FormUrlEncoded
    @POST("api/userInfo/updateUserPassword")
    Observable<ResponseBody> updatePassword(@Field("userId") String userId, @Field("oldPassword") String oldPassword
            , @Field("newPassword") String newPassword, @Field("sign") String sign);

    /**
     * 找回用户登录密码
     */
    @FormUrlEncoded
    @POST("api/userInfo/userRetrievalPassword")
    Observable<ResponseBody> retrievePassword(@Field("account") String account, @Field("msg_id") String messageId, @Field("msg_code") String valiateCode
            , @Field("password") String newPassword, @Field("sign") String sign);

    /**
     * 用户提现
     */
    @FormUrlEncoded
    @POST("api/wdclsInfo/withdrawals")
    Observable<ResponseBody> withdraw(@Field("userId") String userId, @Field("cardNo") String cardNo, @Field("cardName") String cardName
            , @Field("payPassword") String payPassword, @Field("money") String money, @Field("sign") String sign);

    /**
     * 添加车辆信息
     */
    @FormUrlEncoded
    @POST("api/userCarInfo/addVehicles")
    Observable<ResponseBody> addVehicle(@Field("userId") String userId, @Field("carNo") String carNo, @Field("carBrand") String carBrand
            , @Field("carModel") String carModel, @Field("isEnergy") String isEnergy, @Field("isDefault") String isDefault, @Field("sign") String sign);


    /**
     * 获取车位详情
     */
    @FormUrlEncoded
    @POST("api/parkingSpace/getParkingSpaceDetail")
    Observable<ResponseBody> getParkingSpaceDetail(@Field("parkingSpaceId") String parkingSpaceId, @Field("sign") String sign);

    /**
     * 修改用户头像
     */
    @FormUrlEncoded
    @POST("api/userInfo/updateUserPhoto")
    Observable<ResponseBody> updateUserPhoto(@Field("userId") String userId, @Field("photoUrl") String photoUrl, @Field("sign") String sign);

    /**
     * 获取用户车位列表
     */
    @FormUrlEncoded
    @POST("api/parkingSpace/getParkingSpaceList")
    Observable<ResponseBody> getParkingSpaceList(@Field("userId") String userId, @Field("numPerPage") String numPerPage, @Field("pageNum") String pageNum, @Field("sign") String sign);

    /**
     * 修改用户支付密码
     */
    @FormUrlEncoded
    @POST("api/userInfo/userUpdatePayPassword")
    Observable<ResponseBody> updatePayPassword(@Field("account") String account, @Field("msg_id") String messageId, @Field("msg_code") String valiateCode
            , @Field("password") String password, @Field("sign") String sign);

    /**
     * 绑定第三方账号
     */
    @FormUrlEncoded
    @POST("api/userInfo/userBandWatch")
    Observable<ResponseBody> bindThirdParty(@Field("userId") String userId, @Field("band_id") String band_id, @Field("band_unionid") String bandUnionId
            , @Field("nick_name") String nick_name, @Field("user_photo") String userPhoto, @Field("sign") String sign);

    /**
     * 获取车辆列表
     */
    @FormUrlEncoded
    @POST("api/userCarInfo/getVehiclesList")
    Observable<ResponseBody> getVehiclesList(@Field("userId") String userId, @Field("sign") String sign);

    /**
     * 获取绑定银行卡列表
     */
    @FormUrlEncoded
    @POST("api/bindCard/getBindCardList")
    Observable<ResponseBody> getBindCardList(@Field("userId") String userId, @Field("userType") String userType, @Field("sign") String sign);

    /**
     * 获取服务端通用资源
     */
    @FormUrlEncoded
    @POST("api/other/getOtherByKey")
    Observable<ResponseBody> getOtherByKey(@Field("otherKey") String otherKey, @Field("sign") String sign);


    /**
     * 搜索车位列表（分页）
     */
    @FormUrlEncoded
    @POST("api/parkingSpace/searchParkingSpace")
    Observable<ResponseBody> searchParkingSpace(@Field("spaceFieldId") String spaceFieldId, @Field("numPerPage") String numPerPage, @Field("pageNum") String pageNum, @Field("sign") String sign);


    /**
     * 修改用户账号
     */
    @FormUrlEncoded
    @POST("api/userInfo/userUpdateAccount")
    Observable<ResponseBody> updateAccount(@Field("userId") String userId, @Field("account") String account, @Field("msg_id") String messageId, @Field("msg_code") String valiateCode, @Field("sign") String sign);

    /**
     * 第三方绑定登录
     */
    @FormUrlEncoded
    @POST("api/userInfo/thirdPartylogin")
    Observable<ResponseBody> loginByThirdParty(@Field("band_id") String band_id, @Field("band_unionid") String unionId, @Field("nick_name") String nickName
            , @Field("user_photo") String userPhoto, @Field("registration_id") String registrationId, @Field("sign") String sign);

    /**
     * 删除车辆信息
     */
    @FormUrlEncoded
    @POST("api/userCarInfo/delVehicles")
    Observable<ResponseBody> deleteVehicle(@Field("carId") String carId, @Field("sign") String sign);


    /**
     * 获取排行榜
     */
    @FormUrlEncoded
    @POST("api/other/getRankingList")
    Observable<ResponseBody> getRankingList(@Field("rankType") String rankType, @Field("classification") String classification, @Field("sign") String sign);

    /**
     * 删除绑定银行卡
     */
    @FormUrlEncoded
    @POST("api/bindCard/deleteBindCard")
    Observable<ResponseBody> deleteBindCard(@Field("userId") String userId, @Field("userType") String userType, @Field("bankCardNo") String bankCardNo, @Field("sign") String sign);


    /**
     * 生成订单
     */
    @FormUrlEncoded
    @POST("api/orderInfo/generateOrder")
    Observable<ResponseBody> generateOrder(@Field("orderType") String orderType, @Field("userId") String userId, @Field("carId") String carId
            , @Field("spaceId") String spaceId, @Field("sign") String sign);

    /**
     * 根据状态获取支持银行列表
     */
    @FormUrlEncoded
    @POST("api/bindCard/getSupportBankList")
    Observable<ResponseBody> getSupportBankList(@Field("status") String status, @Field("sign") String sign);

    /**
     * 获取用户订单
     */
    @FormUrlEncoded
    @POST("api/orderInfo/getUserOrders")
    Observable<ResponseBody> getUserOrders(@Field("userId") String userId, @Field("numPerPage") String numPerPage, @Field("pageNum") String pageNum, @Field("sign") String sign);

    /**
     * 支付订单
     */
    @FormUrlEncoded
    @POST("api/orderInfo/completeOrder")
    Observable<ResponseBody> completeOrder(@Field("orderId") String orderId, @Field("couponId") String couponId, @Field("payType") String payType, @Field("tradeType") String tradeType, @Field("sign") String sign);

    /**
     * 获取进行中订单
     */
    @FormUrlEncoded
    @POST("api/orderInfo/getUserHaveOrder")
    Observable<ResponseBody> getUserHaveOrder(@Field("userId") String userId, @Field("sign") String sign);

    /**
     * 获取用户发布车位的订单（分页）
     */
    @FormUrlEncoded
    @POST("api/orderInfo/getUserParkingSpaceOrder")
    Observable<ResponseBody> getUserParkingSpaceOrder(@Field("userId") String userId, @Field("numPerPage") String numPerPage, @Field("pageNum") String pageNum, @Field("sign") String sign);

    /**
     * 保存维修信息
     */
    @FormUrlEncoded
    @POST("api/repair/saveRepair")
    Observable<ResponseBody> saveRepair(@Field("userId") String userId, @Field("parkingSpaceId") String parkingSpaceId, @Field("describe") String describe, @Field("repairPhoto") String repairPhoto, @Field("sign") String sign);

    /**
     * 扫码进场
     */
    @FormUrlEncoded
    @POST("api/parkingSpace/scavengingIn")
    Observable<ResponseBody> scavengingIn(@Field("equipmentNumber") String equipmentNumber, @Field("sign") String sign);

    /**
     * 上传图片
     */
    @Multipart
    @POST("image/upload")
    Observable<ResponseBody> uploadImage(@Part MultipartBody.Part image);

    /**
     * 身份认证
     */
    @FormUrlEncoded
    @POST("api/userInfo/identityAuthentication")
    Observable<ResponseBody> authenticateIdentity(@Field("userId") String userId, @Field("personNo") String personNo, @Field("realName") String realName, @Field("sign") String sign);

    /**
     * 获取用户优惠券列表
     */
    @FormUrlEncoded
    @POST("api/coupon/getUserCoupons")
    Observable<ResponseBody> getUserCoupons(@Field("userId") String userId, @Field("status") String status, @Field("numPerPage") String numPerPage, @Field("pageNum") String pageNum, @Field("sign") String sign);

    /**
     * 获取用户信用记录列表
     */
    @FormUrlEncoded
    @POST("api/userCreditLog/getUserCreditLogList")
    Observable<ResponseBody> getCreditLogList(@Field("userId") String userId, @Field("numPerPage") String numPerPage, @Field("pageNum") String pageNum, @Field("sign") String sign);

    /**
     * 支付充值
     */
    @FormUrlEncoded
    @POST("api/recharge/payRecharge")
    Observable<ResponseBody> payRecharge(@Field("userId") String userId, @Field("moneyNum") String moneyNum, @Field("payType") String payType, @Field("tradeType") String tradeType, @Field("sign") String sign);

    /**
     * 撤销车位发布
     */
    @FormUrlEncoded
    @POST("api/parkingSpace/revokeParkingSpace")
    Observable<ResponseBody> revokeParkingSpace(@Field("parkingSpaceId") String parkingSpaceId, @Field("sign") String sign);

    /**
     * 下发设备指令
     */
    @FormUrlEncoded
    @POST("api/parkingSpace/ownerDeviceInstruction")
    Observable<ResponseBody> sendDeviceInstruction(@Field("instructionType") String instructionType, @Field("userId") String userId, @Field("spaceId") String spaceId, @Field("sign") String sign);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("api/userInfo/userBandPhone")
    Observable<ResponseBody> bindPhone(@Field("userId") String userId, @Field("account") String account, @Field("msgId") String messageId, @Field("msgCode") String valiateCode, @Field("sign") String sign);


    /**
     * 获取推送消息列表
     */
    @FormUrlEncoded
    @POST("api/other/getPushList")
    Observable<ResponseBody> getPushList(@Field("userId") String userId, @Field("type") String type, @Field("userType") String userType
            , @Field("numPerPage") String numPerPage, @Field("pageNum") String pageNum, @Field("sign") String sign);


    /**
     * 添加投诉反馈
     */
    @FormUrlEncoded
    @POST("api/feedBack/addFeedBack")
    Observable<ResponseBody> addFeedBack(@Field("content") String content, @Field("userOrShopId") String userId, @Field("mobile") String mobile
            , @Field("userType") String userType, @Field("sign") String sign);

    /**
     * 获取投诉反馈列表
     */
    @FormUrlEncoded
    @POST("/api/feedBack/queryListFeedBack")
    Observable<ResponseBody> queryFeedBackList(@Field("userId") String userId, @Field("pageNum") String pageNum, @Field("numPerPage") String numPerPage, @Field("sign") String sign);

    /**
     * 发送短信消息
     */
    @FormUrlEncoded
    @POST("api/messageLogs/sendMessageLogs")
    Observable<ResponseBody> sendMessageLogs(@Field("account") String account, @Field("msgType") String msgType, @Field("sign") String sign);

    /**
     * 获取车辆列表
     */
    @GET("api/userCarInfo/getCarList")
    Observable<ResponseBody> getCarList();


}
