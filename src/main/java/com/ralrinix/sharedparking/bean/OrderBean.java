/*
 * Holds an order's details entirely as String fields and implements Parcelable, so an instance can
 * be written into an Android Parcel and rebuilt from one. writeToParcel writes all twenty fields
 * in one fixed sequence. The Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence, so the two must stay in step. The no-argument constructor leaves every field
 * null, to be filled through the setters.
 */
package com.ralrinix.sharedparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBean implements Parcelable{

    /**
     * Every value, amounts included, is a String here, whereas MyOrderBean keeps couponAmt,
     * timeoutAmt and totalAmt as Double.
     */
    String appointmentDate;
    String appointmentTime;
    String carId;
    String couponAmt;
    String createTime;
    String id;
    String isTimeout;
    String lengthAmt;
    String orderNo;
    String rentalCost;
    String spaceId;
    String startChargeTime;
    String status;
    String timeOutCost;
    String timeoutAmt;
    String timeoutLength;
    String totalAmt;
    String totalLength;
    String userId;
    String carNo;

    /**
     * Leaves all fields null, for use when the bean is filled by setters rather than read from a
     * Parcel.
     */
    public OrderBean() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them, because each readString
     * takes whatever string comes next. If a field is added to only one side, every later field
     * shifts. For example, an extra string written just before userId would land in userId, and
     * carNo would receive userId's value.
     */
    protected OrderBean(Parcel in) {
        // readString returns null when the writer stored null, so unset fields come back as null
        // after a round trip.
        appointmentDate = in.readString();
        appointmentTime = in.readString();
        carId = in.readString();
        couponAmt = in.readString();
        createTime = in.readString();
        id = in.readString();
        isTimeout = in.readString();
        lengthAmt = in.readString();
        orderNo = in.readString();
        rentalCost = in.readString();
        spaceId = in.readString();
        startChargeTime = in.readString();
        status = in.readString();
        timeOutCost = in.readString();
        timeoutAmt = in.readString();
        timeoutLength = in.readString();
        totalAmt = in.readString();
        totalLength = in.readString();
        userId = in.readString();
        carNo = in.readString();
    }

    /**
     * The Parcelable contract requires this static field. The platform calls createFromParcel to
     * rebuild an instance and newArray to allocate arrays of them.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills the
            // slots.
            return new OrderBean[size];
        }
    };

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCouponAmt() {
        return couponAmt;
    }

    public void setCouponAmt(String couponAmt) {
        this.couponAmt = couponAmt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(String isTimeout) {
        this.isTimeout = isTimeout;
    }

    public String getLengthAmt() {
        return lengthAmt;
    }

    public void setLengthAmt(String lengthAmt) {
        this.lengthAmt = lengthAmt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRentalCost() {
        return rentalCost;
    }

    public void setRentalCost(String rentalCost) {
        this.rentalCost = rentalCost;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getStartChargeTime() {
        return startChargeTime;
    }

    public void setStartChargeTime(String startChargeTime) {
        this.startChargeTime = startChargeTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimeOutCost() {
        return timeOutCost;
    }

    public void setTimeOutCost(String timeOutCost) {
        this.timeOutCost = timeOutCost;
    }

    public String getTimeoutAmt() {
        return timeoutAmt;
    }

    public void setTimeoutAmt(String timeoutAmt) {
        this.timeoutAmt = timeoutAmt;
    }

    public String getTimeoutLength() {
        return timeoutLength;
    }

    public void setTimeoutLength(String timeoutLength) {
        this.timeoutLength = timeoutLength;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returning 0 tells the platform that the bean holds no file descriptors or other special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Each field goes out through writeString, which also accepts null, in the
     * same order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appointmentDate);
        dest.writeString(appointmentTime);
        dest.writeString(carId);
        dest.writeString(couponAmt);
        dest.writeString(createTime);
        dest.writeString(id);
        dest.writeString(isTimeout);
        dest.writeString(lengthAmt);
        dest.writeString(orderNo);
        dest.writeString(rentalCost);
        dest.writeString(spaceId);
        dest.writeString(startChargeTime);
        dest.writeString(status);
        dest.writeString(timeOutCost);
        dest.writeString(timeoutAmt);
        dest.writeString(timeoutLength);
        dest.writeString(totalAmt);
        dest.writeString(totalLength);
        dest.writeString(userId);
        // carNo is written last and read last. A new field appended after it in both methods
        // leaves every earlier position unchanged.
        dest.writeString(carNo);
    }
}
