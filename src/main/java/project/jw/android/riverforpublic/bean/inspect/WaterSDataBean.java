/*
 * Holds a numeric code and a list of point lists, each point a latitude/longitude pair of strings.
 * Unlike the other reply beans here, it has no message field.
 */
package project.jw.android.riverforpublic.bean.inspect;

import java.util.List;

public class WaterSDataBean {

    private int code;
    /**
     * The outer list groups the points, and each inner list keeps its points in order. For
     * example, data.get(0).get(2) is the third point of the first group.
     */
    private List<List<DataBean>> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    public static class DataBean {

        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
