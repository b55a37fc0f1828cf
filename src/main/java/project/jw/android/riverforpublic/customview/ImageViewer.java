/*
 * Opens a full-screen black dialog that pages through a list of images with a ViewPager, starting
 * at a chosen index and showing an "n/N" counter over it. Callers configure it through the chained
 * setters and then call show, which copies the current image list so that later edits do not reach
 * an open viewer. The adapter creates one ImageView per page and loads it with Glide. A
 * page-change listener keeps the counter in step with the page, and a tap on any image dismisses
 * the dialog.
 */
package project.jw.android.riverforpublic.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.util.AppUtils;

/**
 * Light full-screen image browser: the images swipe left and right from the one tapped, with an
 * "n/N" index at the given gravity; a tap closes it. Usage:
 * ImageViewer.newInstance().indexPos(gravity).imageData(list), then
 * beginIndex(i).viewData(viewDataList).show(context) each time. Images are URLs (loaded with the
 * app's request headers) or anything else Glide loads (files, Uris, resources).
 */
public class ImageViewer {

    /**
     * Any Gravity flags combine here; the default centres the counter at the bottom edge.
     */
    private int indexGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private List<?> imageData = new ArrayList<>();
    private List<ViewData> viewData = new ArrayList<>();
    /**
     * This value is not checked until show, which clamps it into the list's range.
     */
    private int beginIndex;

    public static ImageViewer newInstance() {
        return new ImageViewer();
    }

    public ImageViewer indexPos(int gravity) {
        indexGravity = gravity;
        return this;
    }

    /**
     * The images; the list is read when shown, so callers may refill it in place.
     */
    public ImageViewer imageData(List<?> imageData) {
        this.imageData = imageData;
        return this;
    }

    public ImageViewer beginIndex(int index) {
        beginIndex = index;
        return this;
    }

    /**
     * Where each image stands on the screen that opens the viewer (one per image).
     */
    public ImageViewer viewData(List<ViewData> viewData) {
        this.viewData = viewData;
        return this;
    }

    /**
     * Each call builds a new dialog, pager and counter, so one configured instance can be shown
     * many times.
     */
    public void show(Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(context);
        final TextView indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        // The count is taken once and read by the counter text, so it matches the copied list that
        // the adapter pages over.
        final int count = imageData.size();
        final List<?> images = new ArrayList<>(imageData);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so a view matches only the object that
                // instantiateItem returned for it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every page has its own click listener that dismisses the shared dialog; that is
                // how the viewer closes.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Object image = images.get(position);
                Glide.with(container.getContext())
                        .load(image instanceof String ? AppUtils.buildRequest((String) image) : image)
                        .into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view balances the addView in instantiateItem, because the pager
                // only keeps views near the current page.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 5 reads "1/5".
                indexText.setText((position + 1) + "/" + count);
            }
        });
        // This clamps the start index into [0, count-1]. Index 7 with 5 images gives 4, and -2
        // gives 0. With no images, min gives -1 and max lifts it to 0.
        int start = Math.max(0, Math.min(beginIndex, count - 1));
        pager.setCurrentItem(start);
        // The text is set directly for the first page, which gives an empty counter when there are
        // no images.
        indexText.setText(count == 0 ? "" : (start + 1) + "/" + count);
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, indexGravity);
        // These margins are raw pixels, not dp, so they do not scale with screen density.
        indexParams.setMargins(0, 40, 0, 40);
        root.addView(indexText, indexParams);
        dialog.setContentView(root);
        dialog.show();
    }
}
