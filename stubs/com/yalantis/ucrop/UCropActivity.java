// Replacement for uCrop's crop screen (uCrop is not served by a registry): the crop itself runs
// on the system crop screen (see UCrop.start), so only the gesture constants callers pass to
// UCrop.Options.setAllowedGestures stand here.
package com.yalantis.ucrop;

public final class UCropActivity {
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    private UCropActivity() {
    }
}
