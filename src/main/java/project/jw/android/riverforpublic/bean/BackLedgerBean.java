/*
 * Holds a tree of records: a result status and a list of top-level RowsBean nodes. Each node has
 * an ArrayList of ChildrenBean nodes, and each ChildrenBean holds its own ArrayList of
 * ChildrenBean, so the tree can be any depth. Only ChildrenBean can go through an Android Parcel.
 * writeToParcel writes 31 strings and then the child list in a fixed order. The Parcel constructor
 * reads them back in that same order, and CREATOR connects that constructor to Android's
 * Parcelable machinery, including for every nested child. Apart from that, the classes only store
 * values and check nothing.
 */
package project.jw.android.riverforpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BackLedgerBean {

    private String result;
    /**
     * Declared as List, but the only setter takes an ArrayList. Any value set through this class
     * is therefore an ArrayList, though readers get it typed only as List.
     */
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

    /**
     * Accepts an ArrayList, not any List. A caller holding, say, the result of Arrays.asList must
     * first copy it with new ArrayList<>(list).
     */
    public void setRows(ArrayList<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Top-level node. It does not implement Parcelable, so passing a row through a Parcel means
     * sending its children list, whose items are Parcelable, rather than the row itself.
     */
    public static class RowsBean {

        /**
         * These six fields also exist in ChildrenBean, but the two classes share no supertype.
         * Code that handles both levels must read each class separately.
         */
        private String employeeId;
        private String institutionId;
        private String levelPath;
        private String name;
        private String parentId;
        private String state;
        /**
         * Held as an ArrayList, the type that Parcel's typed-list helpers produce. It is null when
         * never set, so callers that iterate it must check first.
         */
        private ArrayList<ChildrenBean> children;

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(String institutionId) {
            this.institutionId = institutionId;
        }

        public String getLevelPath() {
            return levelPath;
        }

        public void setLevelPath(String levelPath) {
            this.levelPath = levelPath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public ArrayList<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<ChildrenBean> children) {
            this.children = children;
        }


        /**
         * A node at any depth below the top level. Its children are of this same class, and it is
         * the only Parcelable type in the tree.
         */
        public static class ChildrenBean implements Parcelable {

            /**
             * All values, including coordinates and the is... flags further down, are plain
             * strings. A caller testing a flag compares text and must handle null, because nothing
             * here converts to boolean or number.
             */
            private String addDate;
            private String address;
            private String authority;
            private String byCode;
            private String checkflag;
            private String code;
            private String countAppendix;
            private String employeeId;
            private String institutionId;
            private String institutionParentId;
            private String institutionType;
            private String isDirectlyAdminLook;
            private String isDirectlyAdminLookOne;
            private String isSubordinate;
            private String isSuperiorOrganLook;
            private String isSuperiorOrganLookOne;
            private String kind;
            private String lat;
            private String levelPath;
            private String linkman;
            private String ratioAppendix;
            private String special;
            private String groupCode;
            private String groupPath;
            private String readIds;
            private String state;
            /**
             * Because this list has the enclosing type, the tree is recursive. writeToParcel and
             * the Parcel constructor carry this list as well, so one call moves a whole subtree.
             */
            private ArrayList<ChildrenBean> children;

            public String getGroupCode() {
                return groupCode;
            }

            public void setGroupCode(String groupCode) {
                this.groupCode = groupCode;
            }

            public String getGroupPath() {
                return groupPath;
            }

            public void setGroupPath(String groupPath) {
                this.groupPath = groupPath;
            }

            public String getMasterEmployeeId() {
                return masterEmployeeId;
            }

            public void setMasterEmployeeId(String masterEmployeeId) {
                this.masterEmployeeId = masterEmployeeId;
            }

            /**
             * masterEmployeeId, like groupCode and groupPath above, is declared apart from the
             * main field block. Declaration position has no effect on Parcel layout, which is
             * fixed only by writeToParcel and this class's constructor.
             */
            private String masterEmployeeId;

            public String getSpecial() {
                return special;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            private String lon;
            private String name;
            private String parentId;
            private String telphone;

            public String getAddDate() {
                return addDate;
            }

            public void setAddDate(String addDate) {
                this.addDate = addDate;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAuthority() {
                return authority;
            }

            public void setAuthority(String authority) {
                this.authority = authority;
            }

            public String getByCode() {
                return byCode;
            }

            public void setByCode(String byCode) {
                this.byCode = byCode;
            }

            public String getCheckflag() {
                return checkflag;
            }

            public void setCheckflag(String checkflag) {
                this.checkflag = checkflag;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCountAppendix() {
                return countAppendix;
            }

            public void setCountAppendix(String countAppendix) {
                this.countAppendix = countAppendix;
            }

            public String getEmployeeId() {
                return employeeId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public String getInstitutionId() {
                return institutionId;
            }

            public void setInstitutionId(String institutionId) {
                this.institutionId = institutionId;
            }

            public String getInstitutionParentId() {
                return institutionParentId;
            }

            public void setInstitutionParentId(String institutionParentId) {
                this.institutionParentId = institutionParentId;
            }

            public String getInstitutionType() {
                return institutionType;
            }

            public void setInstitutionType(String institutionType) {
                this.institutionType = institutionType;
            }

            public String getIsDirectlyAdminLook() {
                return isDirectlyAdminLook;
            }

            public void setIsDirectlyAdminLook(String isDirectlyAdminLook) {
                this.isDirectlyAdminLook = isDirectlyAdminLook;
            }

            public String getIsDirectlyAdminLookOne() {
                return isDirectlyAdminLookOne;
            }

            public void setIsDirectlyAdminLookOne(String isDirectlyAdminLookOne) {
                this.isDirectlyAdminLookOne = isDirectlyAdminLookOne;
            }

            public String getIsSubordinate() {
                return isSubordinate;
            }

            public void setIsSubordinate(String isSubordinate) {
                this.isSubordinate = isSubordinate;
            }

            public String getIsSuperiorOrganLook() {
                return isSuperiorOrganLook;
            }

            public void setIsSuperiorOrganLook(String isSuperiorOrganLook) {
                this.isSuperiorOrganLook = isSuperiorOrganLook;
            }

            public String getIsSuperiorOrganLookOne() {
                return isSuperiorOrganLookOne;
            }

            public void setIsSuperiorOrganLookOne(String isSuperiorOrganLookOne) {
                this.isSuperiorOrganLookOne = isSuperiorOrganLookOne;
            }

            public String getKind() {
                return kind;
            }

            public void setKind(String kind) {
                this.kind = kind;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLevelPath() {
                return levelPath;
            }

            public void setLevelPath(String levelPath) {
                this.levelPath = levelPath;
            }

            public String getLinkman() {
                return linkman;
            }

            public void setLinkman(String linkman) {
                this.linkman = linkman;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public String getRatioAppendix() {
                return ratioAppendix;
            }

            public void setRatioAppendix(String ratioAppendix) {
                this.ratioAppendix = ratioAppendix;
            }

            public String getReadIds() {
                return readIds;
            }

            public void setReadIds(String readIds) {
                this.readIds = readIds;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getTelphone() {
                return telphone;
            }

            public void setTelphone(String telphone) {
                this.telphone = telphone;
            }

            public ArrayList<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(ArrayList<ChildrenBean> children) {
                this.children = children;
            }

            /**
             * Rebuilds a node from a Parcel by position, not by name: the n-th readString gets
             * whatever the n-th writeString put there. If a new string were written after telphone
             * but not read here, its length would be taken as the child-list count and every value
             * after it would be misread. This is the only constructor and it is protected, so
             * outside code gets instances through CREATOR rather than new.
             */
            protected ChildrenBean(Parcel in) {

                // Must match writeToParcel exactly, string by string: addDate first, telphone last
                // among the 31 strings, then the child list. A null string written there comes
                // back here as null.
                this.addDate = in.readString();
                this.address = in.readString();
                this.authority = in.readString();
                this.byCode = in.readString();
                this.checkflag = in.readString();
                this.code = in.readString();
                this.countAppendix = in.readString();
                this.employeeId = in.readString();
                this.groupCode = in.readString();
                this.groupPath = in.readString();
                this.institutionId = in.readString();
                this.institutionParentId = in.readString();
                this.institutionType = in.readString();
                this.isDirectlyAdminLook = in.readString();
                this.isDirectlyAdminLookOne = in.readString();
                this.isSubordinate = in.readString();
                this.isSuperiorOrganLook = in.readString();
                this.isSuperiorOrganLookOne = in.readString();
                this.kind = in.readString();
                this.lat = in.readString();
                this.levelPath = in.readString();
                this.linkman = in.readString();
                this.lon = in.readString();
                this.masterEmployeeId = in.readString();
                this.name = in.readString();
                this.parentId = in.readString();
                this.ratioAppendix = in.readString();
                this.readIds = in.readString();
                this.special = in.readString();
                this.state = in.readString();
                this.telphone = in.readString();
                // Reads the count that writeTypedList stored, then builds each child through
                // CREATOR, which calls this constructor again, so the subtree is rebuilt
                // depth-first. A list written as null comes back as null, not as an empty list.
                this.children = in.createTypedArrayList(CREATOR);


            }

            /**
             * Each child in the list prints through its own toString, so the text grows with the
             * size of the whole subtree, not just this node.
             */
            @Override
            public String toString() {
                return "ChildrenBean{" +
                        "addDate='" + addDate + '\'' +
                        ", address='" + address + '\'' +
                        ", authority='" + authority + '\'' +
                        ", byCode='" + byCode + '\'' +
                        ", checkflag='" + checkflag + '\'' +
                        ", code='" + code + '\'' +
                        ", countAppendix='" + countAppendix + '\'' +
                        ", employeeId='" + employeeId + '\'' +
                        ", institutionId='" + institutionId + '\'' +
                        ", institutionParentId='" + institutionParentId + '\'' +
                        ", institutionType='" + institutionType + '\'' +
                        ", isDirectlyAdminLook='" + isDirectlyAdminLook + '\'' +
                        ", isDirectlyAdminLookOne='" + isDirectlyAdminLookOne + '\'' +
                        ", isSubordinate='" + isSubordinate + '\'' +
                        ", isSuperiorOrganLook='" + isSuperiorOrganLook + '\'' +
                        ", isSuperiorOrganLookOne='" + isSuperiorOrganLookOne + '\'' +
                        ", kind='" + kind + '\'' +
                        ", lat='" + lat + '\'' +
                        ", levelPath='" + levelPath + '\'' +
                        ", linkman='" + linkman + '\'' +
                        ", lon='" + lon + '\'' +
                        ", name='" + name + '\'' +
                        ", parentId='" + parentId + '\'' +
                        ", ratioAppendix='" + ratioAppendix + '\'' +
                        ", readIds='" + readIds + '\'' +
                        ", state='" + state + '\'' +
                        ", telphone='" + telphone + '\'' +
                        ", children=" + children +
                        '}';
            }

            /**
             * 0 means the parcel holds no file descriptors. Every field is a string or a list of
             * this same class.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The flags argument i is not used. writeString accepts null, so unset fields survive
             * the round trip as null.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(this.addDate);
                parcel.writeString(this.address);
                parcel.writeString(this.authority);
                parcel.writeString(this.byCode);
                parcel.writeString(this.checkflag);
                parcel.writeString(this.code);
                parcel.writeString(this.countAppendix);
                parcel.writeString(this.employeeId);
                parcel.writeString(this.groupCode);
                parcel.writeString(this.groupPath);
                parcel.writeString(this.institutionId);
                parcel.writeString(this.institutionParentId);
                parcel.writeString(this.institutionType);
                parcel.writeString(this.isDirectlyAdminLook);
                parcel.writeString(this.isDirectlyAdminLookOne);
                parcel.writeString(this.isSubordinate);
                parcel.writeString(this.isSuperiorOrganLook);
                parcel.writeString(this.isSuperiorOrganLookOne);
                parcel.writeString(this.kind);
                parcel.writeString(this.lat);
                parcel.writeString(this.levelPath);
                parcel.writeString(this.linkman);
                parcel.writeString(this.lon);
                parcel.writeString(this.masterEmployeeId);
                parcel.writeString(this.name);
                parcel.writeString(this.parentId);
                parcel.writeString(this.ratioAppendix);
                parcel.writeString(this.readIds);
                parcel.writeString(this.special);
                parcel.writeString(this.state);
                parcel.writeString(this.telphone);
                // writeTypedList writes the list size and then calls writeToParcel on each child,
                // so writing recurses once per tree level. A tree three levels deep nests three
                // calls.
                parcel.writeTypedList(this.children);

            }
            /**
             * Android finds this by its required name and public static final form when rebuilding
             * a node. The createTypedArrayList call in the constructor also uses it. newArray only
             * allocates an array of the given size filled with nulls.
             */
            public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
                @Override
                public ChildrenBean createFromParcel(Parcel in) {
                    return new ChildrenBean(in);
                }

                @Override
                public ChildrenBean[] newArray(int size) {
                    return new ChildrenBean[size];
                }
            };
        }

    }

}
