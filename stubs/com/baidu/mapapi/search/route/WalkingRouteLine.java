// Stand-in for the Baidu Map search SDK (not served): one walking route: its ends, its length in metres and the points along it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingRouteLine {
    private final PlanNode starting;
    private final PlanNode terminal;
    private final List<LatLng> wayPoints;
    private final int distance;

    WalkingRouteLine(PlanNode starting, PlanNode terminal, List<LatLng> wayPoints, int distance) {
        this.starting = starting;
        this.terminal = terminal;
        this.wayPoints = wayPoints;
        this.distance = distance;
    }

    public PlanNode getStarting() {
        return starting;
    }

    public PlanNode getTerminal() {
        return terminal;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public int getDistance() {
        return distance;
    }
}
