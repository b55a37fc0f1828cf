/*
 * A centered dialog that offers up to three installed map apps and starts route navigation to a
 * destination taken from the arguments. A row appears only when its app package is installed. The
 * gaodeChecked, baiduChecked and tengxunChecked flags act as a single choice that the navigate
 * button reads. Each navigate method checks the install again, builds that app's route URI with
 * the name run through escapeName, and starts it with a VIEW intent, logging any exception.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

public class NavigationAppDialog extends DialogFragment implements View.OnClickListener {

    LinearLayout gaodeLayout,baiduLayout,tengxunLayout;
    ImageView gaodeIcon,baiduIcon,tengxunIcon;
    CustomTextView navigateButton;

    /**
     * At most one of the three flags is 1 at any time, because each row click clears the other
     * two.
     */
    int gaodeChecked = 0;//选中状态为1
    int baiduChecked = 0;
    int tengxunChecked = 0;

    /**
     * Overwritten from the "checkedLat", "checkedLon" and "dname" arguments when a Bundle is
     * given.
     */
    String destLon = "";
    String destLat = "";
    String destName = "";

    /**
     * Reads the keys "checkedLat", "checkedLon" and "dname". A null Bundle keeps the empty
     * defaults.
     */
    public static NavigationAppDialog newInstance(@android.support.annotation.Nullable Bundle params) {
        NavigationAppDialog fragment = new NavigationAppDialog();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Only forwards to show with the same manager and tag.
     */
    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        // set the width of dialog
        Dialog dialog = getDialog();
        if (dialog != null ){
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();//获取屏幕宽度高度
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Width is 85% of the screen width. A 1080-pixel-wide screen gives (int)(1080 *
                // 0.85) = 918 pixels.
                window.setLayout((int)(dm.widthPixels * 0.85),
                        ViewGroup.LayoutParams.WRAP_CONTENT);//后面是dialog的高度
                window.setGravity(Gravity.CENTER);//居中显示
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Tapping outside closes the dialog without navigating.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_choose_navigation_dialog, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            destLat = bundle.getString("checkedLat");
            destLon = bundle.getString("checkedLon");
            destName = bundle.getString("dname");
        }

        gaodeLayout = (LinearLayout) view.findViewById(R.id.ll_gaode);
        gaodeIcon = (ImageView) view.findViewById(R.id.img_gaode);
        baiduLayout = (LinearLayout) view.findViewById(R.id.ll_baidu);
        baiduIcon = (ImageView) view.findViewById(R.id.img_baidu);
        tengxunLayout = (LinearLayout) view.findViewById(R.id.ll_tengxun);
        tengxunIcon = (ImageView) view.findViewById(R.id.img_tengxun);

        navigateButton = (CustomTextView) view.findViewById(R.id.tv_navigation);
        navigateButton.setOnClickListener(this);

        //高德 com.autonavi.minimap
        boolean gaodeInstalled = AppUtils.isAppInstalled(getActivity(), "com.autonavi.minimap");
        // Each row is shown only if its package is installed. Hidden rows cannot be tapped, even
        // though all three get listeners below.
        if (gaodeInstalled) {
            gaodeLayout.setVisibility(View.VISIBLE);
        }
        //百度 com.baidu.BaiduMap
        boolean baiduInstalled = AppUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap");
        if (baiduInstalled) {
            baiduLayout.setVisibility(View.VISIBLE);
        }
        //腾讯 com.tencent.map
        boolean tengxunInstalled = AppUtils.isAppInstalled(getActivity(), "com.tencent.map");
        if (tengxunInstalled) {
            tengxunLayout.setVisibility(View.VISIBLE);
        }
        gaodeLayout.setOnClickListener(this);
        baiduLayout.setOnClickListener(this);
        tengxunLayout.setOnClickListener(this);

        return view;
    }

    /**
     * Escapes only the characters that would split or cut a route URI's query ("%", "&", "#",
     * "|", "+" and spaces). Other characters, Chinese names included, go as they are.
     */
    private static String escapeName(String name) {
        // Each replacement runs in order, with "%" handled first so the later "%xx" codes are not
        // escaped again. For example, "A&B #1" becomes "A%26B%20%231". A null name stays null.
        if (name == null) {
            return null;
        }
        return name.replace("%", "%25").replace("&", "%26").replace("#", "%23")
                .replace("|", "%7C").replace("+", "%2B").replace(" ", "%20");
    }

    //高德地图导航
    public void navigateWithGaode() {
        // The install is checked again here because this method is public and can be called
        // without the dialog rows.
        if (AppUtils.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                // The start fields are left empty and only the destination lat, lon and escaped
                // name are filled in.
                Uri uri = Uri.parse("amapuri://route/plan/?sid=&slat=&slon=&sname=&did=" +
                        "&dlat=" + destLat + "&dlon=" + destLon + "&dname=" + escapeName(destName) + "&dev=1&t=0");
                Log.i("gaode", "parse = " + uri.toString());
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "您尚未安装高德地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    //百度导航
    private void navigateWithBaidu() {
        if (AppUtils.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
            try {
                Intent intent = new Intent();
                // The destination gives the name and "latlng:lat,lon", and coord_type declares the
                // coordinates as wgs84.
                Uri uri = Uri.parse("baidumap://map/direction?src=andr.example.app&coord_type=wgs84&" +
                        "destination=name:" + escapeName(destName) + "|latlng:" + destLat + "," + destLon);
                Log.i("Baidu", "parse = " + uri.toString());
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "您尚未安装百度地图", Toast.LENGTH_LONG).show();
        }
    }

    //腾讯地图导航
    private void navigateWithTencent() {
        if (AppUtils.isAppInstalled(getActivity(), "com.tencent.map")) {
            try {
                //坐标转换后再传给腾讯地图
                Double dlon = Double.parseDouble(destLon);
                Double dlat = Double.parseDouble(destLat);
                // Longitude goes in first, and the returned array is read with index 1 as latitude
                // and index 0 as longitude.
                Double[] location = CoordinateUtils.wgs84ToGcj02(dlon, dlat);

                Intent intent = new Intent();
                //终点用名字+经纬度
                Uri uri = Uri.parse("qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation" +
                        "&to=" + escapeName(destName) + "&tocoord=" + location[1] + "," + location[0] +
                        "&referer=YOUR_TENCENT_MAP_KEY");
                Log.i("tencent", "parse = " + uri.toString());
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "您尚未安装腾讯地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_navigation://点击开始导航
                // Checks the flags in a fixed order, gaode then baidu then tengxun. Since at most
                // one flag is set, the order only matters if that rule is broken.
                if (gaodeChecked == 1) {
                    navigateWithGaode();
                } else if (baiduChecked == 1) {
                    navigateWithBaidu();
                } else if (tengxunChecked == 1) {
                    navigateWithTencent();
                }
                // Dismisses whether or not an app was chosen or launched. With no row picked, the
                // button just closes the dialog.
                dismiss();
                break;
            case R.id.ll_gaode:
                // Tapping the row that is already checked changes nothing, so a choice cannot be
                // toggled off, only moved to another row.
                if (gaodeChecked != 1) {
                    gaodeChecked = 1;
                    gaodeIcon.setImageResource(R.drawable.img_navigation_radio_button_checked);
                    if (baiduChecked == 1) {
                        baiduChecked = 0;
                        baiduIcon.setImageResource(R.drawable.img_navigation_radio_button_unchecke);
                    }
                    if (tengxunChecked == 1 ) {
                        tengxunChecked = 0;
                        tengxunIcon.setImageResource(R.drawable.img_navigation_radio_button_unchecke);
                    }
                }
                break;
            case R.id.ll_baidu:
                if (baiduChecked != 1) {
                    baiduChecked = 1;
                    baiduIcon.setImageResource(R.drawable.img_navigation_radio_button_checked);
                    if (gaodeChecked == 1) {
                        gaodeChecked = 0;
                        gaodeIcon.setImageResource(R.drawable.img_navigation_radio_button_unchecke);
                    }
                    if (tengxunChecked == 1) {
                        tengxunChecked = 0;
                        tengxunIcon.setImageResource(R.drawable.img_navigation_radio_button_unchecke);
                    }
                }
                break;
            case R.id.ll_tengxun:
                if (tengxunChecked != 1) {
                    tengxunChecked = 1;
                    tengxunIcon.setImageResource(R.drawable.img_navigation_radio_button_checked);
                    if (gaodeChecked == 1) {
                        gaodeChecked = 0;
                        gaodeIcon.setImageResource(R.drawable.img_navigation_radio_button_unchecke);
                    }
                    if (baiduChecked == 1 ) {
                        baiduChecked = 0;
                        baiduIcon.setImageResource(R.drawable.img_navigation_radio_button_unchecke);
                    }
                }
                break;
            default:
                break;
        }
    }
}
