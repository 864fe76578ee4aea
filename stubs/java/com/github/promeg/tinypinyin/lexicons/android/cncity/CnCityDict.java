package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import me.majiajie.tinypinyin.PinyinMapDict;

/**
 * Replacement written from the app's calls for TinyPinyin's Chinese city dictionary
 * (CnCityDict): the readings of city names whose characters the plain per-character lookup
 * reads otherwise (e.g. 重庆 CHONG QING, 长沙 CHANG SHA, 厦门 XIA MEN).
 */
public final class CnCityDict extends PinyinMapDict {
    private static volatile CnCityDict instance;

    private final Map<String, String[]> mapping = new HashMap<>();

    private CnCityDict() {
        put("重庆", "CHONG QING");
        put("长沙", "CHANG SHA");
        put("长春", "CHANG CHUN");
        put("长治", "CHANG ZHI");
        put("长葛", "CHANG GE");
        put("长兴", "CHANG XING");
        put("长乐", "CHANG LE");
        put("长汀", "CHANG TING");
        put("厦门", "XIA MEN");
        put("蚌埠", "BENG BU");
        put("六安", "LU AN");
        put("都匀", "DU YUN");
        put("番禺", "PAN YU");
        put("乐清", "YUE QING");
        put("单县", "SHAN XIAN");
        put("莘县", "SHEN XIAN");
        put("铅山", "YAN SHAN");
        put("尉氏", "YU SHI");
        put("洪洞", "HONG TONG");
        put("黄陂", "HUANG PI");
        put("柏乡", "BAI XIANG");
    }

    private void put(String word, String pinyin) {
        mapping.put(word, pinyin.split(" "));
    }

    public static CnCityDict getInstance(Context context) {
        if (instance == null) {
            synchronized (CnCityDict.class) {
                if (instance == null) {
                    instance = new CnCityDict();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return mapping;
    }
}
