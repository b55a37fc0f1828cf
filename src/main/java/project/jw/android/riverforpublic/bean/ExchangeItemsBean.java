/*
 * Holds a parsed reply with an int code, a message string and a DataBean of score figures plus a
 * list of per-institution score details. Only the innermost ScoreDetailListBean implements
 * Parcelable. Single details, or an ArrayList of them, can therefore travel through an Android
 * Intent or Bundle, while DataBean and the outer class cannot. Parceling writes and reads the
 * three detail fields in one fixed order, which the constructor and writeToParcel must keep in
 * step.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class ExchangeItemsBean {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Int fields read 0 when unset; nothing here relates realScore, insRemainScore and combinePay
     * to each other or to the details list.
     */
    public static class DataBean {

        private int realScore;
        private String itemName;
        private int insRemainScore;
        private String insName;
        private int combinePay;
        /**
         * Declared as ArrayList rather than List, the concrete type that
         * Bundle.putParcelableArrayList and Intent.putParcelableArrayListExtra accept.
         */
        private ArrayList<ScoreDetailListBean> scoreDetailList;
        /**
         * Null until set; this class keeps no link between it and the other fields.
         */
        private String noMsg;

        public int getRealScore() {
            return realScore;
        }

        public void setRealScore(int realScore) {
            this.realScore = realScore;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getInsRemainScore() {
            return insRemainScore;
        }

        public void setInsRemainScore(int insRemainScore) {
            this.insRemainScore = insRemainScore;
        }

        public String getInsName() {
            return insName;
        }

        public void setInsName(String insName) {
            this.insName = insName;
        }

        public int getCombinePay() {
            return combinePay;
        }

        public void setCombinePay(int combinePay) {
            this.combinePay = combinePay;
        }

        public ArrayList<ScoreDetailListBean> getScoreDetailList() {
            return scoreDetailList;
        }

        public void setScoreDetailList(ArrayList<ScoreDetailListBean> scoreDetailList) {
            this.scoreDetailList = scoreDetailList;
        }

        public String getNoMsg() {
            return noMsg;
        }

        public void setNoMsg(String noMsg) {
            this.noMsg = noMsg;
        }

        /**
         * Carries one institution's remaining score; parceling covers only these three fields.
         */
        public static class ScoreDetailListBean implements Parcelable {

            private int remainScore;
            private String institutionName;
            private int institutionId;

            /**
             * No-argument constructor for building instances in code; fields start as 0, null and
             * 0.
             */
            public ScoreDetailListBean() {
            }

            /**
             * Reads in the order writeToParcel writes: int, string, int. With remainScore 5,
             * institutionName "A" and institutionId 7, the parcel holds 5, "A", 7 and is read back
             * the same way. Swapping the two int reads would give remainScore 7 and institutionId
             * 5 with no error.
             */
            protected ScoreDetailListBean(Parcel in) {
                this.remainScore = in.readInt();
                this.institutionName = in.readString();
                this.institutionId = in.readInt();
            }

            @Override
            public int describeContents() {
                // Returns 0 because the parcel holds no file descriptors, only two ints and a
                // string.
                return 0;
            }

            /**
             * Any field added to the class must be written here and read in the constructor at the
             * same position, or every value after it shifts.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.remainScore);
                dest.writeString(this.institutionName);
                dest.writeInt(this.institutionId);
            }

            /**
             * Android looks up this static field by name to rebuild objects, so it must stay
             * public, static, final and named CREATOR.
             */
            public static final Creator<ScoreDetailListBean> CREATOR = new Creator<ScoreDetailListBean>() {
                @Override
                public ScoreDetailListBean createFromParcel(Parcel source) {
                    return new ScoreDetailListBean(source);
                }

                // Returns an array of nulls of the given size for the framework to fill.
                @Override
                public ScoreDetailListBean[] newArray(int size) {
                    return new ScoreDetailListBean[size];
                }
            };

            public int getRemainScore() {
                return remainScore;
            }

            public void setRemainScore(int remainScore) {
                this.remainScore = remainScore;
            }

            public String getInstitutionName() {
                return institutionName;
            }

            public void setInstitutionName(String institutionName) {
                this.institutionName = institutionName;
            }

            public int getInstitutionId() {
                return institutionId;
            }

            public void setInstitutionId(int institutionId) {
                this.institutionId = institutionId;
            }
        }
    }
}
