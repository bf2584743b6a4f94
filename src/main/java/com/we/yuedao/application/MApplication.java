/*
 * Sets up shared libraries at start and holds process-wide state: the server session cookie, the
 * current user and the last known location. onCreate stores the instance for get(), initialises
 * Volley, the image loader and the Rong IM pieces, then starts location updates.
 * checkSessionCookie captures the session cookie from response headers, addSessionCookie attaches
 * it to outgoing headers and ClearSession drops it. isEnter reports login from whether a session
 * id is held. The session and location fields are static, so every caller sees the same values.
 */
package com.we.yuedao.application;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

import dyy.volley.entity.UserInfo;
import dyy.volley.network.VolleyUtil;
import io.rong.app.DemoContext;
import io.rong.app.RongCloudEvent;
import io.rong.imkit.RongIM;

public class MApplication extends Application {
    private static final String SET_COOKIE_KEY = "Set-Cookie";
    private static final String COOKIE_KEY = "Cookie";

    private static MApplication instance;
    // 服务器登录时用 Set-Cookie 下发的会话 cookie（名字和值）
    private static String sessionName;
    private static String sessionId;

    // 已经取得当前位置时为 true，经纬度见 LONGITUDE / LATITUDE
    public static boolean LOCATED = false;
    public static double LONGITUDE;
    public static double LATITUDE;

    private UserInfo myinfo;
    private String username;
    private String password;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before anything else so that get() is non-null from here on.
        instance = this;
        VolleyUtil.init(this);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // The image loader must be initialised before any displayImage call, such as those in
        // ViewHolder and OrderRecyclerAdapter, or that call throws.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
        DemoContext.init(this);
        RongIM.init(this);
        RongCloudEvent.init(this);
        startLocation();
    }

    public static MApplication get() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return VolleyUtil.getRequestQueue();
    }

    //------------------------------------会话------------------------------------------

    /**
     * 从返回的头里取出服务器下发的会话 cookie 并保存
     */
    public void checkSessionCookie(Map<String, String> headers) {
        // Example: "sid=abc123; Path=/" keeps only the first pair "sid=abc123", giving name "sid"
        // and id "abc123". Without a Set-Cookie header containing '=', the stored session stays as
        // it was.
        String cookie = headers.get(SET_COOKIE_KEY);
        if (cookie != null && cookie.contains("=")) {
            String pair = cookie.split(";")[0];
            int i = pair.indexOf('=');
            sessionName = pair.substring(0, i).trim();
            sessionId = pair.substring(i + 1).trim();
        }
    }

    /**
     * 已登录时往请求头里加上会话 cookie
     */
    public Map<String, String> addSessionCookie(Map<String, String> headers) {
        // Only a non-empty id is sent. An existing Cookie header is extended, so "a=1" becomes
        // "a=1; sid=abc123". The map passed in is changed and then returned.
        if (sessionId != null && sessionId.length() > 0) {
            String cookie = sessionName + "=" + sessionId;
            if (headers.containsKey(COOKIE_KEY)) {
                cookie = headers.get(COOKIE_KEY) + "; " + cookie;
            }
            headers.put(COOKIE_KEY, cookie);
        }
        return headers;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * 会话失效时清掉
     */
    public void ClearSession() {
        sessionName = null;
        sessionId = null;
    }

    /**
     * 是否处于登录状态（持有会话）
     */
    public boolean isEnter() {
        return sessionId != null;
    }

    //------------------------------------当前用户------------------------------------------

    public void setMyinfo(UserInfo myinfo) {
        this.myinfo = myinfo;
    }

    public UserInfo getMyinfo() {
        return myinfo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    //------------------------------------定位------------------------------------------

    private void startLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                setLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Each provider is tried on its own, so a missing permission or an absent provider skips
        // only that provider. Both providers feed the same listener, so whichever reports last
        // sets the position.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                // Seeds the position from the cached fix, which may be null, before waiting for
                // updates.
                setLocation(lm.getLastKnownLocation(provider));
                // Asks for updates at most every 60 000 ms, and only after the device has moved 15
                // metres.
                lm.requestLocationUpdates(provider, 60 * 1000, 15.0F, listener);
            } catch (SecurityException e) {
                // 没有定位权限：不显示距离
            } catch (IllegalArgumentException e) {
                // 设备没有这种定位方式
            }
        }
    }

    private void setLocation(Location location) {
        // Null fixes are ignored, so once LOCATED is true it stays true and the last coordinates
        // are kept.
        if (location != null) {
            LONGITUDE = location.getLongitude();
            LATITUDE = location.getLatitude();
            LOCATED = true;
        }
    }
}
