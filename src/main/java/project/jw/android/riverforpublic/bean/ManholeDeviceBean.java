/*
 * Holds a device lookup response: an int code, a message and a DataBean describing one device
 * linked to a manhole id, with its name, number, addresses, ports, login and video port. In
 * DataBean every String getter returns "" instead of null, so display code and string building
 * need no null checks. The outer getMessage and getDeviceCoordinates do not substitute anything
 * and may return null.
 */
package project.jw.android.riverforpublic.bean;

public class ManholeDeviceBean {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A getter cannot tell an unset String from one set to "": both come back as "". The fields
     * themselves still keep null.
     */
    public static class DataBean {

        private String devicePhoneIp;
        private int manholeId;
        private String deviceName;
        private String deviceNO;
        private String deviceIp;
        private String devicePort;
        private String devicePole;
        private String deviceUsername;
        private String devicePassword;
        /**
         * deviceCoordinates is typed Object, so its runtime type depends on what was set. Check it
         * with instanceof before casting.
         */
        private Object deviceCoordinates;
        private String videoPort;

        /**
         * manholeId is a primitive int, so it reads 0 when never set.
         */
        public int getManholeId() {
            return manholeId;
        }

        public void setManholeId(int manholeId) {
            this.manholeId = manholeId;
        }

        public String getDeviceName() {
            return deviceName == null ? "" : deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceNO() {
            return deviceNO == null ? "" : deviceNO;
        }

        public void setDeviceNO(String deviceNO) {
            this.deviceNO = deviceNO;
        }

        public String getDeviceIp() {
            return deviceIp == null ? "" : deviceIp;
        }

        public void setDeviceIp(String deviceIp) {
            this.deviceIp = deviceIp;
        }

        /**
         * Port values are text. An unset port comes back as "", and Integer.parseInt("") throws
         * NumberFormatException, so guard before converting.
         */
        public String getDevicePort() {
            return devicePort == null ? "" : devicePort;
        }

        public void setDevicePort(String devicePort) {
            this.devicePort = devicePort;
        }

        public String getDeviceUsername() {
            return deviceUsername == null ? "" : deviceUsername;
        }

        public void setDeviceUsername(String deviceUsername) {
            this.deviceUsername = deviceUsername;
        }

        public String getDevicePassword() {
            return devicePassword == null ? "" : devicePassword;
        }

        public void setDevicePassword(String devicePassword) {
            this.devicePassword = devicePassword;
        }

        public String getDevicePole() {
            return devicePole == null ? "" : devicePole;
        }

        public void setDevicePole(String devicePole) {
            this.devicePole = devicePole;
        }

        public String getDevicePhoneIp() {
            return devicePhoneIp == null ? "" : devicePhoneIp;
        }

        public void setDevicePhoneIp(String devicePhoneIp) {
            this.devicePhoneIp = devicePhoneIp;
        }

        public Object getDeviceCoordinates() {
            return deviceCoordinates;
        }

        public void setDeviceCoordinates(Object deviceCoordinates) {
            this.deviceCoordinates = deviceCoordinates;
        }

        public String getVideoPort() {
            return videoPort == null ? "" : videoPort;
        }

        public void setVideoPort(String videoPort) {
            this.videoPort = videoPort;
        }
    }
}
