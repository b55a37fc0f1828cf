/*
 * Pairs an integer institution id with a name; it can be built empty and filled by setters, or
 * given both values at once.
 */
package project.jw.android.riverforpublic.bean;

public class SelectedInstitutionBean {

    private int institutionId;
    private String name;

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

    /**
     * Leaves the id at 0 and the name null.
     */
    public SelectedInstitutionBean() {
    }

    public SelectedInstitutionBean(int institutionId, String name) {
        this.institutionId = institutionId;
        this.name = name;
    }
}
