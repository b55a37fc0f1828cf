// Replacement for Banner's page image loader (Banner is not served by a registry): the app's
// loaders make each page's view and load its image into it. The app's loaders override either
// the View form or the ImageView form of displayImage; Banner calls the View form, which hands an
// ImageView page on to the ImageView form.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public void displayImage(Context context, Object path, View imageView) {
        if (imageView instanceof ImageView) {
            displayImage(context, path, (ImageView) imageView);
        }
    }

    public void displayImage(Context context, Object path, ImageView imageView) {
    }

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
