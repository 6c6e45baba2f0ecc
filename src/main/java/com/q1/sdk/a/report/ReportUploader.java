/*
 * Builds parameter maps for app lifecycle events, custom events and player-role actions, and posts
 * them to a server as JSON. The build methods take app identifiers from PlatformMeta and device
 * identifiers from AdvertisingId and from system services reached through Q1Core's context. They
 * fold a semicolon-separated "key=value" ext string into an ExtInfo JSON string, then add an MD5
 * "Sign" over chosen fields joined with underscores plus a salt. post gets the URL from ReportUrls
 * and calls doPost up to three times. doPost counts as success only a 2xx status whose body "code"
 * passes ResponseCodes.
 */
package com.q1.sdk.a.report;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.internal.AdvertisingId;
import com.q1.sdk.internal.Logger;
import com.q1.sdk.internal.PlatformMeta;
import com.q1.sdk.internal.Permission;
import com.q1.sdk.internal.Q1Core;
import com.q1.sdk.internal.ReportStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *    Http Post util for uploading meta data information
 *
 * */
public class ReportUploader {

    /**
     * ext is null for onCreate, but buildCommonParams adds startNum to ExtInfo for this action and
     * for no other.
     */
    static HashMap<String, Object> buildOnCreateParams() {
        return buildCommonParams("onCreate",null);
    }

    static HashMap<String, Object> buildOnResumeParams() {
        return buildCommonParams("onResume",null);
    }

    /**
     * eventSubType becomes the "action" field and must not be null, because buildCommonParams
     * calls action.equals on it; ext uses the form "lv=3;vip=1".
     */
    static HashMap<String, Object> buildEventParams(String eventSubType, String ext) {
        return buildCommonParams(eventSubType,ext);
    }

    /**
     * The "onPause" action makes buildCommonParams add the AppOnline and GameOnline times.
     */
    static HashMap<String, Object> buildOnPauseParams() {
        return buildCommonParams("onPause", null);
    }

