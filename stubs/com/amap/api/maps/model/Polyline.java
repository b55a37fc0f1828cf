// Stand-in for the AMap map SDK's polyline (the map is a renderer, not rebuilt): a line the map
// holds, with its points.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final String id;
    private final PolylineOptions options;
    private final List<Polyline> owner;
    private List<LatLng> points;

    public Polyline(String id, PolylineOptions options, List<Polyline> owner) {
        this.id = id;
        this.options = options;
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
    }

    public String getId() {
        return id;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        owner.remove(this);
    }
}
