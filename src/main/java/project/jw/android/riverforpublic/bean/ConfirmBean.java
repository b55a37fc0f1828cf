/*
 * Holds a result string, an int num and a message string, with plain getters and setters.
 */
package project.jw.android.riverforpublic.bean;

public class ConfirmBean {

    private String result;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int num;
    private String message;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
