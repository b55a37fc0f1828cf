/*
 * An ImageSpan whose drawing places the drawable so that its vertical centre matches the centre of
 * the surrounding text.
 */
package project.jw.android.riverforpublic.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Bitmap b) {
        super(b);
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        Drawable b = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 将图片垂直居中于文字
        int transY = (y + (y + fm.descent + fm.ascent)) / 2 - b.getBounds().bottom / 2;

        // save/restore keeps the translation from affecting whatever is drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
