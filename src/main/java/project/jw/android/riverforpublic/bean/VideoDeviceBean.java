/*
 * Holds a paged list of video device records: a total count, a message, a result string and a list
 * of RowsBean rows. Each row carries one device's station, network, login, pole and terminal
 * details, all as strings. The wrapper only stores values, and its getters hand back whatever was
 * set, so rows may be null and total reads 0 until set. Row getters behave differently: each one
 * turns a null field into an empty string.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDeviceBean {

    /**
     * Nothing here ties total to rows.size(), so the two can differ; for example, 10 rows can be
     * held while total is 57.
     */
    private int total;
    private String message;
    private String result;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, which may be null; unlike the row getters, no empty default
     * is applied, so check for null before iterating.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Only the row type implements Serializable, so a single row can be written with Java
     * serialization while the wrapper cannot. With no serialVersionUID declared, the runtime
     * derives one from the class shape, so adding, removing or retyping a field makes rows
     * serialized earlier unreadable.
     */
    public static class RowsBean implements Serializable {

        /**
         * Every field is a String, including ports, ids and coordinates, so any numeric use needs
         * parsing by the caller; no format is checked here.
         */
        private String station;
        private String stationId;
        private String videoPort;
        private String videoMonitor;
        private String devicePort;
        private String deviceIp;
        private String deviceNo;
        private String deviceUserName;
        private String videoMonitorId;
        private String deviceIps;
        private String videoDeviceId;
        private String name;
        private String deviceCoordinates;
        private String devicePassword;
        private String devicePole;
        private String androidPole;
        private String institutionId;
        private String terminalInformationCode;
        private String terminalInformationId;
        private String siteType;

        /**
         * Every getter in this class maps null to "", so a caller never gets null but cannot tell
         * an unset field from one set to empty: after setStation(null), getStation() returns "".
         */
        public String getStation() {
            return station == null ? "" : station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getStationId() {
            return stationId == null ? "" : stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getVideoPort() {
            return videoPort == null ? "" : videoPort;
        }

        public void setVideoPort(String videoPort) {
            this.videoPort = videoPort;
        }

        public String getDevicePort() {
            return devicePort == null ? "" : devicePort;
        }

        public void setDevicePort(String devicePort) {
            this.devicePort = devicePort;
        }

        public String getDeviceIp() {
            return deviceIp == null ? "" : deviceIp;
        }

        public void setDeviceIp(String deviceIp) {
            this.deviceIp = deviceIp;
        }

        public String getDeviceNo() {
            return deviceNo == null ? "" : deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public String getDeviceUserName() {
            return deviceUserName == null ? "" : deviceUserName;
        }

        public void setDeviceUserName(String deviceUserName) {
            this.deviceUserName = deviceUserName;
        }

        public String getVideoMonitorId() {
            return videoMonitorId == null ? "" : videoMonitorId;
        }

        public void setVideoMonitorId(String videoMonitorId) {
            this.videoMonitorId = videoMonitorId;
        }

        public String getDeviceIps() {
            return deviceIps == null ? "" : deviceIps;
        }

        public void setDeviceIps(String deviceIps) {
            this.deviceIps = deviceIps;
        }

        public String getVideoDeviceId() {
            return videoDeviceId == null ? "" : videoDeviceId;
        }

        public void setVideoDeviceId(String videoDeviceId) {
            this.videoDeviceId = videoDeviceId;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Coordinates come back as one string, and splitting or parsing them is left to the
         * caller; an unset value yields "", and Double.parseDouble("") throws
         * NumberFormatException.
         */
        public String getDeviceCoordinates() {
            return deviceCoordinates == null ? "" : deviceCoordinates;
        }

        public void setDeviceCoordinates(String deviceCoordinates) {
            this.deviceCoordinates = deviceCoordinates;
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

        public String getAndroidPole() {
            return androidPole == null ? "" : androidPole;
        }

        public void setAndroidPole(String androidPole) {
            this.androidPole = androidPole;
        }

        public String getVideoMonitor() {
            return videoMonitor == null ? "" : videoMonitor;
        }

        public void setVideoMonitor(String videoMonitor) {
            this.videoMonitor = videoMonitor;
        }

        public String getInstitutionId() {
            return institutionId == null ? "" : institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getTerminalInformationCode() {
            return terminalInformationCode == null ? "" : terminalInformationCode;
        }

        public void setTerminalInformationCode(String terminalInformationCode) {
            this.terminalInformationCode = terminalInformationCode;
        }

        public String getTerminalInformationId() {
            return terminalInformationId == null ? "" : terminalInformationId;
        }

        public void setTerminalInformationId(String terminalInformationId) {
            this.terminalInformationId = terminalInformationId;
        }

        public String getSiteType() {
            return siteType == null ? "" : siteType;
        }

        /**
         * Setters store the argument as given, with no trimming or validation; a null is kept in
         * the field and only hidden by the getter.
         */
        public void setSiteType(String siteType) {
            this.siteType = siteType;
        }
    }
}
