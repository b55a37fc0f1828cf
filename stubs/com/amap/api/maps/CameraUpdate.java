// Stand-in for the AMap map SDK's camera update (the map is a renderer, not rebuilt): a change the
// map applies to its camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    /** The camera position after this update, starting from the current one. */
    abstract CameraPosition applyTo(CameraPosition current);
}
