/*
 * Builds a request address from Constant.Baseurl, a path, an optional raw query string and named
 * parameters kept in insertion order. toString assembles them on every call, so parameters added
 * later appear in the next result.
 */
package com.we.yuedao.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import dyy.volley.network.Constant;

/**
 * 请求地址：服务器路径 + 参数，toString() 得到完整地址
 * （Baseurl + path + ?k=v&...，参数值按 UTF-8 做 URL 编码）
 */
public class UrlMap {
    private String path;
    private String query;
    private Map<String, String> params = new LinkedHashMap<String, String>();

    public UrlMap(String path) {
        this.path = path;
    }

    /**
     * @param query 原样拼在 "?" 之后的参数串
     */
    public UrlMap(String path, String query) {
        this.path = path;
        this.query = query;
    }

    public UrlMap(String path, String key, String value) {
        this.path = path;
        put(key, value);
    }

    public UrlMap(String path, String key, int value) {
        this.path = path;
        put(key, value);
    }

    /**
     * 同名参数覆盖旧值；值为 null 时不发送该参数
     */
    public void put(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            // Replacing an existing key keeps its original place in the order.
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        params.put(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(Constant.Baseurl).append(path);
        // A path that already contains a query is continued with "&".
        String sep = path.contains("?") ? "&" : "?";
        if (query != null) {
            // The raw query goes in unencoded, before any named parameters.
            sb.append(sep).append(query);
            sep = "&";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values are URL-encoded as UTF-8 and a space becomes "+", so put("q", "a b")
            // on path "/s" gives Baseurl + "/s?q=a+b".
            sb.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            sep = "&";
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
