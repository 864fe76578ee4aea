// Stand-in for the Baidu search SDK (Baidu's servers, not rebuilt): a driving route request.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public enum DrivingPolicy { ECAR_AVOID_JAM, ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_FEE_FIRST }

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    /** There is one straight route only, so the policy changes nothing. */
    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        return this;
    }
}
