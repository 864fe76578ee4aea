// Stand-in for the Baidu search SDK (Baidu's servers, not rebuilt): a driving route, here the straight line
// from start to end as one step.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * getDistance gives the straight-line distance between the two end points, so it is never longer
 * than the road distance that the SDK's route servers would report.
 */
public class DrivingRouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<DrivingStep> steps;

    DrivingRouteLine(LatLng from, LatLng to) {
        starting = new RouteNode(from);
        terminal = new RouteNode(to);
        steps = Collections.singletonList(new DrivingStep(starting, terminal));
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    /** Metres. */
    public int getDistance() {
        return steps.get(0).getDistance();
    }

    public static class DrivingStep {
        private final RouteNode entrance;
        private final RouteNode exit;

        DrivingStep(RouteNode entrance, RouteNode exit) {
            this.entrance = entrance;
            this.exit = exit;
        }

        public List<LatLng> getWayPoints() {
            return Arrays.asList(entrance.getLocation(), exit.getLocation());
        }

        public int getDistance() {
            return (int) Math.round(DistanceUtil.getDistance(entrance.getLocation(), exit.getLocation()));
        }
    }
}
