/*
 * Static helpers for the popup: choosing show and hide animation resources by gravity, converting
 * dp to pixels, reading the screen height, and producing a signature string. getSign joins a
 * sorted map into one string and passes it to hmacSign. hmacSign runs two keyed digest passes with
 * inner and outer pads over a 64-byte block and renders the result through toHex.
 */
package com.obnolix.librarycarnumberinputer.pulldownpoper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.obnolix.librarycarnumberinputer.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.TreeMap;

public class Utils {
    private static String encodingCharset = "utf-8";
    public static final String PUBLIC_KEY = "";
    private static final int INVALID = -1;
    private Utils() {
        // Private
    }

    /**
     * BOTTOM, CENTER and TOP each map to a slide or fade resource pair; any other gravity yields
     * INVALID (-1), which is not a resource id.
     */
    static int getAnimationResource(final int gravity, final boolean isInAnimation) {
        final int res;

        switch (gravity) {
            case Gravity.BOTTOM:
                res = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;

            case Gravity.CENTER:
                res = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;

            case Gravity.TOP:
                res = isInAnimation ? R.anim.slide_in_top : R.anim.slide_out_top;
                break;

            default:
                res = INVALID;
                break;
        }

        return res;
    }

    public static String getSign(TreeMap<String,String> map) {

        StringBuilder sb = new StringBuilder();

        // TreeMap iterates keys in ascending order, so the same entries give the same joined
        // string whatever order they were inserted in.
        for (String key:map.keySet()) {
            sb.append("")
                    .append(key)
                    .append("")
                    .append(map.get(key));
        }
        // Drops the first character of the joined text before it is signed.
        sb.replace(0,1,"");
        return hmacSign(sb.toString(), PUBLIC_KEY);
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 1.5 gives
        // 15.5, which becomes 15, and 3 dp gives 4.5 + 0.5 = 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

/*
* @param data
    *            数据
    * @param key
    *            秘钥
    * @details 返回签名后的值
    */
    public static String hmacSign(String data, String key) {

        final String digestAlgorithm = "";
        final int blockSize = 64;
        final int iPad = 0x36;
        final int oPad = 0x5C;
        byte[] keyB;
        byte[] dataB;
        try {
            // Key and data are encoded as UTF-8; the platform-charset fallback runs only if that
            // encoding is reported unsupported.
            keyB = key.getBytes(encodingCharset);
            dataB = data.getBytes(encodingCharset);
        } catch (UnsupportedEncodingException e) {
            keyB = key.getBytes();
            dataB = data.getBytes();
        }

        MessageDigest messageDigest = null;
        byte[] byteArray = null;
        byte[] ipadkey = null;
        byte[] opadkey = null;
        byte[] bData = null;

        // 生成ipad向量与opad向量
        ipadkey = new byte[blockSize];
        opadkey = new byte[blockSize];
        Arrays.fill(ipadkey, keyB.length, blockSize, (byte) iPad);// ipad
        // 原key位数不足blockSize部分填充值为0x36
        Arrays.fill(opadkey, keyB.length, blockSize, (byte) oPad);// opad
        // 原key位数不足blockSize部分填充值为0x5C
        for (int i = 0; i < keyB.length; i++) {// 将key与ipad进行异或运算
            ipadkey[i] = (byte) (keyB[i] ^ iPad);
            opadkey[i] = (byte) (keyB[i] ^ oPad);
        }

        // 开始第一次摘要操作
        try {
            // If the digest algorithm is unavailable, the method returns null instead of a hex
            // string, and getSign passes that null on.
            messageDigest = MessageDigest.getInstance(digestAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        messageDigest.update(ipadkey); // 填充ipad进行异或运算后的key
        messageDigest.update(dataB); // 填充源数据

        byte[] dg = messageDigest.digest();
        messageDigest.reset();
        // 第二次摘要操作
        messageDigest.update(opadkey); // 填充opad进行异或运算后的key
        // Only the first 16 bytes of the inner digest feed the outer pass, so the algorithm must
        // produce at least 16 bytes or this update throws.
        messageDigest.update(dg, 0, 16); // 填充第一次的摘要值
        bData = messageDigest.digest();

        byteArray = bData;
        return toHex(byteArray);
    }

    public static String toHex(byte[] buffer) {
        // A null buffer yields null rather than an empty string.
        if (buffer == null) {
            return null;
        }
        StringBuffer strBuf = new StringBuffer(buffer.length * 2);
        int i;
        for (i = 0; i < buffer.length; i++) {
            if (((int) buffer[i] & 0xff) < 0x10) {
                strBuf.append("");
            }
            // Masking with 0xff gives the unsigned value 0–255 before base-16 conversion, so byte
            // 0xFF prints as "ff" instead of a negative number.
            strBuf.append(Long.toString((int) buffer[i] & 0xff, 16));
        }
        return strBuf.toString();
    }
}
