/*
 * Holds a response with status text (result, message), a name and mobile pair, a list of plain
 * political-outlook strings and a list of SizeListBean entries. Each entry describes one type
 * through identifiers, year, month and flag fields. Every getter returns its field unchanged, so
 * anything unset reads null.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class ApplyRiverFolkSelectTypeBean {

    private String result;
    private String message;
    private String name;
    private String mobile;
    private List<SizeListBean> sizeList;
    /**
     * Plain strings rather than beans, and the list itself is null until setPoliticalOutlook runs.
     */
    private List<String> politicalOutlook;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored list reference or null. Nothing here substitutes an empty list, so a
     * for-each over it needs a null check first.
     */
    public List<SizeListBean> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<SizeListBean> sizeList) {
        this.sizeList = sizeList;
    }

    public List<String> getPoliticalOutlook() {
        return politicalOutlook;
    }

    public void setPoliticalOutlook(List<String> politicalOutlook) {
        this.politicalOutlook = politicalOutlook;
    }

    /**
     * One entry. Flags such as isParent and isExhibition are Strings, so callers compare their
     * text rather than test a boolean.
     */
    public static class SizeListBean {

        private String typeName;
        /**
         * menuTypeIds and ids each hold one String, and any splitting into parts happens outside
         * this class.
         */
        private String menuTypeIds;
        private String importType;
        private String moveType;
        private String ids;
        /**
         * month and year are Strings with no format or range check, so any text set on them is
         * returned as is.
         */
        private String month;
        private String isParent;
        private String year;
        private String sizeTypeId;
        /**
         * Typed as Object, so getImportExcelFile gives no compile-time type. Callers need an
         * instanceof check before casting, or a ClassCastException follows.
         */
        private Object importExcelFile;
        private String isExhibition;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getMenuTypeIds() {
            return menuTypeIds;
        }

        public void setMenuTypeIds(String menuTypeIds) {
            this.menuTypeIds = menuTypeIds;
        }

        public String getImportType() {
            return importType;
        }

        public void setImportType(String importType) {
            this.importType = importType;
        }

        public String getMoveType() {
            return moveType;
        }

        public void setMoveType(String moveType) {
            this.moveType = moveType;
        }

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getIsParent() {
            return isParent;
        }

        public void setIsParent(String isParent) {
            this.isParent = isParent;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getSizeTypeId() {
            return sizeTypeId;
        }

        public void setSizeTypeId(String sizeTypeId) {
            this.sizeTypeId = sizeTypeId;
        }

        public Object getImportExcelFile() {
            return importExcelFile;
        }

        public void setImportExcelFile(Object importExcelFile) {
            this.importExcelFile = importExcelFile;
        }

        public String getIsExhibition() {
            return isExhibition;
        }

        public void setIsExhibition(String isExhibition) {
            this.isExhibition = isExhibition;
        }
    }
}
