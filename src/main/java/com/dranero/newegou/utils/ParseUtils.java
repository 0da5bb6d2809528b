/*
 * Reads fields from the server's JSON envelope and turns JSON into beans with one shared Gson.
 * Envelope reads go through getMember, which parses the whole text again on every call and gives
 * null for empty, malformed or non-object text and for an absent key; each caller turns that null
 * into its own fallback of -1, "", null or an empty list. toList and parseObj skip getMember, so
 * their parse errors propagate.
 */
package com.dranero.newegou.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析服务器返回的 JSON：{"code": int, "message": String, "data": ...}
 */
public class ParseUtils {

    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_DATA = "data";

    /**
     * Gson instances are thread-safe, so one serves every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * 返回码，没有返回码（如微信接口的返回）或无法解析时为 -1
     */
    public static int parseCode(String json) {
        JsonElement code = getMember(json, KEY_CODE);
        // getAsInt also parses numeric strings, so "200" and 200 both give 200; a non-numeric
        // string or a boolean throws NumberFormatException and gives -1, and an object or array
        // gives -1 without trying.
        if (code != null && code.isJsonPrimitive()) {
            try {
                return code.getAsInt();
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * 提示信息，没有时为空串
     */
    public static String parseMessage(String json) {
        return getResultString(json, KEY_MESSAGE);
    }

    /**
     * data 的 JSON 文本；data 为字符串时返回字符串本身，没有时为空串
     */
    public static String getStringData(String json) {
        return getResultString(json, KEY_DATA);
    }

    /**
     * 把 data 解析为 T，data 为空或与 T 不符时返回 null
     */
    public static <T> T parseResultObj(String json, Class<T> classOfT) {
        JsonElement data = getMember(json, KEY_DATA);
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(data, classOfT);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return null;
        }
    }

    /**
     * JSON 数组文本转列表；空文本或不是数组时为空列表，文本不是合法 JSON 时抛出 JsonParseException
     */
    public static <T> List<T> toList(String json, Class<T> classOfT) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        // Parse errors are not caught, so malformed text throws; a valid non-array such as an
        // object gives the empty list.
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonArray()) {
            addAll(list, element.getAsJsonArray(), classOfT);
        }
        return list;
    }

    /**
     * JSON 文本转对象，文本不是合法 JSON 时抛出 JsonParseException
     */
    public static <T> T parseObj(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    /**
     * JSON 对象中 key 的值：字符串、数字、布尔值取其文本，对象和数组取 JSON 文本，没有时为空串
     */
    public static String getResultString(String json, String key) {
        JsonElement value = getMember(json, key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        // getAsString drops a string's quotes: {"data":"ok"} gives "ok", {"data":1} gives "1", and
        // {"data":{"a":1}} gives the compact text {"a":1}.
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return value.toString();
    }

    /**
     * 广告接口的 data 按请求的 names 顺序，每个广告位一个列表；取第 index 个，没有时为空列表
     */
    public static <T> List<T> getIndexList(String result, int index, Class<T> classOfT) {
        List<T> list = new ArrayList<>();
        JsonElement data = getMember(result, KEY_DATA);
        if (data == null || !data.isJsonArray()) {
            return list;
        }
        JsonArray lists = data.getAsJsonArray();
        // For data [[a,b],[c]], index 1 gives [c]; index 2, index -1 or a non-array entry gives an
        // empty list.
        if (index < 0 || index >= lists.size() || !lists.get(index).isJsonArray()) {
            return list;
        }
        try {
            addAll(list, lists.get(index).getAsJsonArray(), classOfT);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            // Clearing makes conversion all-or-nothing: one item that cannot convert empties the
            // whole list instead of leaving a partial one.
            list.clear();
        }
        return list;
    }

    private static <T> void addAll(List<T> list, JsonArray array, Class<T> classOfT) {
        for (JsonElement item : array) {
            // A JSON null item converts to null and is added, so the list can hold nulls.
            list.add(GSON.fromJson(item, classOfT));
        }
    }

    private static JsonElement getMember(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                return object.get(key);
            }
        } catch (JsonParseException e) {
            return null;
        }
        return null;
    }
}
