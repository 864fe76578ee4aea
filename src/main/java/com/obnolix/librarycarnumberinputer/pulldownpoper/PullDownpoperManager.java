/*
 * Keeps one process-wide registry of PullDownPoper objects under string keys, made on the first
 * getInstance call, so separate callers can find, dismiss or drop a popup by key. Dismissal calls
 * dismiss only on popups that report isShowing, but removes the entry either way.
 */
package com.obnolix.librarycarnumberinputer.pulldownpoper;

import java.util.HashMap;

public class PullDownpoperManager {
    static PullDownpoperManager instance;
    HashMap<String,PullDownPoper> map = new HashMap<String,PullDownPoper>();
    public static PullDownpoperManager getInstance(){
        if (instance == null){
            instance = new PullDownpoperManager();
        }
        return instance;
    }
    /**
     * Registering under an existing key replaces the old popup without dismissing it.
     */
    public void addInstance(String key,PullDownPoper menuPoper) {
        map.put(key,menuPoper);
    }
    public void removeInstance(String key) {
        map.remove(key);
    }
    public void dismissInstance(String key) {
        PullDownPoper menuPoper = map.get(key);
        if (menuPoper != null && menuPoper.isShowing())
            menuPoper.dismiss();
        removeInstance(key);
    }
    public void dismissAllInstance() {
        for (PullDownPoper menuPoper:map.values()) {
            if (menuPoper != null && menuPoper.isShowing())
                menuPoper.dismiss();
        }
        map.clear();
    }
    public boolean haveInstance(String key) {
        return map.containsKey(key);
    }
}
