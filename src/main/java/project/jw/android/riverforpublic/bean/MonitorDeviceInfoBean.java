/*
 * Holds a single device record under data, together with a string result and msg. The nested
 * DataBean stores connection details (IP, port, user name, password) plus a video type, a name and
 * a pole value, all as strings, and does no validation or conversion.
 */
package project.jw.android.riverforpublic.bean;

public class MonitorDeviceInfoBean {

    private String result;
    private DataBean data;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * data is a single object here, not a list; it stays null until setData runs, so callers
     * reading device fields must check it first.
     */
    public static class DataBean {

        private String videoType;
        private String deviceIp;
        private String deviceUserName;
        /**
         * The password is stored and returned exactly as given; this class applies no encoding to
         * it.
         */
        private String devicePassword;
        /**
         * videoPort is a String; turning it into a port number is left to the caller, and an empty
         * or non-numeric value is not rejected here.
         */
        private String videoPort;
        private String name;
        private String devicePole;

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getDeviceIp() {
            return deviceIp;
        }

        public void setDeviceIp(String deviceIp) {
            this.deviceIp = deviceIp;
        }

        public String getDeviceUserName() {
            return deviceUserName;
        }

        public void setDeviceUserName(String deviceUserName) {
            this.deviceUserName = deviceUserName;
        }

        public String getDevicePassword() {
            return devicePassword;
        }

        public void setDevicePassword(String devicePassword) {
            this.devicePassword = devicePassword;
        }

        public String getVideoPort() {
            return videoPort;
        }

        public void setVideoPort(String videoPort) {
            this.videoPort = videoPort;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDevicePole() {
            return devicePole;
        }

        public void setDevicePole(String devicePole) {
            this.devicePole = devicePole;
        }
    }
}
