// Stand-in for the AMap map SDK's polygon (the map is a renderer, not rebuilt): an area the map holds.
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon {

    private final String id;
    private final PolygonOptions options;
    private final List<Polygon> owner;

    public Polygon(String id, PolygonOptions options, List<Polygon> owner) {
        this.id = id;
        this.options = options;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public PolygonOptions getOptions() {
        return options;
    }

    public void remove() {
        owner.remove(this);
    }
}
