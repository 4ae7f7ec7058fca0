// Stand-in for the com.amap.api.location SDK: one fix per start, named by system properties amap.province/amap.city/amap.district.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(System.getProperty("amap.province", "广东省"),
                        System.getProperty("amap.city", "深圳市"), System.getProperty("amap.district", "南山区")));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /*在主线程送出一次定位结果*/
    public void startLocation() {
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        handler.removeCallbacks(fix);
        listener = null;
    }
}
