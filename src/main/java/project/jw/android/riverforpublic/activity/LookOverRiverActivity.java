package project.jw.android.riverforpublic.activity;

import android.graphics.Color;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看河道: draws a surveyed reach given as the "sdata" extra, the reach's drawn line: GCJ-02
 * "longitude,latitude" points separated by single spaces, as DrawRiverActivity writes them.
 */
public class LookOverRiverActivity extends LookOverLakeActivity {

    @Override
    protected String getScreenTitle() {
        return "查看河道";
    }

    @Override
    protected void drawData(String sdata) {
        List<LatLng> latLngs = new ArrayList<>();
        for (String point : sdata.split(" ")) {
            String[] lonLat = point.split(",");
            latLngs.add(new LatLng(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0])));
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngs.get(0)));
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(10f).color(Color.parseColor("#0066e3")).addAll(latLngs);
        aMap.addPolyline(polylineOptions);
    }
}
