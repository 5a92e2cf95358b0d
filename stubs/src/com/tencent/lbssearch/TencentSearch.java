/*
 * Stand-in for the Tencent location search SDK (not served by a registry): only the members this
 * app calls. There is no search service behind it; translate() does the conversion itself (the
 * published BD-09 to GCJ-02 formula) and answers on the main thread.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.CoordTypeEnum;
import com.tencent.lbssearch.object.param.TranslateParam;
import com.tencent.lbssearch.object.result.TranslateResultObject;

import java.util.ArrayList;

public class TencentSearch {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void translate(TranslateParam param, final HttpResponseListener listener) {
        final TranslateResultObject result = new TranslateResultObject();
        result.locations = new ArrayList<>();
        for (Location from : param.getLocations()) {
            result.locations.add(param.getCoordType() == CoordTypeEnum.BAIDU ? fromBaidu(from)
                    : new Location().lat(from.lat).lng(from.lng));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(0, result);
            }
        });
    }

    private static Location fromBaidu(Location bd) {
        double x = bd.lng - 0.0065;
        double y = bd.lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new Location().lat((float) (z * Math.sin(theta))).lng((float) (z * Math.cos(theta)));
    }
}
