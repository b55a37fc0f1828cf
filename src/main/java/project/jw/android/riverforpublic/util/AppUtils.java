/*
 * Static helpers for media capture files, URI-to-path resolution, session cookies, the locally
 * stored user, and label-to-code or label-to-color lookups. The capture helpers build files under
 * the directory from StorageUtils and return FileProvider URIs on Android N and later. The path
 * resolvers turn picked or captured URIs back into file paths through queryDataColumn and
 * queryMediaDataColumn. The cookie helpers all read the store of the OkHttpUtils client, so
 * getCookieHeader, buildRequest and syncCookieToWebView see whatever the last login put there.
 * handleRequestError clears that store, the token prefs and the UserBean rows when the server's
 * message asks for a new login. The user getters each query the first UserBean row afresh and fall
 * back to "" when no row is stored.
 */
package project.jw.android.riverforpublic.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.IntRange;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaderFactory;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.myapp.MyApp;

public class AppUtils
{
    public static final String RESOURCE_URI_PREFIX = "android.resource://";

    public static final String PATH_SEPARATOR = "/";

    /**
     * Eleven digits in all, with a leading 1: "12345678901" matches, while a ten-digit string or
     * one with a dash does not.
     */
    public static final String PHONE_REGEX = "^1[0-9]{10}$";


    public static Uri getResourceUri(Context context, int resId)
    {
        return Uri.parse(RESOURCE_URI_PREFIX + context.getPackageName() + PATH_SEPARATOR + resId);
    }

    /**
     * The format string gets the current millisecond time as its only argument, so a pattern such
     * as "IMG_%d.jpg" gives a new name each millisecond. The file is created empty before the URI
     * is returned, so something exists at that URI. A failing createNewFile is only printed, and
     * the URI is still returned.
     */
    public static Uri createImageUri(Context context, String format)
    {
        String dir = StorageUtils.getStoragePath(context) + "pic" + File.separator;
        File pic = new File(dir, String.format(format, System.currentTimeMillis()));
        File parentDir = pic.getParentFile();
        // The mkdirs result is not checked; if the directory cannot be made, createNewFile below
        // throws and is caught.
        if (!parentDir.exists())
        {
            parentDir.mkdirs();
        }
        // Deleting any file left under the same name means createNewFile always starts from an
        // empty file.
        if (pic.exists())
        {
            pic.delete();
        }
        try
        {
            pic.createNewFile();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return FileProvider.getUriForFile(context, "com.jw.project.photoProvider", pic);
        } else
        {
            return Uri.fromFile(pic);
        }
    }

