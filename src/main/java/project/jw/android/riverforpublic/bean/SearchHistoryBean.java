/*
 * One LitePal-backed record holding a single keyword string; the class itself does nothing to stop
 * duplicate keywords being stored.
 */
package project.jw.android.riverforpublic.bean;

import org.litepal.crud.DataSupport;

public class SearchHistoryBean extends DataSupport {

    private String keyWords;

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
}
