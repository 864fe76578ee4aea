/*
 * Sends every call through one OkHttpClient held by a lazily created singleton. The public
 * request, requestQuiet, post and get methods each build a sorted, signed field map with signed,
 * put it in a form body or a query string, and hand the request to send. send runs the call on
 * OkHttp's own thread and reads the envelope there. Only then does it switch to the activity's UI
 * thread to show a toast and call back, so callbacks may touch views.
 */
package com.ralrinix.sharedparking.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import es.dmoral.toasty.Toasty;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests by path ("/api/...") to AppConfig.BASE_URL. The parameters are signed in key order and
 * the reply's {resultCode, resultMsg, data} envelope is unwrapped: on "000000" the callback gets the
 * data text (resultMsg when data is empty), otherwise onFailure, after a refusal's resultMsg is
 * shown (requestQuiet shows none). Both run on the activity's UI thread.
 */
public class HttpUtil {

    /**
     * onFailure carries no detail: a network failure, an unreadable reply and a refusal all look
     * the same to the caller.
     */
    public interface ResponseCallback {
        void onSuccess(String data);

        void onFailure();
    }

    private static HttpUtil instance;

    /**
     * One client serves every call, so connections and threads are shared across requests.
     */
    private final OkHttpClient client = new OkHttpClient();

    private HttpUtil() {
    }

    /**
     * synchronized so that two threads arriving at once cannot each create an instance with its
     * own client.
     */
    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * A form POST.
     */
    public void request(Activity activity, Map<String, ?> params, String apiPath, ResponseCallback callback) {
        post(activity, params, apiPath, callback);
    }

    /**
     * As request, for background calls: a refusal shows no message.
     */
    public void requestQuiet(Activity activity, Map<String, ?> params, String apiPath, ResponseCallback callback) {
        post(activity, params, apiPath, callback, true);
    }

    public void post(Activity activity, Map<String, ?> params, String apiPath, ResponseCallback callback) {
        post(activity, params, apiPath, callback, false);
    }

    private void post(Activity activity, Map<String, ?> params, String apiPath, ResponseCallback callback, boolean quiet) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come out of the TreeMap in key order, so the form lists them sorted, sign among
        // them.
        for (Map.Entry<String, String> entry : signed(params).entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        send(activity, new Request.Builder().url(AppConfig.BASE_URL + apiPath).post(form.build()).build(), callback, quiet);
    }

    /**
     * The parameters go in the query string.
     */
    public void get(Activity activity, Map<String, ?> params, String apiPath, ResponseCallback callback) {
        // HttpUrl.get throws IllegalArgumentException, before any callback runs, when BASE_URL
        // plus apiPath is not a valid http or https URL.
        HttpUrl.Builder url = HttpUrl.get(AppConfig.BASE_URL + apiPath).newBuilder();
        for (Map.Entry<String, String> entry : signed(params).entrySet()) {
            // addQueryParameter encodes each value, so the sign is computed on the raw values, not
            // on the encoded text.
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        // A GET always passes quiet as false, so a refusal shows its message just as with request.
        send(activity, new Request.Builder().url(url.build()).get().build(), callback, false);
    }

    /**
     * Null values are left out, as Retrofit leaves out null fields; sign is added unless the caller
     * put one.
     */
    private TreeMap<String, String> signed(Map<String, ?> params) {
        TreeMap<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // Values become text through String.valueOf, so an Integer 5 signs as "5" and the
                // sent text matches the signed text.
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // A sign the caller put in is kept as it is. Otherwise getSign runs over the remaining
        // fields, which hold no sign yet: {b=2, a=1, c=null} signs "a=1&b=2" followed by the key.
        if (!fields.containsKey("sign")) {
            fields.put("sign", AppHelper.getSign(fields));
        }
        return fields;
    }

    private void send(Activity activity, Request request, ResponseCallback callback, boolean quiet) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows no toast even when quiet is false, because there is no
                // message text; the callback still runs on the UI thread.
                activity.runOnUiThread(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String data = null;
                boolean ok = false;
                try {
                    // Reads the whole body once. A body that is not a JSON object throws, and a
                    // body that parses to null fails at getString; either is caught below and
                    // leaves ok false.
                    JSONObject json = JSONObject.parseObject(response.body().string());
                    if ("000000".equals(json.getString("resultCode"))) {
                        ok = true;
                        // When data is empty or absent, resultMsg stands in:
                        // {"resultCode":"000000","resultMsg":"ok"} yields "ok".
                        // AppHelper.isResponseOk tells such a message from real data.
                        data = TextUtils.isEmpty(json.getString("data")) ? json.getString("resultMsg") : json.getString("data");
                    } else if (!quiet) {
                        // In quiet mode data stays null on a refusal, and that is what keeps the
                        // toast below from showing.
                        data = json.getString("resultMsg");
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the response whatever happened, so the connection is released even
                    // when reading or parsing threw.
                    response.close();
                }
                // Copied into final locals because the lambda can capture only effectively final
                // variables.
                final String result = data;
                final boolean success = ok;
                activity.runOnUiThread(() -> {
                    if (success) callback.onSuccess(result);
                    else {
                        // Shown only when there is text, which means a refusal outside quiet mode.
                        // An unreadable reply leaves result null and fails with no toast.
                        if (!TextUtils.isEmpty(result)) Toasty.error(activity, result, Toast.LENGTH_SHORT).show();
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
