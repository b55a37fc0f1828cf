/*
 * Holds a message string and two optional maps for passing between components. The
 * String-to-String map is set by the two-argument constructor or setData, the wildcard-typed map
 * only by setObject, and a map that is never set stays null.
 */
package project.jw.android.riverforpublic.util;

import java.util.HashMap;

public class MessageEvent {
// 定义一个事件发送类

    private String message;
    private HashMap<String, String> data;
    /**
     * Because of the wildcard value type, callers can store a map of any value type, but values
     * read back are typed as Object.
     */
    private HashMap<String, ? extends Object> object;


    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, HashMap<String, String> data) {
        this.message = message;
        this.data = data;
    }

    public void setObject(HashMap<String, ? extends Object> object) {
        this.object = object;
    }

    public HashMap<String, ? extends Object> getObject() {
        return object;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "message='" + message + '\'' +
                ", data=" + data +
                ", object=" + object +
                '}';
    }
}
