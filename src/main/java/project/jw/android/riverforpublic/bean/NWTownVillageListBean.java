/*
 * Holds a town/village list response: a result string plus rows, each pairing a townId and
 * townName with an adminiVillageId and adminiVillageName. Only getters and setters are present, so
 * nothing checks that the list is non-null or that ids are set.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class NWTownVillageListBean {

    private String result;
    private List<RowsBean> rows;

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

    /**
     * Rows are flat, so rows that share a town each carry their own copy of its id and name. Int
     * ids read as 0 when never set.
     */
    public static class RowsBean {

        private int townId;
        private String townName;
        private int adminiVillageId;
        private String adminiVillageName;

        public int getTownId() {
            return townId;
        }

        public void setTownId(int townId) {
            this.townId = townId;
        }

        public String getTownName() {
            return townName;
        }

        public void setTownName(String townName) {
            this.townName = townName;
        }

        public int getAdminiVillageId() {
            return adminiVillageId;
        }

        public void setAdminiVillageId(int adminiVillageId) {
            this.adminiVillageId = adminiVillageId;
        }

        public String getAdminiVillageName() {
            return adminiVillageName;
        }

        public void setAdminiVillageName(String adminiVillageName) {
            this.adminiVillageName = adminiVillageName;
        }
    }
}
