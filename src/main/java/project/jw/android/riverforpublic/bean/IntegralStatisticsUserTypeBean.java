/*
 * Holds result and message strings with two string lists, listTypeRatio and listTypeName, at the
 * top level, and has no nested type. Nothing keeps the two lists the same length, so pairing a
 * name with a ratio by index needs a size check on both.
 */
package project.jw.android.riverforpublic.bean;

import java.util.List;

public class IntegralStatisticsUserTypeBean {

    private String result;
    private List<String> listTypeRatio;
    private List<String> listTypeName;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<String> getListTypeRatio() {
        return listTypeRatio;
    }

    public void setListTypeRatio(List<String> listTypeRatio) {
        this.listTypeRatio = listTypeRatio;
    }

    public List<String> getListTypeName() {
        return listTypeName;
    }

    public void setListTypeName(List<String> listTypeName) {
        this.listTypeName = listTypeName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
