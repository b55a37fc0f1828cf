package project.jw.android.riverforpublic.bean;

public class EmergencyCommand2Bean {

    public static class DataBean {

        public static class ListBean {

            private String waterName;
            private String event;
            private String createTime;

            public String getWaterName() {
                return waterName;
            }

            public void setWaterName(String waterName) {
                this.waterName = waterName;
            }

            public String getEvent() {
                return event;
            }

            public void setEvent(String event) {
                this.event = event;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
