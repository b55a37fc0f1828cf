/*
 * Holds one key and value pair as Strings. It is Serializable and offers an empty constructor and
 * a two-argument constructor.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;

public class FourPlatformClassifyBean implements Serializable {

    private String key;
    private String value;

    public FourPlatformClassifyBean() {
    }

    /**
     * Takes value first and key second, the reverse of the field order. For example, new
     * FourPlatformClassifyBean("a", "b") gives key "b" and value "a".
     */
    public FourPlatformClassifyBean(String value, String key) {
        this.value = value;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
