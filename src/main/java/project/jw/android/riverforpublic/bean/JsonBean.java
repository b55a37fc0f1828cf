/*
 * Stores a key, a JSON text and a query time as one LitePal record. Extending DataSupport gives it
 * save and query methods, and each field becomes a table column.
 */
package project.jw.android.riverforpublic.bean;

import org.litepal.crud.DataSupport;

public class JsonBean extends DataSupport {

    private String key;
    private String json;
    private String queryTime;

    /**
     * LitePal needs this no-argument constructor to build instances when it reads rows back.
     */
    public JsonBean() {
    }

    public JsonBean(String key, String json, String queryTime) {
        this.key = key;
        this.json = json;
        this.queryTime = queryTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }
}
