/*
 * Static helpers: one maps a gravity constant to the enter or exit animation resource used by
 * AddressPickerBuilder. The others form a signing path: getSign joins sorted map entries into one
 * string, hmacSign runs it through a two-pass keyed digest, and toHex renders the result. The
 * private constructor prevents instances.
 */
package com.obnolix.librarycarnumberinputer.addresspicker;

import android.view.Gravity;

import com.obnolix.librarycarnumberinputer.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeMap;

/**
 * 对外提供的工具类
 */
public class Utils {

    // not instantiable
    private Utils() {}


    private final static int INVALID = -1;

    /**
     * BOTTOM and TOP get a slide pair and CENTER a fade pair, with in choosing the enter member;
     * any other value, including combined ones such as BOTTOM|CENTER_HORIZONTAL, falls through to
     * INVALID.
     */
    static int getAnimationResource(int gravity, boolean in) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return in ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;

            case Gravity.TOP:
                return in ? R.anim.slide_in_top : R.anim.slide_out_top;
            case Gravity.CENTER:
                return in ? R.anim.fade_in_center : R.anim.fade_out_center;
        }
        return INVALID;
    }


    /**
     * 获取最终的sign
     */
    public static String getSign(TreeMap<String, String> map) {
        // TreeMap iterates keys in ascending order, so the same pairs produce the same string
        // whatever order they were inserted in.
        StringBuilder paramBuilder = new StringBuilder();
        Set<String> set = map.keySet();
        for (String key : set) {
            paramBuilder.append("");
            paramBuilder.append(key);
            paramBuilder.append("");
            paramBuilder.append(map.get(key));
        }
        // Deletes the first character of the joined text; for an empty map the builder is empty
        // and the call leaves it unchanged.
        paramBuilder.replace(0, 1, "");
        return hmacSign(paramBuilder.toString(), PUBLIC_KEY);
    }

    public static final String PUBLIC_KEY = "";

    private static String encodingCharset = "";

    /**
     * 生成签名数据
     * 
     * @param aValue 待去做签名的字符串
     * @param aKey App对应的密钥
     * @return 签名值的字符串
     */
    public static String hmacSign(String aValue, String aKey) {
        byte k_ipad[] = new byte[64];
        byte k_opad[] = new byte[64];
        byte keyb[];
        byte value[];
        try {
            keyb = aKey.getBytes(encodingCharset);
            value = aValue.getBytes(encodingCharset);
        } catch (UnsupportedEncodingException e) {
            keyb = aKey.getBytes();
            value = aValue.getBytes();
        }

        // Pad tails past the key get 54 and 92, the decimal forms of 0x36 and 0x5c used for the
        // key bytes below; a key longer than 64 bytes makes the fill start past the end and throw.
        Arrays.fill(k_ipad, keyb.length, 64, (byte) 54);
        Arrays.fill(k_opad, keyb.length, 64, (byte) 92);
        for (int i = 0; i < keyb.length; i++) {
            k_ipad[i] = (byte) (keyb[i] ^ 0x36);
            k_opad[i] = (byte) (keyb[i] ^ 0x5c);
        }

        // Returns null instead of a signature when the digest cannot be created, so callers must
        // handle a null result.
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // The inner pass hashes the inner pad then the message; the outer pass hashes the outer
        // pad then only the first 16 bytes of the inner digest, so that digest must be at least 16
        // bytes long.
        md.update(k_ipad);
        md.update(value);
        byte dg[] = md.digest();
        md.reset();
        md.update(k_opad);
        md.update(dg, 0, 16);
        dg = md.digest();
        return toHex(dg);
    }

    /**
     * Masks each byte to 0..255 before formatting it in base 16, so byte -1 becomes 255 and prints
     * as ff rather than negative; a null array yields null.
     */
    public static String toHex(byte[] input) {
        if (input == null)
            return null;
        StringBuffer output = new StringBuffer(input.length * 2);
        for (int i = 0; i < input.length; i++) {
            int current = input[i] & 0xff;
            if (current < 16)
                output.append("");
            output.append(Integer.toString(current, 16));
        }

        return output.toString();
    }
}
