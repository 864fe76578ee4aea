package com.ralrinix.sharedparking.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives NetworkManager results. action is the fixed key of the request that answered.
 */
public interface ResultCallback extends ApiView {

    /**
     * resultCode was "000000": data is the text of the envelope's data, or resultMsg when data is
     * empty.
     */
    void onSuccess(String action, String data);

    /**
     * Any other outcome: {resultCode, resultMsg}; 555 when the request failed, 544 when the body
     * could not be read.
     */
    void onFailure(String action, JSONObject error);
}
