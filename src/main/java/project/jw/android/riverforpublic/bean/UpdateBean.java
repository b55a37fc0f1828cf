/*
 * Wraps a result string and a single nested AppUpdateBean that holds versionCode, url,
 * updateMessage and forceUpdate, all as strings with plain accessors.
 */
package project.jw.android.riverforpublic.bean;

public class UpdateBean {

    private String result;
    private AppUpdateBean appUpdate;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public AppUpdateBean getAppUpdate() {
        return appUpdate;
    }

    public void setAppUpdate(AppUpdateBean appUpdate) {
        this.appUpdate = appUpdate;
    }

    public static class AppUpdateBean {

        /**
         * Stored as text, so comparing it with an installed version needs parsing by the caller; a
         * non-numeric value is not rejected here.
         */
        private String versionCode;
        private String url;
        private String updateMessage;
        /**
         * Also a String rather than a boolean, so whatever value marks a forced update must be
         * matched as text.
         */
        private String forceUpdate;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUpdateMessage() {
            return updateMessage;
        }

        public void setUpdateMessage(String updateMessage) {
            this.updateMessage = updateMessage;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }
}
