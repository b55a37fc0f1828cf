/*
 * Holds an institution reply for the address book: result and message, plus three lists of the
 * same InstitutionBean type (parentInstitution, institutionNowList and institutionList). Each
 * InstitutionBean is a MultiItemEntity whose item type picks its row layout. It carries either a
 * name and an institutionId or, when built with the two-argument constructor, a sticky heading
 * name.
 */
package project.jw.android.riverforpublic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class AddressBookInsBean {

    private String result;
    private String message;
    /**
     * Each of the three lists is null until set, independently of the others, so each needs its
     * own null check.
     */
    private List<InstitutionBean> parentInstitution;
    private List<InstitutionBean> institutionNowList;
    private List<InstitutionBean> institutionList;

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

    public List<InstitutionBean> getParentInstitution() {
        return parentInstitution;
    }

    public void setParentInstitution(List<InstitutionBean> parentInstitution) {
        this.parentInstitution = parentInstitution;
    }

    public List<InstitutionBean> getInstitutionNowList() {
        return institutionNowList;
    }

    public void setInstitutionNowList(List<InstitutionBean> institutionNowList) {
        this.institutionNowList = institutionNowList;
    }

    public List<InstitutionBean> getInstitutionList() {
        return institutionList;
    }

    public void setInstitutionList(List<InstitutionBean> institutionList) {
        this.institutionList = institutionList;
    }

    /**
     * The no-argument constructor leaves item type 0 and stickyHeadName null. The two-argument one
     * sets only those two fields, leaving name and institutionId null.
     */
    public static class InstitutionBean implements MultiItemEntity {

        /**
         * Public with only a getter, so after construction it changes only by direct field writes.
         */
        public String stickyHeadName;
        private int itemType;
        private String name;
        private String institutionId;

        public InstitutionBean() {
        }

        public InstitutionBean(int itemType, String stickyHeadName) {
            this.itemType = itemType;
            this.stickyHeadName = stickyHeadName;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getStickyHeadName() {
            return stickyHeadName;
        }
    }
}
