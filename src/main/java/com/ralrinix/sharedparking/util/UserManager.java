package com.ralrinix.sharedparking.util;

import com.ralrinix.sharedparking.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user for the running app: the "user_id" entry of userInfo, and the user bean
 * loaded for it. Screens copy user_id to and from the "cookie" preferences themselves.
 */
public class UserManager {
    private static UserManager instance;

    public final Map<String, String> userInfo = new HashMap<>();

    private UserBean user;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
