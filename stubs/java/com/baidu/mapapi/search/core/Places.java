// Stand-in helper (not an SDK class) for the Baidu search and location stand-ins: the small list of places
// in places.json (stubs/resources) that stands in for Baidu's place servers.
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    private static List<PoiInfo> places;

    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            List<PoiInfo> list = new ArrayList<>();
            try (InputStream in = Places.class.getClassLoader().getResourceAsStream("places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONArray array = JSON.parseArray(out.toString("UTF-8"));
                for (int i = 0; i < array.size(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    PoiInfo info = new PoiInfo();
                    info.name = o.getString("name");
                    info.address = o.getString("address");
                    info.city = o.getString("city");
                    info.location = new LatLng(o.getDoubleValue("lat"), o.getDoubleValue("lng"));
                    list.add(info);
                }
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("places.json is missing from the class path", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** "北京市" and "北京" name the same city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && a.replace("市", "").equals(b.replace("市", ""));
    }

    public static PoiInfo nearest(LatLng point) {
        PoiInfo best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PoiInfo info : all()) {
            double d = DistanceUtil.getDistance(point, info.location);
            if (d < bestDistance) {
                bestDistance = d;
                best = info;
            }
        }
        return best;
    }
}
