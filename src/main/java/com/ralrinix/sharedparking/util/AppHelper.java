package com.ralrinix.sharedparking.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's helpers: request signing, input checks, reply checks, formatting, screen and file
 * utilities. All are static; getInstance serves the screens that keep a helper field.
 */
public class AppHelper {
    private static AppHelper instance;

    /**
     * Key appended to the signed text.
     */
    private static final String SIGN_KEY = "";

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm"};

    private AppHelper() {
    }

    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    // region signing

    /**
     * MD5 (upper-case hex) of "k1=v1&k2=v2..." over the parameters in key order, followed by the
     * key. Null values are left out.
     */
    public static String getSign(Map<String, ?> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) continue;
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(text.append(SIGN_KEY).toString());
    }

    /**
     * The login password as sent: its MD5 (upper-case hex).
     */
    public static String encrypt(String password) {
        return md5(password);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion

    // region checks

    /**
     * True when a reply carries data: a JSON object with at least one field or a non-empty JSON
     * array. A plain message (what arrives when the reply has no data) is false.
     */
    public static boolean isResponseOk(String response) {
        if (TextUtils.isEmpty(response)) return false;
        try {
            Object value = JSON.parse(response);
            if (value instanceof JSONObject) return !((JSONObject) value).isEmpty();
            if (value instanceof JSONArray) return !((JSONArray) value).isEmpty();
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * True when a list of spaces holds at least one that is not rented out (rentStatus "0").
     */
    public static boolean hasAvailableSpaces(String response) {
        for (Object space : JSON.parseArray(response)) if ("0".equals(((JSONObject) space).getString("rentStatus"))) return true;
        return false;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text) && !text.trim().isEmpty();
    }

    public static boolean isBlank(String text) {
        return !isNotEmpty(text);
    }

    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Province, letter, then 5 characters (7 in all) or 6 for new-energy plates (8 in all).
     */
    public static boolean isLicensePlate(String plate) {
        return plate != null && plate.matches("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]");
    }

    /**
     * A 17-character vehicle identification number (no I, O or Q).
     */
    public static boolean isFrameNumber(String frameNo) {
        return frameNo != null && frameNo.toUpperCase().matches("[A-HJ-NPR-Z0-9]{17}");
    }

    /**
     * 6 to 18 letters, digits or symbols, neither all digits nor all letters.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.matches("(?![0-9]+$)(?![a-zA-Z]+$)[\\x21-\\x7e]{6,18}");
    }

    /**
     * Checks the form of an 18-character resident ID (17 digits, then a digit or X) and its date of
     * birth. Returns "" when it passes, otherwise "-1" (the caller shows its own message).
     */
    public static String checkIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) return "-1";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(idCard.substring(6, 14)).after(new Date()) ? "-1" : "";
        } catch (java.text.ParseException e) {
            return "-1";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // endregion

    // region formatting

    /**
     * An amount in fen as yuan, at most two decimals, trailing zeros dropped: 900 gives "9", 1250 gives "12.5".
     */
    public static String formatMoney(double amount) {
        return decimals(amount / 100);
    }

    private static String decimals(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static String formatMoney(String amount) {
        return formatMoney(Double.parseDouble(amount));
    }

    /**
     * A phone number with its middle four digits hidden: 138****5678.
     */
    public static String formatAccount(String account) {
        if (account == null || account.length() < 11) return account;
        return account.substring(0, 3) + "****" + account.substring(7);
    }

    /**
     * The city name without its trailing "市".
     */
    public static String formatCityName(String cityName) {
        if (cityName != null && cityName.endsWith("市")) {
            return cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * style 0 "yyyy-MM-dd HH:mm:ss", 1 "yyyy-MM-dd HH:mm", 2 "yyyy-MM-dd", 3 "HH:mm".
     */
    public static String formatDate(long millis, int style) {
        return formatDate(millis, DATE_PATTERNS[style]);
    }

    /**
     * millis is a millisecond count written in digits.
     */
    public static String formatDate(String millis, String pattern) {
        return formatDate(Long.parseLong(millis), pattern);
    }

    public static String formatDate(String millis) {
        return formatDate(millis, DATE_PATTERNS[0]);
    }

    public static String formatNow(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }

    /**
     * Today moved by offsetDays, in the given format.
     */
    public static String getDateByOffset(int offsetDays, DateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return format.format(calendar.getTime());
    }

    // endregion

    // region screen and app

    public static int dip2px(Context context, float dp) {
        return com.obnolix.librarycarnumberinputer.pulldownpoper.Utils.dp2px(context, dp);
    }

    public static float dip2px(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return com.obnolix.librarycarnumberinputer.pulldownpoper.Utils.getScreenHeight(context);
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return packageInfo(context).versionCode;
    }

    public static String getAppName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        return manager.getApplicationLabel(manager.getApplicationInfo(context.getPackageName(), 0)).toString();
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Size of the internal and external cache folders, e.g. "1.25MB".
     */
    public static String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return decimals(size / 1024.0) + "KB";
        return decimals(size / (1024.0 * 1024.0)) + "MB";
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    // endregion

    // region pictures and files

    /**
     * Decodes a picture file, scaled down by powers of two until its longer side is at most 1280.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap into file as JPEG and returns the file's path.
     */
    public static String saveBitmap(File file, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves the bitmap under name in the pictures folder, tells the media scanner, and returns the
     * saved file's path.
     */
    public static String saveImageToGallery(Context context, String name, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        File file = new File(dir, name);
        String path = saveBitmap(file, bitmap);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return path;
    }

    /**
     * The file behind a file: or content: uri; a content stream without a file path is copied
     * into the cache folder.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0));
            }
        } catch (RuntimeException ignored) {
            // no DATA column: fall back to copying the stream
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    // endregion
}
