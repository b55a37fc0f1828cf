/*
 * Plain mutable holder for an institution list: result and message strings sit beside rows. Each
 * RowsBean carries numeric institution and parent ids plus name, status, level path and
 * institution name strings. Nothing is computed; getters return what the setters stored.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class InstitutionBean {

    private String result;
    private List<RowsBean> rows;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class RowsBean {

        /**
         * An int, so an unset id reads as 0 rather than null, and that cannot be told apart from a
         * real id of 0.
         */
        private int institutionId;
        private String name;
        private String status;
        /**
         * Kept as a raw String; it is not split or parsed here.
         */
        private String levelPath;
        /**
         * Also an int that defaults to 0; nothing here resolves the parent id to a row in the
         * list.
         */
        private int parentId;
        private String institutionName;

        public int getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLevelPath() {
            return levelPath;
        }

        public void setLevelPath(String levelPath) {
            this.levelPath = levelPath;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }
    }
}
