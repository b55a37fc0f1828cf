/*
 * Shows toasts, most of them through one shared Toast kept in a static field. The reusable
 * variants change the text of that shared toast, so a new message replaces the one on screen. The
 * fresh variants build a new Toast each time, and the centered fresh ones also make it the new
 * shared toast. Resource-id overloads look up the text and pass it to the matching String method.
 */
package project.jw.android.riverforpublic.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import project.jw.android.riverforpublic.myapp.MyApp;

/**
 * 功能描述：单例Toast ,避免重复创建Toast
 */
public class ToastUtil {

    /**
     * Read once when the class is initialized; every toast and resource lookup uses it.
     */
    private static Context context = MyApp.getAppContext();

    /**
     * Used by getReusableToast, getCenteredReusableToast and getFreshCenteredToast; createToast
     * and the plain fresh methods leave it untouched.
     */
    private static Toast toast; //声明好的Toast

    public static void showShortToast(int textId) {
        Toast toast = getToastFromResource(textId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShortToast(String text) {
        Toast toast = getReusableToast(text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLongToast(int textId) {
        Toast toast = getToastFromResource(textId, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showLongToast(String text) {
        Toast toast = getReusableToast(text, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showCenteredFreshShort(int textId) {
        Toast toast = getFreshCenteredToastFromResource(textId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCenteredFreshShort(String text) {
        Toast toast = getFreshCenteredToast(text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCenteredFreshLong(int textId) {
        Toast toast = getFreshCenteredToastFromResource(textId, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showCenteredFreshLong(String text) {
        Toast toast = getFreshCenteredToast(text, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showCenteredShort(int textId) {
        Toast toast = getCenteredToastFromResource(textId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCenteredShort(String text) {
        Toast toast = getCenteredReusableToast(text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCenteredLong(int textId) {
        Toast toast = getCenteredToastFromResource(textId, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showCenteredLong(String text) {
        Toast toast = getCenteredReusableToast(text, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showFreshShort(int textId) {
        Toast toast = getNewToastFromResource(textId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showFreshShort(String text) {
        Toast toast = createToast(text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showFreshLong(int textId) {
        Toast toast = getNewToastFromResource(textId, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showFreshLong(String text) {
        Toast toast = createToast(text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * getText resolves the string resource, and an unknown id throws Resources.NotFoundException.
     */
    public static Toast getToastFromResource(int id, int duration) {
        return getReusableToast(context.getResources().getText(id).toString(), duration);
    }

    /**
     * The duration counts only when the shared toast is first created; later calls change just the
     * text, so a toast first made short stays short when a long one is asked for.
     */
    public static Toast getReusableToast(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        return toast;
    }

    public static Toast getNewToastFromResource(int id, int duration) {
        return createToast(context.getResources().getText(id).toString(), duration);
    }

    /**
     * Each call makes an independent Toast, so quick calls queue up one after another.
     */
    public static Toast createToast(String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast getCenteredToastFromResource(int id, int duration) {
        return getCenteredReusableToast(context.getResources().getText(id).toString(), duration);
    }

    /**
     * Gravity is set on the shared instance, so after any centered call the plain reusable methods
     * also show at the centre.
     */
    public static Toast getCenteredReusableToast(String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast getFreshCenteredToastFromResource(int id, int duration) {
        return getFreshCenteredToast(context.getResources().getText(id).toString(), duration);
    }

    /**
     * Replaces the shared toast, so later reusable calls update this centered one and keep its
     * duration and gravity.
     */
    public static Toast getFreshCenteredToast(String text, int duration) {
        toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

}