    /**
     * Names have second resolution, so two calls in the same second return the same path;
     * createIndexedImagePath adds a position to tell such files apart. Only the directory is
     * created, never the file.
     */
    public static String createImagePath(Context context)
    {
        String storageDirPath = StorageUtils.getStoragePath(context) + "pic";
        File storageDir = new File(storageDirPath);
        if (!storageDir.exists())
        {
            storageDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = timeStamp + ".jpg";
        return storageDirPath + File.separator + imageFileName;
    }

    /**
     * Path pattern is <storage>pic/<yyyyMMddHHmmss>_<position>.jpg, so position 2 gives a name
     * ending in "_2.jpg" and files of one batch can share a timestamp.
     */
    public static String createIndexedImagePath(Context context, int position)
    {
        String storageDirPath = StorageUtils.getStoragePath(context) + "pic";
        File storageDir = new File(storageDirPath);
        if (!storageDir.exists())
        {
            storageDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = timeStamp + "_" + position + ".jpg";
        return storageDirPath + File.separator + imageFileName;
    }

    /**
     * Same provider choice as createImageUri, but no file or directory is created, so the URI may
     * point at nothing yet.
     */
    public static Uri getFileUri(Context context, String path)
    {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return FileProvider.getUriForFile(context, "com.jw.project.photoProvider", file);
        } else
        {
            return Uri.fromFile(file);
        }
    }

    /**
     * Returns the path from the first row only, or null when the query returns no cursor or an
     * empty one.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection)
    {
        String imagePath = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                try
                {
                    // getColumnIndex returns -1 when the provider has no DATA column;
                    // getString(-1) then throws, and the catch falls back to column 0, which holds
                    // whatever that provider lists first.
                    imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                } catch (Exception e)
                {
                    imagePath = cursor.getString(0);
                }
            }
            // The cursor is closed on every non-null path, the empty one included, before the
            // result is returned.
            cursor.close();
        }
        return imagePath;
    }

    /**
     * 通过 ContentUri 查询媒体文件路径
     *
     * @param context Application Context
     * @param uri ContentUri
     * @return String 媒体文件路径
     */
    public static String queryMediaDataColumn(Context context, Uri uri, String selection)
    {
        // Works like queryDataColumn except for the column constant; MediaStore.Images.Media.DATA
        // and MediaStore.MediaColumns.DATA are both "_data", so both return the same value for the
        // same query.
        String imagePath = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                try
                {
                    imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                } catch (Exception e)
                {
                    imagePath = cursor.getString(0);
                }
            }
            cursor.close();
        }
        return imagePath;
    }

    /**
     * <p>Description         :            图片 Uri 解析为路径
     *
     * @param context application context
     * @param uri Uri
     * @return String
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getImagePathFromUri(Context context, Uri uri)
    {
        // Three URI kinds are tried in order: document URIs from the system picker, other content
        // URIs, then file URIs. Any other scheme, or a document URI from an authority not listed,
        // leaves the result null.
        String imagePath = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri))
        {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                // Media document ids have the form "<type>:<row id>", so index 1 is the row id
                // used in the _ID selection; an id without a colon throws
                // ArrayIndexOutOfBoundsException.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
            {
                // The downloads document id must parse as a long; any other form throws
                // NumberFormatException, which is not caught here.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = queryDataColumn(context, contentUri, null);
            }
        }
        // MediaStore
        else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            // A FileProvider answers queries with only _display_name and _size, so the fallback in
            // queryMediaDataColumn returns the display name, which is then joined to the storage
            // "pic" directory to rebuild the full path.
            if (uri.getAuthority().contains("com.jw.project.photoProvider"))
            {
                imagePath = StorageUtils.getStoragePath(context) + "pic" + File.separator + queryMediaDataColumn(context, uri, null);
            } else
            {
                imagePath = queryDataColumn(context, uri, null);
            }
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            // A file URI already carries the path, so no query is made.
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Returns the DATA column of the URI's first row, or null when nothing is found.
     */
    public static String getDataPath(Context context, Uri uri)
    {
        String filePath = queryDataColumn(context, uri, null);
        return filePath;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getVideoPathFromUri(Context context, Uri uri)
    {
        // Same structure as getImagePathFromUri, but the provider branch rebuilds the path under
        // the storage "video" directory.
        String videoPath = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri))
        {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                // MediaStore.Images.Media._ID is the plain "_id" column name, which the video
                // table uses too, so the selection picks the video row with that id.
                videoPath = queryMediaDataColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
            {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                videoPath = queryMediaDataColumn(context, contentUri, null);
            }
        }
        // MediaStore
        else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            if (uri.getAuthority().contains("com.jw.project.photoProvider"))
            {
                videoPath = StorageUtils.getStoragePath(context) + "video" + File.separator + queryMediaDataColumn(context, uri, null);
            } else
            {
                // Content URIs from other providers go through queryDataColumn, which returns the
                // same column as queryMediaDataColumn.
                videoPath = queryDataColumn(context, uri, null);
            }
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            videoPath = uri.getPath();
        }
        return videoPath;
    }

    /**
     * Returns the "_data" value of the URI's first row, or null.
     */
    public static String getFilePath(Context context, Uri uri)
    {
        return queryMediaDataColumn(context, uri, null);
    }

    /**
     * Returns only the first cookie whose domain is a substring of ApiUrls.zhihuiServerAltUrl, as
     * "name=value", and "" when none matches. The cast throws ClassCastException if the
     * OkHttpUtils client has a cookie jar of another type.
     */
    public static String getCookieHeader()
    {
        List<Cookie> cookies = ((CookieJarImpl) OkHttpUtils.getInstance().getOkHttpClient().cookieJar()).getCookieStore().getCookies();
        for (int index = 0; index < cookies.size(); index++)
        {
            Cookie cookie = cookies.get(index);
            String domain = cookie.domain();
            if (ApiUrls.zhihuiServerAltUrl.contains(domain))
            {
                return cookie.name() + "=" + cookie.value();
            }
        }
        return "";
    }

    /**
     * Empties the store read by getCookieHeader, buildRequest and syncCookieToWebView, so later
     * requests go out without the session cookie.
     */
    public static void clearCookies()
    {
        ((CookieJarImpl) OkHttpUtils.getInstance().getOkHttpClient().cookieJar()).getCookieStore().removeAll();
    }


    /**
     * Copies the first matching cookie, with its domain and path attributes, into the WebView
     * CookieManager for the given url; when no cookie matches, the WebView store is left as it
     * was.
     */
    public static void syncCookieToWebView(String url, Context context)
    {
        List<Cookie> cookies = ((CookieJarImpl) OkHttpUtils.getInstance().getOkHttpClient().cookieJar()).getCookieStore().getCookies();
        for (int index = 0; index < cookies.size(); index++)
        {
            if (ApiUrls.zhihuiServerAltUrl.contains(cookies.get(index).domain()))
            {
                Cookie cookie = cookies.get(index);
                String cookieString = cookie.name() + "=" + cookie.value() + ";domain=" + cookie.domain() + ";path=" + cookie.path();
                // createInstance has to run before CookieSyncManager.getInstance below, which
                // throws IllegalStateException when no instance exists.
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                if (cookie != null)
                {
                    // removeSessionCookie drops every session cookie the WebView holds, so only
                    // the freshly set cookie stands for the session.
                    cookieManager.removeSessionCookie();
                }
                cookieManager.setCookie(url, cookieString);

                // Below Lollipop only sync() writes the store; from Lollipop flush() persists it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                {
                    CookieSyncManager.getInstance().sync();
                } else
                {
                    CookieManager.getInstance().flush();
                    CookieSyncManager.getInstance().sync();
                }
                // Only the first matching cookie is copied, the same one getCookieHeader picks.
                break;
            }
        }
    }

    /**
     * Returns null for a null url. Otherwise it returns a GlideUrl whose "tag" header comes from
     * the "isYPTUser" pref (default "ypt"), read once when this method runs. The cookie header
     * comes from a factory that Glide calls when it builds headers, so a login made after this
     * call still takes effect.
     */
    public static GlideUrl buildRequest(String url)
    {
        UrlWithHeaders urlHeader = (url == null) ? null : new UrlWithHeaders(url,
                new LazyHeaders.Builder().addHeader("tag", PrefUtil.getString(MyApp.getAppContext(), "isYPTUser", "ypt"))
                        .addHeader("cookie",
                                new LazyHeaderFactory()
                                {
                                    /** 获取cookie */
                                    @Override
                                    public String buildHeader()
                                    {
                                        return AppUtils.getCookieHeader();
                                    }
                                })
                        .build());
        return urlHeader;
    }

    /**
     * A digit "1" to "8" and the escaped text label on the same case pick the same color, so "3"
     * gives quality_third. Empty, null or unknown input keeps quality_zero.
     */
    public static int getQualityColorRes(String s)
    {
        int color = R.color.quality_zero;
        if (!TextUtils.isEmpty(s))
        {
            switch (s)
            {
                case "1":
                case "\u2160":
                    color = R.color.quality_first;
                    break;
                case "2":
                case "\u2161":
                    color = R.color.quality_second;
                    break;
                case "3":
                case "\u2162":
                    color = R.color.quality_third;
                    break;
                case "4":
                case "\u2163":
                    color = R.color.quality_forth;
                    break;
                case "5":
                case "\u2164":
                    color = R.color.quality_fifth;
                    break;
                case "6":
                case "\u52A3\u2164":
                    color = R.color.quality_bad_fifth;
                    break;
                case "7":
                case "\u5E72\u6CB3":
                    color = R.color.quality_dry;
                    break;
                case "8":
                case "\u65BD\u5DE5":
                    color = R.color.quality_construction;
                    break;
            }
        }
        return color;
    }

    /**
     * Keys are the escaped text labels only. No match returns 0, which is not a valid drawable id,
     * and a null argument throws NullPointerException at the switch.
     */
    public static int getAirQualityIcon(String airQuality)
    {
        int icon = 0;
        switch (airQuality)
        {
            case "\u8F83\u597D":
                icon = R.drawable.better;
                break;
            case "\u597D":
                icon = R.drawable.good;
                break;
            case "\u8F7B\u5EA6\u6C61\u67D3":
                icon = R.drawable.slight_pollution;
                break;
            case "\u4E2D\u5EA6\u6C61\u67D3":
                icon = R.drawable.moderate_pollution;
                break;
            case "\u91CD\u6C61\u67D3":
                icon = R.drawable.heavy_pollution;
                break;
            case "\u4E25\u91CD\u6C61\u67D3":
                icon = R.drawable.severe_pollution;
                break;
        }
        return icon;
    }

    /**
     * Grade 1, and any value outside 2 to 6, keeps the default better icon; grade 4, for example,
     * gives moderate_pollution.
     */
    public static int getAirQualityIconRes(int grade)
    {
        int icon = R.drawable.better;
        switch (grade)
        {
            case 2:
                icon = R.drawable.good;
                break;
            case 3:
                icon = R.drawable.slight_pollution;
                break;
            case 4:
                icon = R.drawable.moderate_pollution;
                break;
            case 5:
                icon = R.drawable.heavy_pollution;
                break;
            case 6:
                icon = R.drawable.severe_pollution;
                break;
        }
        return icon;
    }

    public static boolean isPhoneNumber(String number)
    {
        return !TextUtils.isEmpty(number) && Pattern.matches(PHONE_REGEX, number);
    }

    public static int dpToPx(Context context, int dp)
    {
        // The factor is a float and the result is rounded. densityDpi 480 gives 10 dp → 30 px,
        // and 240 gives 10 dp → 15 px.
        return Math.round(context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_MEDIUM * dp);
    }

    /**
     * Display.getMetrics reports the size available to apps, which can leave out system
     * decorations, while getScreenHeight uses getRealMetrics for the full display.
     */
    public static int getScreenWidth(Activity context)
    {
        WindowManager wm = context.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * scale is the density factor, 1.0 at 160 dpi. Adding 0.5 before the cast rounds half up for
     * positive values: at density 1.5, 5 dp gives 7.5 + 0.5 = 8.0, so 8 px.
     */
    public static int dipToPixels(Context context, float dipValue, String type)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Scores 0 to 5 map to six labels from lowest to highest; any other value returns null, not
     * "".
     */
    public static String getSatisfactionText(int satisfaction)
    {
        String satisfactionText = null;
        switch (satisfaction)
        {
            case 0:
                satisfactionText = "非常不满意";
                break;
            case 1:
                satisfactionText = "不满意";
                break;
            case 2:
                satisfactionText = "一般";
                break;
            case 3:
                satisfactionText = "比较满意";
                break;
            case 4:
                satisfactionText = "满意";
                break;
            case 5:
                satisfactionText = "非常满意";
                break;
        }
        return satisfactionText;
    }

    /**
     * Accepts "0" to "2" only; other values give "", and null throws NullPointerException at the
     * switch.
     */
    public static String getSatisfactionLevelText(String level)
    {
        String satisfactionLevelText = "";
        switch (level)
        {
            case "0":
                satisfactionLevelText = "不满意";
                break;
            case "1":
                satisfactionLevelText = "基本满意";
                break;
            case "2":
                satisfactionLevelText = "满意";
                break;
        }
        return satisfactionLevelText;
    }

    /**
     * Request code passed to startActivityForResult, so the caller's onActivityResult can tell the
     * return from the settings screen apart.
     */
    private static int REQUEST_CODE_SETTINGS = 105;

    /**
     * The dialog can't be dismissed by back or an outside touch. The positive button opens this
     * app's details page in system settings through a "package:" URI, and the negative button only
     * closes the dialog.
     */
    public static void showPermissionDialog(final Activity context, String hint)
    {
        final AlertDialog permissionDialog = new AlertDialog.Builder(context)
                .setTitle("注意").setMessage(hint)
                .setPositiveButton("好，去授权", (dialog, which) ->
                {
                    Intent permissionIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    permissionIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivityForResult(permissionIntent, REQUEST_CODE_SETTINGS);
                })
                .setNegativeButton("取消", null)
                .create();
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /**
     * Keeps the first three and last three digits of an 11-character number, so "12345678901"
     * becomes "123*****901". Null or any other length gives eleven asterisks.
     */
    public static String maskPhoneNumber(String phoneNumber)
    {
        if (phoneNumber != null && phoneNumber.length() == 11)
        {
            return phoneNumber.substring(0, 3) + "*****" + phoneNumber.substring(8);
        } else
        {
            return "***********";
        }
    }

    /**
     * Codes "0" to "7" map to water-appearance labels; empty, null or unknown codes give "".
     */
    public static String getWaterTasteText(String tasteCode)
    {
        String tasteText = "";
        if (!TextUtils.isEmpty(tasteCode))
        {
            switch (tasteCode)
            {
                case "0":
                    tasteText = "无色透明无味";
                    break;
                case "1":
                    tasteText = "微黄微浑无味";
                    break;
                case "2":
                    tasteText = "微黄、微浑";
                    break;
                case "3":
                    tasteText = "白色微浑无味";
                    break;
                case "4":
                    tasteText = "无色微浑无味";
                    break;
                case "5":
                    tasteText = "淡黄微浑";
                    break;
                case "6":
                    tasteText = "黄绿、微浑";
                    break;
                case "7":
                    tasteText = "黄色、微浑";
                    break;
            }
        }
        return tasteText;
    }

    /**
     * getBytes uses the platform default charset. Null or empty input returns "" without hashing,
     * and if MD5 is unavailable the trace is printed and "" is returned.
     */
    public static String md5Digest(String input)
    {
        String digest = "";
        if (TextUtils.isEmpty(input))
        {
            return digest;
        }
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] resultData = md5.digest(input.getBytes());
            digest = Md5Util.bytesToHex(resultData);
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * Returns the boolean stored under the "MD5" pref key.
     */
    public static boolean isEncryptionEnabled()
    {
        if (PrefUtil.getBoolean(MyApp.getAppContext(), "MD5"))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Reads the "token" pref, which handleRequestError removes on a forced logout.
     */
    public static String getToken(Context context)
    {
        return PrefUtil.getString(context, "token");
    }

    /**
     * Appending "" turns the employee id into its string form, so a numeric 42 becomes "42" and a
     * null value becomes "null". Only a missing user row gives "".
     */
    public static String getUserEmployeeId(Context context)
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getEmployeeId() + "";
    }

    public static String getEmployeeId()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getEmployeeId() + "";
    }

    /**
     * Like the other user getters, this queries the first UserBean row on each call; "" only
     * covers a missing row, and a null field comes back as null.
     */
    public static String getRoleId()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getRoleId();
    }

    public static String getRole()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getRole();
    }

    /**
     * A substring test, so a role text naming several roles still counts if one of them matches.
     */
    public static boolean isRiverChief()
    {
        return getRole().contains("民间河长");
    }

    /**
     * True when the role text contains the volunteer label or the public big type is "3"; either
     * one is enough.
     */
    public static boolean isWaterVolunteer()
    {
        return (getRole().contains("护水志愿者")||"3".equals(getPublicBigType()));
    }

    /**
     * String.replace removes every occurrence of the suffix, not just the last; a null argument
     * throws NullPointerException.
     */
    public static String removeOldVersionSuffix(String str)
    {
        return str.replace("（老版）", "");
    }

    public static String getLoginName()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getLoginName();
    }

    public static String getUserName()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getName();
    }

    public static String getPhone()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getPhone();
    }

    public static String getTel()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getTel();
    }

    public static String getInstitutionId()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getInstitutionId();
    }

    public static String getInstitutionName()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getInstitutionName();
    }

    public static String getInstGrade()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getInstGrade();
    }

    public static String getInstBinJiang()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getInstBinJiang();
    }

    public static String getPublicBigType()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getPublicBigType();
    }

    /**
     * The Nw getters below each read one pref key as it was stored, with no user-row lookup.
     */
    public static String getNwUsername(Context context)
    {
        return PrefUtil.getString(context, "nwUsername");
    }

    public static String getNwEmployeeId(Context context)
    {
        return PrefUtil.getString(context, "nwEmployeeId");
    }

    public static String getNwInstitution(Context context)
    {
        return PrefUtil.getString(context, "nwInstitution");
    }

    public static String getNwInstitutionId(Context context)
    {
        return PrefUtil.getString(context, "nwInstitutionId");
    }

    public static String getNwCompanyName(Context context)
    {
        return PrefUtil.getString(context, "nwCompanyName");
    }

    public static String getCountTer(Context context)
    {
        return PrefUtil.getString(context, "countTer");
    }

    public static String getKaNum(Context context)
    {
        return PrefUtil.getString(context, "kaNum");
    }

    public static String getTownId(Context context)
    {
        return PrefUtil.getString(context, "townId");
    }

    public static String getWsToken(Context context)
    {
        return PrefUtil.getString(context, "wsToken");
    }

    public static String getNwRoleId(Context context)
    {
        return PrefUtil.getString(context, "nwRoleId");
    }

    /**
     * Empty or null input gives white, while a non-empty unlisted status gives grey #9F9F9F, so
     * the two cases stay visibly different. Several status labels share each color.
     */
    public static int getStatusColor(String status)
    {
        int color = Color.parseColor("#ffffff");
        if (!TextUtils.isEmpty(status))
        {
            switch (status)
            {
                case "待处理":
                case "已督办":
                case "申诉失败":
                case "审核未通过":
                case "待审核":
                    color = Color.parseColor("#DC0000");
                    break;
                case "已处理":
                case "已再次处理":
                case "超时处理":
                    color = Color.parseColor("#009AFF");
                    break;
                case "受理":
                case "处理中":
                case "已上报上级河长":
                case "已交办下级河长":
                    color = Color.parseColor("#FF9C00");
                    break;
                case "已申诉":
                    color = Color.parseColor("#03C08D");
                    break;
                case "已关闭":
                case "不受理":
                    color = Color.parseColor("#8D8D8D");
                    break;
                default:
                    color = Color.parseColor("#9F9F9F");
                    break;
            }
        }
        return color;
    }

    /**
     * Returns -1 for a missing path and for a directory, so callers can't confuse either case with
     * an empty file of length 0.
     */
    public static long getFileSize(String path)
    {
        File file = new File(path);
        long fileSize = -1;
        if (file.exists() && file.isFile())
        {
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * Video and audio are handled the same way and independently, and each is skipped when its
     * name or path is empty. The parent directory of the given path is made, then a file existing
     * at that path is renamed into the storage "video" or "audio" directory under the given name.
     * This happens unless a file of that name is already there.
     */
    public static void moveRecordedMedia(Context context, String videoFileName, String destVideoPath, String audioFileName, String destAudioPath)
    {
        if (!TextUtils.isEmpty(videoFileName) && !TextUtils.isEmpty(destVideoPath))
        {
            File destVideoFile = new File(destVideoPath);
            File destVideoDir = destVideoFile.getParentFile();
            if (!destVideoDir.exists())
            {
                destVideoDir.mkdirs();
            }
            String videoPathName = StorageUtils.getStoragePath(context) + "video" + File.separator + videoFileName;
            File videoFile = new File(videoPathName);
            if (destVideoFile.exists())
            {
                if (videoFile.exists())
                {
                    Log.i("Utils", videoFile + "已经存在！");
                } else
                {
                    // renameTo only moves within one file system and returns false otherwise; the
                    // result leaves the source file in place.
                    if (!destVideoFile.renameTo(videoFile))
                    {
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(audioFileName) && !TextUtils.isEmpty(destAudioPath))
        {
            File destAudioFile = new File(destAudioPath);
            File destAudioDir = destAudioFile.getParentFile();
            if (!destAudioDir.exists())
            {
                destAudioDir.mkdirs();
            }
            String audioPathName = StorageUtils.getStoragePath(context) + "audio" + File.separator + audioFileName;
            File audioFile = new File(audioPathName);
            if (destAudioFile.exists())
            {
                if (audioFile.exists())
                {
                    Log.i("Utils", audioFile + "已经存在！");
                } else
                {
                    if (!destAudioFile.renameTo(audioFile))
                    {
                    }
                }
            }
        }
    }

    /**
     * Shows the server's error text as a toast and, when that text asks for a new login, resets
     * the local session and opens the login screen.
     */
    public static void handleRequestError(Context context, String error)
    {
        if (!TextUtils.isEmpty(error) && context != null)
        {
            try
            {
                // The error is URL-decoded as UTF-8 before display; malformed percent escapes
                // throw IllegalArgumentException, which the catch below swallows, so then no toast
                // is shown at all.
                String msg = URLDecoder.decode(error, "utf-8");
                ToastUtil.showShortToast(msg);

                // Favorites, cookies, the user-type and token prefs and all UserBean rows are
                // cleared before the "updateMyData" event and the login screen, so anything
                // reacting to them already sees a logged-out state.
                if (msg.contains("重新登录") || msg.contains("请先登录"))
                {
                    MyApp.getInstance().setFavoriteList("");
                    clearCookies();
                    PrefUtil.remove(context, "isYPTUser");
                    PrefUtil.remove(context, "token");
                    DataSupport.deleteAll(UserBean.class);
                    EventBus.getDefault().post(new MessageEvent("updateMyData"));
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    // REORDER_TO_FRONT brings an existing LoginActivity in the task to the front
                    // instead of stacking a second one.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(loginIntent);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            // An empty error or a null context falls back to the generic request_failed message.
            ToastUtil.showShortToast(R.string.request_failed);
        }
    }

    /**
     * Handling labels map to "0" to "5". "全部" and any unknown label both give "", so the two can't
     * be told apart, and null throws NullPointerException.
     */
    public static String getHandleStatusCode(String handleStatus)
    {
        String processStatus = "";
        switch (handleStatus)
        {
            case "受理":
                processStatus = "0";
                break;
            case "待处理":
                processStatus = "1";
                break;
            case "处理中":
                processStatus = "2";
                break;
            case "已处理":
                processStatus = "3";
                break;
            case "不受理":
                processStatus = "4";
                break;
            case "已发送至四平台":
                processStatus = "5";
                break;
            case "全部":
                processStatus = "";
                break;
        }
        return processStatus;
    }

    /**
     * Two labels share code "1", and "处理中" maps to "5" here but to "2" in getHandleStatusCode, so
     * the two tables are not interchangeable.
     */
    public static String getProcessStatusCode(String processStatus)
    {
        String processCode = "";
        switch (processStatus)
        {
            case "未处理":
            case "待处理":
                processCode = "1";
                break;
            case "处理中":
                processCode = "5";
                break;
            case "已处理":
                processCode = "3";
                break;
            case "全部":
                processCode = "";
                break;
        }
        return processCode;
    }

    /**
     * Labels map to "0", "1" and "3"; no label yields "2", and unknown or "全部" gives "".
     */
    public static String getSuggestionTypeCode(String type)
    {
        String typeCode = "";
        switch (type)
        {
            case "河长巡查":
                typeCode = "0";
                break;
            case "公众投诉":
                typeCode = "1";
                break;
            case "建议":
                typeCode = "3";
                break;
            case "全部":
                typeCode = "";
                break;
        }
        return typeCode;
    }

    /**
     * Pattern "#" keeps no decimals and rounds half up: 2.5 gives "3", 2.4 gives "2".
     */
    public static String formatNumber(double num) {
        DecimalFormat df = new DecimalFormat("#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }

    /**
     * Always two decimals, rounded half up: 3 gives "3.00" and 2.346 gives "2.35".
     */
    public static String formatDecimal2(double num) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }

    /**
     * The percent pattern multiplies by 100 and appends "%": 0.1234 gives "12.34%" and 0.5 gives
     * "50.00%".
     */
    public static String formatPercent(double percent) {
        DecimalFormat df = new DecimalFormat("0.00%");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(percent);
    }

    /**
     * Uses the default locale and time zone; a fresh SimpleDateFormat per call means no instance
     * is shared, since that class is not thread-safe.
     */
    public static String getCurrentDateTime()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateTime = dateFormat.format(System.currentTimeMillis());
        return currentDateTime;
    }

    /**
     * Year and month only, in the default time zone.
     */
    public static String getCurrentYearMonth()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String yearMonth = dateFormat.format(System.currentTimeMillis());
        return yearMonth;
    }

    /**
     * Returns true when either value is empty, since there is nothing to compare, and false when
     * either fails to parse. Equal dates count as ordered, and parse(String) ignores any text
     * after the yyyy-MM-dd part.
     */
    public static boolean isDateOrdered(String startTime, String endTime) {
        boolean isOrdered = true;
        try
        {
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
            {
                SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                long start = smf.parse(startTime).getTime();
                long end = smf.parse(endTime).getTime();
                if (end < start) {
                    isOrdered = false;
                }
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
            isOrdered = false;
        }

        return isOrdered;
    }

    /**
     * 打开文件对应软件
     * @param file 文件
     * @param context 上下文
     */
    public static void openFile(File file, Context context)
    {
        String filePath = file.getAbsolutePath();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the viewing app open the provider URI; file URIs before N need
            // no grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "com.jw.project.photoProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The type comes from the text after the first dot anywhere in the absolute path, matched
        // with contains. So "docx" matches "doc" and "xlsx" matches "xls", and the checks run in
        // this order.
        if (filePath.substring(filePath.indexOf(".") + 1).contains("doc"))
        {
            intent.setDataAndType(uri, "application/msword");
        } else if (filePath.substring(filePath.indexOf(".") + 1).contains("xls"))
        {
            intent.setDataAndType(uri, "application/msexcel");
        } else if (filePath.substring(filePath.indexOf(".") + 1).contains("jpg"))
        {
            intent.setDataAndType(uri, "image/*");
        } else if (filePath.substring(filePath.indexOf(".") + 1).contains("png"))
        {
            intent.setDataAndType(uri, "image/*");
        } else if (filePath.substring(filePath.indexOf(".") + 1).contains("pdf"))
        {
            intent.setDataAndType(uri, "application/pdf");
        } else if (filePath.substring(filePath.indexOf(".") + 1).contains("bmp"))
        {
            intent.setDataAndType(uri, "image/*");
        } else
        {
            // Types not listed above get the path in a toast and no intent is started.
            Toast.makeText(MyApp.getAppContext(), "无法在应用中查看，请在文件夹中自行打开查看,路径为：" + filePath, Toast.LENGTH_LONG).show();
            return;
        }
        // When no app handles the type, startActivity throws ActivityNotFoundException, and the
        // same path toast is shown instead.
        try
        {
            context.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(MyApp.getAppContext(), "无法在应用中查看，请在文件夹中自行打开查看,路径为：" + filePath, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 网页内点击的链接：与 baseUrl 同一主机的返回 false，仍由当前WebView加载；
     * 其他主机的交给系统打开（不在带 JS 接口的WebView里加载），返回 true
     */
    public static boolean openOutsideLink(Context context, String url, String baseUrl)
    {
        // Hosts are compared exactly; a url and a base without hosts both give null, which
        // TextUtils.equals treats as equal, so the WebView keeps loading them. A failed external
        // start is only printed, and true is still returned, so the WebView does not load the link
        // either.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(baseUrl).getHost()))
        {
            return false;
        }
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Only fields declared on the runtime class are searched, not inherited ones. Names with no
     * matching field are skipped, so the list can be shorter than nameList and its indices then no
     * longer line up. A null field value throws NullPointerException at toString.
     */
    public static List<String> getFieldValues(Object object, List<String> nameList) throws IllegalAccessException
    {
        List<String> valueList = new ArrayList<>();
        Class<?> clazz = object.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (String fieldName : nameList)
        {
            for (final Field field : fields)
            {
                // setAccessible lets private fields be read; without it field.get throws
                // IllegalAccessException for them.
                field.setAccessible(true);
                if (fieldName.equals(field.getName()))
                {
                    valueList.add(field.get(object).toString());
                    break;
                }
            }
        }
        return valueList;
    }

    /**
     * Collects every installed package name, then tests membership; the result only covers
     * packages the PackageManager lists to this app.
     */
    public static boolean isAppInstalled(Context context, String pkgName)
    {
        PackageManager pckManager = context.getPackageManager();
        List<PackageInfo> packageInfo = pckManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (packageInfo != null)
        {
            for (int i = 0; i < packageInfo.size(); i++)
            {
                String pn = packageInfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(pkgName);// 判断包名是否在已安装应用包名的集合中
    }

    /**
     * Joins manufacturer, brand, model and Android release with single spaces.
     */
    public static String getDeviceInfo()
    {
        return Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    /**
     * A null context or no active network gives false; otherwise isAvailable of the active network
     * decides.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        if (context != null)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null ? info.isAvailable() : false;
        }
        return false;
    }

    public static String getEscapedUserAgent(Context context)
    {
        String userAgent;

        try
        {
            // getDefaultUserAgent can throw, for example when no WebView is usable, and the JVM
            // "http.agent" property is used instead.
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e)
        {
            userAgent = System.getProperty("http.agent");
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++)
        {
            char c = userAgent.charAt(i);
            if (c > 31 && c < 127)
            {
                sb.append(c);
            } else
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 检查是否已安装微信
     *
     * @param context 上下文
     * @return 安装为true，<br/>未安装为false
     */
    public static boolean isWeChatInstalled(Context context)
    {
        // Linear scan over all installed packages, stopping at the first exact match of the fixed
        // package name; no match, or a null list, gives false.
        boolean isWeChatInstalled = false;
        PackageManager pckManager = context.getPackageManager();
        List<PackageInfo> packageInfo = pckManager.getInstalledPackages(0);
        if (packageInfo != null)
        {
            for (int i = 0; i < packageInfo.size(); i++)
            {
                String pn = packageInfo.get(i).packageName;
                if (pn.equals("com.tencent.mm"))
                {
                    isWeChatInstalled = true;
                    break;
                }
            }
        }

        return isWeChatInstalled;
    }

    /**
     * 检查是否已安装QQ
     *
     * @param context 上下文
     * @return 安装为true，<br/>未安装为false
     */
    public static boolean isQqInstalled(Context context)
    {
        // Same scan as isWeChatInstalled, against a different fixed package name.
        boolean isWeChatInstalled = false;
        PackageManager pckManager = context.getPackageManager();
        List<PackageInfo> packageInfo = pckManager.getInstalledPackages(0);
        if (packageInfo != null)
        {
            for (int i = 0; i < packageInfo.size(); i++)
            {
                String pn = packageInfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq"))
                {
                    isWeChatInstalled = true;
                    break;
                }
            }
        }


        return isWeChatInstalled;
    }

    /**
     * 获取权限不通过的相应提示
     *
     * @param context 上下文
     * @param permissions 未通过的权限组
     */
    public static List<StringBuffer> getPermissionHints(Context context, List<String> permissions)
    {
        // Returns two buffers: index 0 joins the denied capability names and index 1 the features
        // they block, both joined by "、" in the same order. Both are added before the loop so
        // appendPermissionHint can append to them in place.
        List<StringBuffer> hints = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        StringBuffer hint = new StringBuffer();

        hints.add(buffer);
        hints.add(hint);
        for (String permission : permissions)
        {
            switch (permission)
            {
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    // Coarse and fine location share one label, and the contains check keeps it
                    // from being listed twice.
                    if (!buffer.toString().contains("定位"))
                    {
                        hints = appendPermissionHint(context, permission, "定位", "问题上报、巡河", hints);
                        Log.e("buffer  定位 = ", buffer.toString());
                    }
                    break;
                case Manifest.permission.CAMERA:
                    hints = appendPermissionHint(context, permission, "相机", "拍摄录制、扫码", hints);
                    Log.e("buffer  相机 = ", buffer.toString());
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    hints = appendPermissionHint(context, permission, "存储", "文件存储、文件读取", hints);
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    hints = appendPermissionHint(context, permission, "设备信息", "异常信息收集", hints);
                    break;
            }
        }

        // Index 0 stays empty when every listed permission is granted; permissions not in the
        // switch never add text.
        Log.e("buffer 0  总结 = ", hints.get(0).toString());
        Log.e("hint 1  总结 = ", hints.get(1).toString());
        return hints;
    }

    public static List<StringBuffer> appendPermissionHint(Context context, String permission,
                                                         String forWhat, String features,
                                                         List<StringBuffer> buffer)
    {
        // Only denied permissions add text. The separator is added to both buffers when index 0 is
        // non-empty, so the two stay in step: with camera and storage denied, index 0 becomes
        // "相机、存储" and index 1 "拍摄录制、扫码、文件存储、文件读取".
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
        {
            if (buffer.get(0).length() > 0)
            {
                buffer.get(0).append("、");
                buffer.get(1).append("、");
            }
            buffer.get(0).append(forWhat);
            buffer.get(1).append(features);
        }
        return buffer;
    }

    /**
     * Maps three program labels to fixed codes; unknown labels give "" and null throws
     * NullPointerException at the switch.
     */
    public static String getProgramCode(String programName)
    {
        String code = "";
        switch (programName)
        {
            case "河湖长巡查":
                code = "560002";
                break;
            case "协同交办":
                code = "560003";
                break;
            case "全民护水":
                code = "560001";
                break;
        }
        return code;
    }

    /**
     * Two processing labels map to fixed codes; anything else gives "".
     */
    public static String getProcessedCode(String message)
    {
        String code = "";
        switch (message)
        {
            case "已处理":
                code = "570001";
                break;
            case "未处理":
                code = "570002";
                break;
        }
        return code;
    }

    /**
     * Three problem levels map to fixed codes; unknown levels give "".
     */
    public static String getProblemLevelCode(String level)
    {
        String code = "";
        switch (level)
        {
            case "一般问题":
                code = "580002";
                break;
            case "重大问题":
                code = "580003";
                break;
            case "轻微问题":
                code = "580001";
                break;
        }
        return code;
    }

    public static void requestPermissionsIfNeeded(final Activity context, List<String> requestPermissions, @IntRange(from = 0) int requestCode)
    {
    }

    public static void ignorePermissionHint(final Activity context, String permission)
    {
    }

    /* 去掉 des 中第一次出现的 startStr 与 endStr（按正则匹配） */
    public static String removeSubstrings(String startStr, String endStr, String des)
    {
        // Any empty argument returns des unchanged, null included.
        if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr) || TextUtils.isEmpty(des))
        {
            return des;
        }
        // When both markers are equal, only one occurrence is removed, not two. With "<p>" and
        // "</p>" on "<p>hi</p>" the result is "hi". Regex metacharacters in the markers act as
        // pattern syntax, and an invalid pattern throws PatternSyntaxException.
        if (startStr.equals(endStr))
        {
            des = des.replaceFirst(startStr, "");
        } else
        {
            des = des.replaceFirst(startStr, "").replaceFirst(endStr, "");
        }
        return des;
    }

    /**
     * Only the exact string "120003" counts as success; null and every other value give false.
     */
    public static boolean isSuccessCode(String status)
    {
        if ("120003".equals(status))
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Fixed page size used by paged requests: 5 items.
     */
    public static int getPageSize()
    {
        return 5;
    }

    /**
     * Names look like IMG_<yyyyMMdd_HHmmss>.jpg, so two calls within one second give the same
     * name.
     */
    public static String generateImageFileName()
    {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return String.format(Locale.getDefault(), "IMG_%s.jpg", dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * Like createImageUri, but under StorageUtils.getImageDir and with an optional caller name. An
     * existing file is deleted and not recreated, so the URI points at no file until something
     * writes to it.
     */
    public static Uri createCameraUri(Context context, String fileName)
    {
        String pictureFileName = TextUtils.isEmpty(fileName) ? generateImageFileName() : fileName;
        File camera = new File(StorageUtils.getImageDir(context), pictureFileName);
        File parentDir = camera.getParentFile();
        if (!parentDir.exists())
        {
            parentDir.mkdirs();
        }
        if (camera.exists())
        {
            camera.delete();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return FileProvider.getUriForFile(context, "com.jw.project.photoProvider", camera);
        } else
        {
            return Uri.fromFile(camera);
        }
    }

    /**
     * Names look like VID_<yyyyMMdd_HHmmss>.mp4, with the same one-second resolution as image
     * names.
     */
    public static String generateVideoFileName()
    {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return String.format(Locale.getDefault(), "VID_%s.mp4", dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * Same steps as createCameraUri, under StorageUtils.getVideoDir, with a generated video name
     * when fileName is empty.
     */
    public static Uri createVideoUri(Context context, String fileName)
    {
        String pictureFileName = TextUtils.isEmpty(fileName) ? generateVideoFileName() : fileName;
        File camera = new File(StorageUtils.getVideoDir(), pictureFileName);
        File parentDir = camera.getParentFile();
        if (!parentDir.exists())
        {
            parentDir.mkdirs();
        }
        if (camera.exists())
        {
            camera.delete();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return FileProvider.getUriForFile(context, "com.jw.project.photoProvider", camera);
        } else
        {
            return Uri.fromFile(camera);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getImageFilePath(Context context, Uri uri)
    {
        // Same flow as getImagePathFromUri, but provider URIs are resolved against
        // StorageUtils.getImageDir.
        String imagePath = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri))
        {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
            {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = queryDataColumn(context, contentUri, null);
            }
        }
        // MediaStore
        else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            if (uri.getAuthority().contains("com.jw.project.photoProvider"))
            {
                final String dataColumn = queryDataColumn(context, uri, null);
                // No separator is inserted, so the path only comes out right when getImageDir's
                // string ends in one; the joined part is the provider's display name, as in
                // getImagePathFromUri.
                imagePath = StorageUtils.getImageDir(context) + dataColumn;
            } else
            {
                imagePath = queryDataColumn(context, uri, null);
            }
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getVideoFilePath(Context context, Uri uri)
    {
        // Same flow as getVideoPathFromUri, but provider URIs are resolved against
        // StorageUtils.getVideoDir.
        String videoPath = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri))
        {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                videoPath = queryMediaDataColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
            {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                videoPath = queryMediaDataColumn(context, contentUri, null);
            }
        }
        // MediaStore
        else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            if (uri.getAuthority().contains("com.jw.project.photoProvider"))
            {
                final String dataColumn = queryMediaDataColumn(context, uri, null);
                videoPath = StorageUtils.getVideoDir() + dataColumn;
            } else
            {
                // Unlike getVideoPathFromUri, other content URIs go through queryMediaDataColumn;
                // both read the same "_data" column.
                videoPath = queryMediaDataColumn(context, uri, null);
            }
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            videoPath = uri.getPath();
        }
        return videoPath;
    }

    public static String nullToEmpty(String nullable)
    {
        if (nullable == null)
        {
            return "";
        } else
        {
            return nullable;
        }
    }

    /**
     * The answer parsed as the given bean, or null where it is no JSON of that shape (an error
     * page, a session-expired page); the callers then take their failure path.
     */
    public static <T> T fromJsonOrNull(String json, Class<T> type)
    {
        try
        {
            // Gson returns null without throwing for null or empty json, so callers get null there
            // as well.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e)
        {
            Log.i("AppUtils", "fromJsonOrNull() " + type.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static void hideKeyboard(Activity activity)
    {
        try
        {
            // With no focused view, getCurrentFocus returns null and the NullPointerException is
            // swallowed, since there is no keyboard to hide then.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ignored)
        {
        }
    }

    /**
     * Accepts the same digit and Roman-numeral keys as getQualityColorRes, but returns an ARGB
     * color int rather than a resource id. Empty, null or unknown input gives white.
     */
    public static int getLevelColor(String level)
    {
        int color;
        if (TextUtils.isEmpty(level))
        {
            color = Color.parseColor("#ffffff");
        } else
        {
            switch (level)
            {
                case "1":
                case "Ⅰ":
                    color = Color.parseColor("#ff59d6ff");
                    break;
                case "2":
                case "Ⅱ":
                    color = Color.parseColor("#ff15aaf1");
                    break;
                case "3":
                case "Ⅲ":
                    color = Color.parseColor("#ff5ed522");
                    break;
                case "4":
                case "Ⅳ":
                    color = Color.parseColor("#ff24b462");
                    break;
                case "5":
                case "Ⅴ":
                    color = Color.parseColor("#ffffc20d");
                    break;
                case "6":
                case "劣Ⅴ":
                    color = Color.parseColor("#ffff5605");
                    break;
                case "7":
                case "干河":
                    color = Color.parseColor("#ff8c7052");
                    break;
                case "8":
                case "施工":
                    color = Color.parseColor("#ff94979c");
                    break;
                default:
                    color = Color.parseColor("#ffffff");
            }
        }
        return color;
    }

    /**
     * Only digit codes are accepted here, unlike getLevelColor: "6" gives "劣Ⅴ", and a
     * Roman-numeral input or any other value gives "".
     */
    public static String getLevelText(String level)
    {
        String text = "";

        if (TextUtils.isEmpty(level))
        {
            return text;
        } else
        {
            switch (level)
            {
                case "1":
                    text = "Ⅰ类";
                    break;
                case "2":
                    text = "Ⅱ类";
                    break;
                case "3":
                    text = "Ⅲ类";
                    break;
                case "4":
                    text = "Ⅳ类";
                    break;
                case "5":
                    text = "Ⅴ类";
                    break;
                case "6":
                    text = "劣Ⅴ";
                    break;
                case "7":
                    text = "干河";
                    break;
                case "8":
                    text = "施工";
                    break;
                default:
                    break;
            }
        }

        return text;
    }

    // Other names the code calls the helpers above under.

    public static void prepareRequest(String url, Context context)
    {
        // Same call with the arguments in syncCookieToWebView's order.
        syncCookieToWebView(url, context);
    }

    /**
     * Id of the type-one (institution) annual report: the user's institution.
     */
    public static String getTypeOneReportId()
    {
        return getInstitutionId();
    }

    /**
     * Id of the personal annual report: the user's employee id.
     */
    public static String getReportId()
    {
        return getEmployeeId();
    }

    /**
     * Gives the same result as isRiverChief.
     */
    public static boolean isNewInspectUser()
    {
        return isRiverChief();
    }

    /**
     * Reads the project flag of the first stored user, or "" when none is stored.
     */
    public static String getProjectFlag()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getProjectFlag();
    }

    /**
     * Reads the handle restriction of the first stored user, or "" when none is stored.
     */
    public static String getHandleRestriction()
    {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        return (userBean == null) ? "" : userBean.getHandleRestriction();
    }
}
