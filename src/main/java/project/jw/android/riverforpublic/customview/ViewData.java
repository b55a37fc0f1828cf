/*
 * Serializable holder of a rectangle's float position and size.
 */
package project.jw.android.riverforpublic.customview;

import java.io.Serializable;

public class ViewData implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
}
