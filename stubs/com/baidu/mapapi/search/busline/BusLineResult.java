// Stand-in for the Baidu Map search SDK (not served): a bus/subway line: its stations and the steps between them.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * A line's stations and steps; an empty or null station list marks the result as not found.
 */
public class BusLineResult extends SearchResult {
    private final List<BusStation> stations;
    private final List<BusStep> steps;

    public BusLineResult(List<BusStation> stations, List<BusStep> steps) {
        this.stations = stations;
        this.steps = steps;
        if (stations == null || stations.isEmpty()) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<BusStation> getStations() {
        return stations;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public static class BusStation {
        private final String title;
        private final LatLng location;

        public BusStation(String title, LatLng location) {
            this.title = title;
            this.location = location;
        }

        public String getTitle() {
            return title;
        }

        public LatLng getLocation() {
            return location;
        }
    }

    public static class BusStep {
        private final List<LatLng> wayPoints;

        public BusStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
