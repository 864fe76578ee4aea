/*
 * Mutable holder for one vehicle's summary (id, car, frame and engine numbers, pending count,
 * totals) together with a list of per-item records in violationDetail. The fields mirror
 * PeccancyBean, except that totalDeduction is an Integer here. Each DeductionItem carries its own
 * amounts, points, location, time and a check flag that starts true. All values are nullable
 * wrappers, so null means the value was never set.
 */
package com.ralrinix.sharedparking.bean;

import java.util.ArrayList;

public class PeccancyResultBean {
    String id;
    String carNo;
    String  frameNumber;
    String  engineNumber;
    Integer isSurrender;
    Integer pendingNum;
    Long totalFine;
    /**
     * Integer here but Long in PeccancyBean, so moving the value between the two beans needs a
     * conversion, and a Long total above Integer.MAX_VALUE (2147483647) would not fit.
     */
    Integer totalDeduction;

    /**
     * Stays null until setViolationDetail is called. The getter returns this same list, not a
     * copy, so a caller that adds or removes items changes the bean's contents.
     */
    ArrayList<DeductionItem> violationDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public Integer getIsSurrender() {
        return isSurrender;
    }

    public void setIsSurrender(Integer isSurrender) {
        this.isSurrender = isSurrender;
    }

    public Integer getPendingNum() {
        return pendingNum;
    }

    public void setPendingNum(Integer pendingNum) {
        this.pendingNum = pendingNum;
    }

    public Long getTotalFine() {
        return totalFine;
    }

    public void setTotalFine(Long totalFine) {
        this.totalFine = totalFine;
    }

    public Integer getTotalDeduction() {
        return totalDeduction;
    }

    public void setTotalDeduction(Integer totalDeduction) {
        this.totalDeduction = totalDeduction;
    }

    public ArrayList<DeductionItem> getViolationDetail() {
        return violationDetail;
    }

    public void setViolationDetail(ArrayList<DeductionItem> violationDetail) {
        this.violationDetail = violationDetail;
    }

    /**
     * DeductionItem is a non-static inner class, so each instance holds a reference to an
     * enclosing PeccancyResultBean. Outside this class it can only be created through an outer
     * instance, as outer.new DeductionItem().
     */
    public class DeductionItem{
        String archiveno;
        String behavior;
        String code;
        /**
         * fine, serviceFee and zhinajin are Double, so sums of them carry binary floating-point
         * rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        Double fine;
        Integer deductPoint;
        String carNo;
        Integer deductPointType;
        Boolean canHandle;
        Double serviceFee;
        String note;
        String address;
        String time;
        String cityId;
        String cityName;
        String recordId;
        Double zhinajin;
        /**
         * Every item built through its constructor starts with check set to true. Because it is a
         * Boolean wrapper, setCheck(null) makes any later unboxing of getCheck() throw a
         * NullPointerException.
         */
        Boolean check = true;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getTime() {
            return time;
        }

        public Boolean getCheck() {
            return check;
        }

        public void setCheck(Boolean check) {
            this.check = check;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Double getFine() {
            return fine;
        }

        public void setFine(Double fine) {
            this.fine = fine;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public Double getZhinajin() {
            return zhinajin;
        }

        public void setZhinajin(Double zhinajin) {
            this.zhinajin = zhinajin;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getArchiveno() {
            return archiveno;
        }

        public void setArchiveno(String archiveno) {
            this.archiveno = archiveno;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Integer getDeductPoint() {
            return deductPoint;
        }

        public void setDeductPoint(Integer deductPoint) {
            this.deductPoint = deductPoint;
        }

        public Integer getDeductPointType() {
            return deductPointType;
        }

        public void setDeductPointType(Integer deductPointType) {
            this.deductPointType = deductPointType;
        }

        public String getBehavior() {
            return behavior;
        }

        public void setBehavior(String behavior) {
            this.behavior = behavior;
        }

        public Boolean getCanHandle() {
            return canHandle;
        }

        public void setCanHandle(Boolean canHandle) {
            this.canHandle = canHandle;
        }

        public Double getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(Double serviceFee) {
            this.serviceFee = serviceFee;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
