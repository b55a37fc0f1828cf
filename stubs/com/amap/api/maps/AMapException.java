// Stand-in for the AMap map SDK's checked exception (the map is a renderer, not rebuilt).
package com.amap.api.maps;

public class AMapException extends Exception {

    public AMapException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
