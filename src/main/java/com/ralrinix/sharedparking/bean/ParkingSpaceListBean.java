/*
 * Describes one parking space, with its location, rental figures and a list of photos, and
 * implements Parcelable so it can be written into and rebuilt from an Android Parcel.
 * writeToParcel emits the fields in one fixed order, and the Parcel constructor, reached through
 * CREATOR, consumes them in that same order. Strings are written directly, and each of the four
 * Double fields is preceded by a one-byte null marker. The photo list is written as a typed list
 * whose elements serialise themselves through the nested ParkingSpacePhotosBean.
 */
package com.ralrinix.sharedparking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParkingSpaceListBean implements Parcelable {

    /**
     * Apart from the photo list, these fields have package access, so same-package code can set
     * them without the setters. Each starts as null.
     */
    String userId;
    String floorNo;
    String spaceNo;
    String mobile;
    String identity;
    String introduction;
    String fieldName;
    String fieldProvinceId;
    String fieldCityId;
    String fieldAreaId;
    /**
     * Boxed Doubles let a missing coordinate be null. Because Parcel offers no null-aware double,
     * a marker byte is used for these two and for rentProfit and rentalCost.
     */
    Double fieldLongitude;
    Double fieldLatitude;
    String isEquipmentCost;
    String parkingSpaceType;
    String rentStatus;
    String status;
    /**
     * A String here, while the nested photo bean stores its createTime as a long.
     */
    String createTime;
    String rentCount;
    Double rentProfit;
    /**
     * A Double here, unlike the String rentalCost in MyOrderBean and OrderBean.
     */
    Double rentalCost;
    String id;
    String areaName;
    String cityName;
    String provinceName;
    String timeOutCost;
    String isSurcharge;
    String remainingTime;
    String fieldImg;
    String stareDate;
    String releaseStatus;
    String addressExplain;
    String endDate;
    /**
     * Private, unlike the other fields, so outside code reaches it only through its getter and
     * setter.
     */
    private List<ParkingSpacePhotosBean> parkingSpacePhotos;



    /**
     * Mirrors writeToParcel: every read must match the write at the same position, in both type
     * and order, or this field and all later ones are misread.
     */
    protected ParkingSpaceListBean(Parcel in) {
        userId = in.readString();
        floorNo = in.readString();
        spaceNo = in.readString();
        mobile = in.readString();
        identity = in.readString();
        introduction = in.readString();
        fieldName = in.readString();
        fieldProvinceId = in.readString();
        fieldCityId = in.readString();
        fieldAreaId = in.readString();
        // Reads the marker byte first. A 0 means the writer had null and no double follows; any
        // other value means a double follows. For example, a longitude of 12.5 arrives as byte 1
        // then 12.5, while null arrives as a lone byte 0.
        if (in.readByte() == 0) {
            fieldLongitude = null;
        } else {
            fieldLongitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            fieldLatitude = null;
        } else {
            fieldLatitude = in.readDouble();
        }
        isEquipmentCost = in.readString();
        parkingSpaceType = in.readString();
        rentStatus = in.readString();
        status = in.readString();
        createTime = in.readString();
        rentCount = in.readString();
        // Uses the same marker scheme as the coordinates. Skipping the marker read would make
        // readDouble start at the wrong position, and this field and every later one would be
        // misread.
        if (in.readByte() == 0) {
            rentProfit = null;
        } else {
            rentProfit = in.readDouble();
        }
        if (in.readByte() == 0) {
            rentalCost = null;
        } else {
            rentalCost = in.readDouble();
        }
        id = in.readString();
        areaName = in.readString();
        cityName = in.readString();
        provinceName = in.readString();
        timeOutCost = in.readString();
        isSurcharge = in.readString();
        remainingTime = in.readString();
        fieldImg = in.readString();
        stareDate = in.readString();
        releaseStatus = in.readString();
        addressExplain = in.readString();
        endDate = in.readString();
        // Rebuilds the photo list through ParkingSpacePhotosBean.CREATOR. If the writer passed a
        // null list, createTypedArrayList returns null rather than an empty list.
        parkingSpacePhotos = in.createTypedArrayList(ParkingSpacePhotosBean.CREATOR);
    }

    /**
     * The platform's entry point for rebuilding beans: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<ParkingSpaceListBean> CREATOR = new Creator<ParkingSpaceListBean>() {
        @Override
        public ParkingSpaceListBean createFromParcel(Parcel in) {
            return new ParkingSpaceListBean(in);
        }

        @Override
        public ParkingSpaceListBean[] newArray(int size) {
            return new ParkingSpaceListBean[size];
        }
    };

    public String getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public String getStareDate() {
        return stareDate;
    }

    public void setStareDate(String stareDate) {
        this.stareDate = stareDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTimeOutCost() {
        return timeOutCost;
    }

    public void setTimeOutCost(String timeOutCost) {
        this.timeOutCost = timeOutCost;
    }

    public String getIsSurcharge() {
        return isSurcharge;
    }

    public void setIsSurcharge(String isSurcharge) {
        this.isSurcharge = isSurcharge;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getFieldImg() {
        return fieldImg;
    }

    public void setFieldImg(String fieldImg) {
        this.fieldImg = fieldImg;
    }

    public String getAddressExplain() {
        return addressExplain;
    }

    public void setAddressExplain(String addressExplain) {
        this.addressExplain = addressExplain;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list are visible in
     * this bean.
     */
    public List<ParkingSpacePhotosBean> getParkingSpacePhotos() {
        return parkingSpacePhotos;
    }

    /**
     * Keeps the caller's list reference as given. Null is accepted, and it is written and read
     * back as null.
     */
    public void setParkingSpacePhotos(List<ParkingSpacePhotosBean> parkingSpacePhotos) {
        this.parkingSpacePhotos = parkingSpacePhotos;
    }

    /**
     * flags is ignored. The sequence of writes here defines the layout that the Parcel constructor
     * must read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(floorNo);
        dest.writeString(spaceNo);
        dest.writeString(mobile);
        dest.writeString(identity);
        dest.writeString(introduction);
        dest.writeString(fieldName);
        dest.writeString(fieldProvinceId);
        dest.writeString(fieldCityId);
        dest.writeString(fieldAreaId);
        // Writes byte 0 alone for null, or byte 1 followed by the value, so a reader can tell an
        // absent coordinate from 0.0.
        if (fieldLongitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(fieldLongitude);
        }
        if (fieldLatitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(fieldLatitude);
        }
        dest.writeString(isEquipmentCost);
        dest.writeString(parkingSpaceType);
        dest.writeString(rentStatus);
        dest.writeString(status);
        dest.writeString(createTime);
        dest.writeString(rentCount);
        // Applies the same presence-byte scheme to rentProfit and then to rentalCost.
        if (rentProfit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rentProfit);
        }
        if (rentalCost == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rentalCost);
        }
        dest.writeString(id);
        dest.writeString(areaName);
        dest.writeString(cityName);
        dest.writeString(provinceName);
        dest.writeString(timeOutCost);
        dest.writeString(isSurcharge);
        dest.writeString(remainingTime);
        dest.writeString(fieldImg);
        dest.writeString(stareDate);
        dest.writeString(releaseStatus);
        dest.writeString(addressExplain);
        dest.writeString(endDate);
        // Written last. writeTypedList records the element count, or a null marker, and then calls
        // each photo's writeToParcel, so the nested class's own field order also becomes part of
        // this layout.
        dest.writeTypedList(parkingSpacePhotos);
    }

    public Double getRentalCost() {
        return rentalCost;
    }

    public void setRentalCost(Double rentalCost) {
        this.rentalCost = rentalCost;
    }

    /**
     * Returning 0 declares that nothing special such as a file descriptor is held, the photo list
     * included.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Leaves every field null, including the photo list, for filling through the setters.
     */
    public ParkingSpaceListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public String getSpaceNo() {
        return spaceNo;
    }

    public void setSpaceNo(String spaceNo) {
        this.spaceNo = spaceNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldProvinceId() {
        return fieldProvinceId;
    }

    public void setFieldProvinceId(String fieldProvinceId) {
        this.fieldProvinceId = fieldProvinceId;
    }

    public String getFieldCityId() {
        return fieldCityId;
    }

    public void setFieldCityId(String fieldCityId) {
        this.fieldCityId = fieldCityId;
    }

    public String getFieldAreaId() {
        return fieldAreaId;
    }

    public void setFieldAreaId(String fieldAreaId) {
        this.fieldAreaId = fieldAreaId;
    }

    public Double getFieldLongitude() {
        return fieldLongitude;
    }

    public void setFieldLongitude(Double fieldLongitude) {
        this.fieldLongitude = fieldLongitude;
    }

    public Double getFieldLatitude() {
        return fieldLatitude;
    }

    public void setFieldLatitude(Double fieldLatitude) {
        this.fieldLatitude = fieldLatitude;
    }

    public String getIsEquipmentCost() {
        return isEquipmentCost;
    }

    public void setIsEquipmentCost(String isEquipmentCost) {
        this.isEquipmentCost = isEquipmentCost;
    }

    public String getParkingSpaceType() {
        return parkingSpaceType;
    }

    public void setParkingSpaceType(String parkingSpaceType) {
        this.parkingSpaceType = parkingSpaceType;
    }

    public String getRentStatus() {
        return rentStatus;
    }

    public void setRentStatus(String rentStatus) {
        this.rentStatus = rentStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRentCount() {
        return rentCount;
    }

    public void setRentCount(String rentCount) {
        this.rentCount = rentCount;
    }

    public Double getRentProfit() {
        return rentProfit;
    }

    public void setRentProfit(Double rentProfit) {
        this.rentProfit = rentProfit;
    }


    /**
     * One photo of a parking space, parcelled as an element of the outer bean's photo list.
     */
    public static class ParkingSpacePhotosBean implements Parcelable{

        /**
         * Primitive fields default to 0 rather than null and are written without a marker byte, so
         * an unset value and a real 0 look the same after a round trip.
         */
        private long createTime;
        private int id;
        private int parkingSpaceId;
        private String parkingSpacePhoto;
        private String photoType;

        public ParkingSpacePhotosBean() {
        }

        /**
         * Reads createTime, id and parkingSpaceId, then the two strings, matching writeToParcel
         * below. Each readLong and readInt must pair with the writeLong and writeInt at the same
         * position.
         */
        protected ParkingSpacePhotosBean(Parcel in) {
            createTime = in.readLong();
            id = in.readInt();
            parkingSpaceId = in.readInt();
            parkingSpacePhoto = in.readString();
            photoType = in.readString();
        }

        /**
         * The outer Parcel constructor passes this creator to createTypedArrayList to rebuild each
         * list element.
         */
        public static final Creator<ParkingSpacePhotosBean> CREATOR = new Creator<ParkingSpacePhotosBean>() {
            @Override
            public ParkingSpacePhotosBean createFromParcel(Parcel in) {
                return new ParkingSpacePhotosBean(in);
            }

            @Override
            public ParkingSpacePhotosBean[] newArray(int size) {
                return new ParkingSpacePhotosBean[size];
            }
        };

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParkingSpaceId() {
            return parkingSpaceId;
        }

        public void setParkingSpaceId(int parkingSpaceId) {
            this.parkingSpaceId = parkingSpaceId;
        }

        public String getParkingSpacePhoto() {
            return parkingSpacePhoto;
        }

        public void setParkingSpacePhoto(String parkingSpacePhoto) {
            this.parkingSpacePhoto = parkingSpacePhoto;
        }

        public String getPhotoType() {
            return photoType;
        }

        public void setPhotoType(String photoType) {
            this.photoType = photoType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored. The order of writes here must match the Parcel constructor above, and
         * it is embedded inside the outer bean's layout.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(createTime);
            dest.writeInt(id);
            dest.writeInt(parkingSpaceId);
            dest.writeString(parkingSpacePhoto);
            dest.writeString(photoType);
        }
    }
}