    /**
     * Unlike buildCommonParams, this map carries actor fields, IP and LoginTime but has no
     * Location, ConnType or device model, and its Sign covers a different set of fields.
     */
    static HashMap<String, Object> buildRoleParams(String action, int server_id, int actorId, String actorname, int actorlevel, String user, String ext) {
        HashMap<String, Object>  paramMap = new HashMap<>();
        paramMap.put("APPID", PlatformMeta.getAppId());
        paramMap.put("ServerID",server_id);
        paramMap.put("ActorID",actorId);
        paramMap.put("ActorName", actorname);
        paramMap.put("ActorLevel",actorlevel);
        paramMap.put("User", user);
        paramMap.put("PID", PlatformMeta.getPid());
        paramMap.put("IP", getLocalIp(true));
        paramMap.put("MAC", getMacAddress());
        paramMap.put("UUID", AdvertisingId.getDeviceUuid());
        paramMap.put("RADID", PlatformMeta.getRadid());
        paramMap.put("RSID", PlatformMeta.getRsid());
        paramMap.put("LoginTime", AdvertisingId.timestamp());
        paramMap.put("Action", action);

        JSONObject extInfo = new JSONObject();
        try {
            if (ext != null) {
                // Pairs that do not split into exactly two parts are dropped: "lv=3;a=1=2;;x;b="
                // keeps only lv, since String.split discards the trailing empty part of "b=" and
                // leaves one part.
                String[] kvs = ext.split(";");
                for (String kv : kvs) {
                    if (kv == null)
                        continue;

                    String[] kvarr = kv.split("=");
                    if (kvarr.length != 2)
                        continue;

                    String key = kvarr[0];
                    String value = kvarr[1];
                    if (key == null || value == null)
                        continue;

                    extInfo.put(key, value);
                }
            }

            // These keys are put after the parsed pairs, so they overwrite any ext pair of the
            // same name.
            extInfo.put("sdkver", "1.0.0");
            extInfo.put("_androidid", AdvertisingId.getAndroidId());

            // The simulator key is added only on an emulator; otherwise it is left out rather than
            // set to 0.
            if (Q1Core.getInstance().isEmulator())
                extInfo.put("simulator", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ExtInfo is stored as a string, so the posted JSON holds it as an escaped string value,
        // not as a nested object.
        paramMap.put("ExtInfo", extInfo.toString());

        // Sign is the md5 of APPID_MAC_UUID_RADID_RSID_LoginTime_ServerID_salt; join calls
        // toString on each value, so a null MAC becomes the text "null", and any later change to a
        // signed field no longer matches the Sign.
        String salt = AdvertisingId.getDefaultRadid();
        paramMap.put("Sign", AdvertisingId.md5(TextUtils.join("_", new Object[] {
                paramMap.get("APPID"), paramMap.get("MAC"),
                paramMap.get("UUID"), paramMap.get("RADID"),
                paramMap.get("RSID"), paramMap.get("LoginTime"),
                paramMap.get("ServerID"), salt })));

        return paramMap;
    }

    /**
     * @return the first non-loopback IPv4 address, or an empty string
     */
    static String getLocalIp(boolean useIPv4) {
        try {
            // Interfaces and addresses are scanned in enumeration order, and the first
            // non-loopback address without a ':' wins; IPv6 addresses contain ':' and are skipped.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (isIPv4)
                            return sAddr;

                    }
                }
            }
        } catch (Exception ex) { // for now eat exceptions
            ex.printStackTrace();
        }
        // Also reached when listing the interfaces throws, because every exception is caught
        // above.
        return "";
    }

    /**
     * @param ext extra data info
     * @return build a map of common data to be uploaded to server
     */
    private static HashMap<String, Object> buildCommonParams(String action, String ext) {
        // Each call builds its own map, so reports built at the same time do not mix.
        HashMap<String, Object> lastParams = new HashMap<>();
        // The identifiers put here are the fields that the Sign below covers.
        lastParams.put("APPID", PlatformMeta.getAppId());
        lastParams.put("OS", "Android");
        lastParams.put("MOD", Build.MODEL);
        lastParams.put("VER", Build.VERSION.RELEASE);
        lastParams.put("UUID", AdvertisingId.getDeviceUuid());
        lastParams.put("RADID", PlatformMeta.getRadid());
        lastParams.put("RSID", PlatformMeta.getRsid());
        lastParams.put("PID", PlatformMeta.getPid());

        JSONObject extInfo = new JSONObject();
        try {
            if (ext != null) {
                String[] kvs = ext.split(";");
                for (String kv : kvs) {
                    if (kv == null)
                        continue;

                    String[] kvarr = kv.split("=");
                    if (kvarr.length != 2)
                        continue;

                    String key = kvarr[0];
                    String value = kvarr[1];
                    if (key == null || value == null)
                        continue;

                    extInfo.put(key, value);
                }
            }
            // Like the role builder, sdkver and _androidid are written after the ext pairs and
            // overwrite them.
            extInfo.put("sdkver", "1.0.0");
            extInfo.put("_androidid", AdvertisingId.getAndroidId());

            if (action.equals("onCreate")) {
                extInfo.put("startNum", PlatformMeta.getStartCount());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ExtInfo is turned into a string here, so nothing added to extInfo after this line would
        // be sent.
        lastParams.put("ExtInfo", extInfo.toString());
        lastParams.put("StartTime", AdvertisingId.timestamp());
        lastParams.put("MAC", getMacAddress());
        lastParams.put("Location", getLocation());
        // ConnType is "WIFI" on an available Wi-Fi network and "4G" on any other available type,
        // mobile 3G included; it is "" when there is no active network or it is not available.
        ConnectivityManager connectivityManager = (ConnectivityManager) Q1Core.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        lastParams.put("ConnType", info != null
                && info.isAvailable() ? (info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "4G")
                : "");
        // Sign covers PID_APPID_OS_MOD_VER_MAC_UUID_RADID_RSID_StartTime_salt in that order;
        // ExtInfo, Location, ConnType and every field put after this line are not signed.
        String salt = AdvertisingId.getDefaultRadid();
        lastParams.put("Sign", AdvertisingId.md5(TextUtils.join("_", new Object[] { lastParams.get("PID"),
                lastParams.get("APPID"), lastParams.get("OS"), lastParams.get("MOD"),
                lastParams.get("VER"), lastParams.get("MAC"), lastParams.get("UUID"), lastParams.get("RADID"), lastParams.get("RSID"),
                lastParams.get("StartTime"), salt })));


        lastParams.put("action",action);
        lastParams.put("imei1",AdvertisingId.getImei());
        lastParams.put("imei2",AdvertisingId.getImei2());
        // advertising_id is always present, as "" when Q1Core.gadId is null or empty.
        String gadId= Q1Core.gadId;
        lastParams.put("advertising_id",!TextUtils.isEmpty(gadId)?gadId:"");
        lastParams.put("android_id",AdvertisingId.getAndroidId());

        // None of the fixed builders passes "onDestroy", so it only comes through
        // buildEventParams.
        if ("onPause".equals(action) || "onDestroy".equals((action))){
            lastParams.put("AppOnline",Q1Core.appOnlineTime);
            lastParams.put("GameOnline",Q1Core.gameOnlineTime);
        }

        // ActorID is added only while Q1Core reports a logged-in user.
        if (Q1Core.getInstance().loggedIn){
            lastParams.put("ActorID",ReportStore.getRecordId());
        }
        return lastParams;
    }



    /**
     * Returns "lat,lng" with four decimals, or "0,0" when permission is missing, no provider or
     * fix exists, or a lookup throws.
     */
    private static String getLocation() {

        // 检查定位权限
        boolean permissionGranted = AdvertisingId.hasPermission(Q1Core.getInstance().getActivity(), Permission.ACCESS_COARSE_LOCATION);
        // The permission check uses Q1Core's activity, while the LocationManager below comes from
        // its context.
        if (!permissionGranted) {
            Log.d("Q1SDK", "permission.ACCESS_COARSE_LOCATION is not permission");
            return "0,0";
        }
        // Always four decimal places and at least one integer digit: 31.2 becomes "31.2000", -0.5
        // becomes "-0.5000".
        DecimalFormat df = new DecimalFormat("#####0.0000");
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);// 不要求海拔
        criteria.setBearingRequired(false);// 不要求方位
        criteria.setCostAllowed(true);// 允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 低功耗
        String location = "0,0";
        try {
            LocationManager locationManager = (LocationManager) Q1Core.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);//获取位置信息
            // 选择最佳的定位方式
            String provider = locationManager.getBestProvider(criteria, true);
            // Only the cached last fix is read and no update is requested, so the value can be old
            // or missing.
            Location mlocation = locationManager.getLastKnownLocation(provider);

            if (mlocation != null) {
                double lat = mlocation.getLatitude(); // 纬度
                double lng = mlocation.getLongitude(); // 经度
                location = df.format(lat) + "," + df.format(lng);
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.infoTagged("Q1SDK", "Q1SDKLocation: " + location);
        return location;
    }

    private static String getMacAddress() {
        // Returns "" only when getConnectionInfo gives null; otherwise it returns what WifiInfo
        // reports.
        WifiManager wifiManager = (WifiManager) Q1Core.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            return info.getMacAddress();
        }
        return "";
    }

    /**
     * Generic http post to server url, tried up to three times
     *
     * @param urlType   type of url {@link com.q1.sdk.a.report.ReportUrls}
     * @param postParam parameters to send to server
     */
    public static void post(int urlType, HashMap<String, Object> postParam) {
        // The caller's map is changed in place by adding sdk_version.
        if (!postParam.containsKey("sdk_version"))
            postParam.put("sdk_version", "1.0.0");

        // Attempts: first call fails, 3>1 so retries becomes 2 and it calls again; fails, 2>1 so
        // retries becomes 1 and it calls a third time; fails, 1>1 is false and it stops. There is
        // no delay, and the caller is not told of failure.
        int retries = 3;
        Logger.info("HttpExecutor------->doPost url:" + ReportUrls.buildUrl(urlType));
        while (!doPost(ReportUrls.buildUrl(urlType), postParam) && retries > 1) {
            retries--;
        }
    }

    private static boolean doPost(String url, HashMap<String, Object> postParam) {
        // Repeated here so a map passed straight to doPost carries sdk_version too.
        if (!postParam.containsKey("sdk_version"))
            postParam.put("sdk_version", "1.0.0");
        StringBuilder sb = new StringBuilder();
        // Stays -1 when no status was read, which the closing log then shows.
        int resposeCode = -1;
        OutputStreamWriter out = null;
        BufferedReader reader = null;
        try {
            long st = System.currentTimeMillis();
            HttpURLConnection connection;
            // Both branches yield an HttpURLConnection, so the code after this is the same for
            // http and https.
            if (!url.startsWith("https"))
                connection = (HttpURLConnection) new URL(url).openConnection();
            else
                connection = (HttpsURLConnection) new URL(url).openConnection();

            connection.setRequestMethod("POST");
            // The I/O is synchronous with 20 s connect and read timeouts, so on Android this must
            // not run on the main thread, where it fails with NetworkOnMainThreadException.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            // Because gzip is requested explicitly, HttpURLConnection does not unzip the body, so
            // the branch below decompresses it by hand when Content-Encoding says gzip.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            connection.setRequestProperty("Charsert", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");

            long t0 = System.currentTimeMillis() - st;
            Logger.info("HttpExecutormake Post Connection # " + t0);

            out = new OutputStreamWriter(connection.getOutputStream());
            out.write(new JSONObject(postParam).toString());
            out.flush();

            // getResponseCode sends the request and waits for the status line.
            resposeCode = connection.getResponseCode();
            // Integer division maps 200 to 299 to 2, so any 2xx status reads the body.
            if (resposeCode / 100 == 2) {
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(connection.getInputStream())));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with no separator, which keeps a JSON body parseable.
                        sb.append(line);
                    }
                } else {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String lines;
                    while ((lines = reader.readLine()) != null) {
                        sb.append(lines);
                    }
                }

                Logger.info("HttpExecutor doPost # url: " + url + ", params: " + postParam + ", RESP: " + sb);
                // the "code" field of the response body decides success
                ResponseCodes.load();
                // optInt returns 0 when "code" is missing or not numeric; a body that is not JSON
                // throws JSONException, and the method returns false.
                int resultCode = new JSONObject(sb.toString()).optInt("code");

                return ResponseCodes.isSuccess(resultCode);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The writer and reader are closed on every path, and a close failure is only printed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached after a non-2xx status or a caught exception; sb is empty unless the body was
        // read.
        Logger.info("HttpExecutor doPost # url: " + url + ", params: " + postParam + ", RESP: " + sb);
        Logger.info("HttpExecutor doPost # url: " + url + ", response Code: " + resposeCode);
        return false;
    }
}
