package project.jw.android.riverforpublic.bean;

public class RiverRankBean {


    public static class RowsBean {

        private String riverHeadName;
        private String foreignCompany;
        private String score;

        public String getRiverHeadName() {
            return riverHeadName;
        }

        public void setRiverHeadName(String riverHeadName) {
            this.riverHeadName = riverHeadName;
        }

        public String getForeignCompany() {
            return foreignCompany;
        }

        public void setForeignCompany(String foreignCompany) {
            this.foreignCompany = foreignCompany;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
