/*
 * Lenient readers over org.json. Each takes raw JSON text or an object plus a key, and returns a
 * fallback (null or -1) instead of throwing when parsing or lookup fails; the stack trace is
 * printed. safeUrlDecode applies the same style to URL decoding.
 */
package com.lp.lpsdk.util;

import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject getJsonObject(String str, String key) {
        JSONObject json = null;
        if (str != null && !TextUtils.isEmpty(key)) {
            try {
                json = new JSONObject(str);
                // A missing key, invalid JSON, or a value that is not an object all land in the
                // catch and give null. A null str or an empty key skips parsing and also gives
                // null.
                json = (JSONObject) json.get(key);
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
        }
        return json;
    }

    public static String getJsonString(String str, String key) {
        String data = null;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject json = new JSONObject(str);
                // Concatenating with "" turns any value into text. For example, {"code":200} with
                // key "code" gives "200", and a JSON null gives "null".
                data = json.get(key) + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static int getIntValue(JSONObject jsonObject, String key) {
        int data = -1;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                // getInt also accepts numbers stored as strings, so "7" gives 7. A missing or
                // non-numeric value leaves -1, which looks the same as a stored -1.
                data = jsonObject.getInt(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static String safeUrlDecode(String code) {
        if (code == null) {
            return null;
        } else {
            String resultCode = code;
            try {
                // Decoding happens only when the text survives a UTF-8 round trip. An unpaired
                // surrogate changes in that round trip, so such text is returned unchanged. A
                // malformed escape such as "%zz" throws and gives null; otherwise "a%20b+c"
                // becomes "a b c".
                if (code.equals(new String(code.getBytes("UTF-8"), "UTF-8"))) {
                    resultCode = URLDecoder.decode(code, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = null;
            }
            return resultCode;
        }
    }


}
