package com.github.promeg.pinyinhelper;

import me.majiajie.tinypinyin.PinyinDict;

/**
 * Replacement written from the app's calls for TinyPinyin's Pinyin: newConfig() makes a config,
 * Config.with(dict) adds a word dictionary, init(config) installs it. Hands on to the served
 * TinyPinyin fork (me.majiajie.tinypinyin).
 */
public final class Pinyin {

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config(me.majiajie.tinypinyin.Pinyin.newConfig());
    }

    public static void init(Config config) {
        me.majiajie.tinypinyin.Pinyin.init(config.config);
    }

    public static final class Config {
        private me.majiajie.tinypinyin.Pinyin.Config config;

        private Config(me.majiajie.tinypinyin.Pinyin.Config config) {
            this.config = config;
        }

        public Config with(PinyinDict dict) {
            config = config.with(dict);
            return this;
        }
    }
}
