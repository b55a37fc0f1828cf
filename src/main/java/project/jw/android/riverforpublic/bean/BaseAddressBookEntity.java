/*
 * Wraps one of two record types as a single list item that reports an integer item type, so that
 * the com.chad library's multi-item adapter can show both kinds in one list.
 */
package project.jw.android.riverforpublic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BaseAddressBookEntity implements MultiItemEntity {
    public static final int COMPANY = 1;
    public static final int INSTITUTION = 2;
    public static final int COMPANY_TAG = 11;
    public static final int INSTITUTION_TAG = 22;

    private int itemType;
    private InstitutionBean.RowsBean institutionBean;
    private AddressBookBean.RowsBean addressBookBean;

    /**
     * @param institutionBean 机构树实体对应机构树的字段
     * @param itemType    当前条目ItemType
     */
    public BaseAddressBookEntity(InstitutionBean.RowsBean institutionBean, int itemType) {
        // Only institutionBean is set, so getAddressBookBean returns null for this item. itemType
        // is stored as given, with no check against the four constants.
        this.institutionBean = institutionBean;
        this.itemType = itemType;
    }

    /**
     * @param addressBookBean 机构内容实体对应机构内容的字段
     * @param itemType    当前条目ItemType
     */
    public BaseAddressBookEntity(AddressBookBean.RowsBean addressBookBean, int itemType) {
        this.addressBookBean = addressBookBean;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public InstitutionBean.RowsBean getInstitutionBean() {
        return institutionBean;
    }

    public AddressBookBean.RowsBean getAddressBookBean() {
        return addressBookBean;
    }
}
