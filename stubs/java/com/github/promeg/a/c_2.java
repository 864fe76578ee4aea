package com.github.promeg.a;

import me.majiajie.tinypinyin.Pinyin;
import me.majiajie.tinypinyin.PinyinDict;

/**
 * Replacement written from the app's calls for TinyPinyin's Pinyin (scrambled c_2): a() makes a
 * config, Config.a(dict) adds a word dictionary, a(config) installs it. Hands on to the served
 * TinyPinyin fork (me.majiajie.tinypinyin).
 */
public final class c_2 {

    private c_2() {
    }

    public static Config a() {
        return new Config(Pinyin.newConfig());
    }

    public static void a(Config config) {
        Pinyin.init(config.config);
    }

    public static final class Config {
        private Pinyin.Config config;

        private Config(Pinyin.Config config) {
            this.config = config;
        }

        public Config a(PinyinDict dict) {
            config = config.with(dict);
            return this;
        }
    }
}
