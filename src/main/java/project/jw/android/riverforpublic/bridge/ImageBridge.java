/*
 * JavaScript in a WebView page hands over image paths with loadImageArr and then calls loadImage
 * with a start position to open them in a full-screen viewer. Paths are stored as strings;
 * loadImage copies them into the list given to the viewer at construction and builds one
 * full-screen frame per image before showing it.
 */
package project.jw.android.riverforpublic.bridge;

import android.app.Activity;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

public class ImageBridge
{
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<ViewData> viewDataList;
    private ArrayList<Object> imageData;
    private Activity activity;
    private ImageViewer imageViewer;
    public ImageBridge(Activity activity)
    {
        this.activity = activity;
        viewDataList = new ArrayList<>();
        imageData = new ArrayList<>();
        // imageData is handed to the viewer once here, and loadImage later refills this same list
        // in place instead of assigning a new one.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageData);
    }

    /**
     * 以全屏方式显示已加载的图片，从 index 处开始
     */
    @JavascriptInterface
    public void loadImage(final int index)
    {
        // JavaScript interface methods are called off the UI thread, so the viewer is built and
        // shown on the UI thread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                int height = activity.getResources().getDisplayMetrics().heightPixels;

                imageData.clear();
                imageData.addAll(imageUrls);

                viewDataList.clear();

                // One ViewData per image, each covering the whole screen from (0, 0); on a 1080 by
                // 1920 screen every entry is 1080 by 1920.
                for (int i = 0; i < imageData.size(); i++)
                {
                    ViewData viewData = new ViewData();
                    viewData.x = 0;
                    viewData.y = 0;
                    viewData.width = width;
                    viewData.height = height;
                    viewDataList.add(viewData);
                }
                imageViewer.beginIndex(index).viewData(viewDataList).show(activity);
            }
        });

    }


    @JavascriptInterface
    public void loadImageArr(String[] uris){
      // Each call replaces the whole list, so only the latest array passed in is shown.
      imageUrls = new ArrayList<>();
      for(int i=0;i<uris.length;i++){
          // A path containing "http" anywhere is kept as is; any other path gets
          // ApiUrls.zhihuiServerAltUrl prepended, so "img/a.jpg" becomes that base followed by
          // "img/a.jpg".
          if(uris[i].contains("http"))
              imageUrls.add(uris[i]);
          else
              imageUrls.add(ApiUrls.zhihuiServerAltUrl+uris[i]);

      }
    }
}
