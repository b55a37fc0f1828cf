/*
 * Holds a response whose data is a two-level tree. Each top entry has a name, a resolutionTimeStr
 * text and a list of children, and each child has a name with int type and upType codes. No member
 * walks or validates the tree.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class TaskTypeTreeBean {

    private List<DataBean> data;
    private String result;
    private String message;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String name;
        /**
         * children stays null until set, so code that walks the tree has to check for null as well
         * as empty.
         */
        private List<DataBean.ChildrenBean> children;
        /**
         * Kept as text; the class does no time parsing.
         */
        private String resolutionTimeStr;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DataBean.ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<DataBean.ChildrenBean> children) {
            this.children = children;
        }

        public String getResolutionTimeStr() {
            return resolutionTimeStr;
        }

        public void setResolutionTimeStr(String resolutionTimeStr) {
            this.resolutionTimeStr = resolutionTimeStr;
        }

        /**
         * ChildrenBean has the same three fields as TaskTypeBean but is a separate class with only
         * the implicit no-argument constructor, so one cannot be passed where the other is
         * expected.
         */
        public static class ChildrenBean {

            private String name;
            private int type;
            private int upType;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getUpType() {
                return upType;
            }

            public void setUpType(int upType) {
                this.upType = upType;
            }
        }
    }
}
