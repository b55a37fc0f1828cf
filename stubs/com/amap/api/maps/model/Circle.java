// Stand-in for the AMap map SDK's circle (the map is a renderer, not rebuilt): a circle the map holds.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {

    private final String id;
    private final CircleOptions options;
    private final List<Circle> owner;

    public Circle(String id, CircleOptions options, List<Circle> owner) {
        this.id = id;
        this.options = options;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public CircleOptions getOptions() {
        return options;
    }

    public void remove() {
        owner.remove(this);
    }
}
