/*
 * Static helpers used across screens: image encoding, cleaning text before upload, distance from
 * the location stored in MApplication, network and time checks, input format checks, image display
 * through the shared ImageLoader, and shifting picture slots after one is removed. The methods
 * share no state apart from MApplication's coordinates and the base address in Constant.
 */
package com.we.yuedao.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.we.yuedao.application.MApplication;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import dyy.volley.network.Constant;

public class Tools {

    /**
     * 图片转 Base64（JPEG，不换行，不含逗号，可用逗号拼接多张）
     */
    public static String bitmaptoBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 80 drops any transparency in the bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 去掉文字中的表情符号，只有表情时得到 ""
     */
    public static String filterEmoji(String source) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < source.length()) {
            // Walks by code point so a surrogate pair is tested as one character; 0x1F600 spans
            // two chars and is dropped whole.
            int codePoint = source.codePointAt(i);
            if (!isEmojiCharacter(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    private static boolean isEmojiCharacter(int codePoint) {
        // Every code point at 0x10000 or above is dropped, emoji or not, along with the listed BMP
        // ranges, the joiner and the variation selectors.
        return codePoint >= 0x10000                              // 补充平面（大部分表情）
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // 杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF)  // 不成对的代理
                || codePoint == 0x200D || codePoint == 0x20E3
                || codePoint == 0xFE0E || codePoint == 0xFE0F;
    }

    /**
     * 得到可放进 UTF-8 XML 的文字：去掉 XML 不允许的字符（控制字符等），
     * 放进请求时由 UrlMap 做 URL 编码
     */
    public static String getUTF8XMLString(String xml) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < xml.length()) {
            int c = xml.codePointAt(i);
            // These are the character ranges XML 1.0 allows. Lone surrogates, 0xFFFE, 0xFFFF and
            // other control characters are dropped, while supplementary characters are kept,
            // unlike in filterEmoji.
            if (c == 0x9 || c == 0xA || c == 0xD
                    || (c >= 0x20 && c <= 0xD7FF)
                    || (c >= 0xE000 && c <= 0xFFFD)
                    || (c >= 0x10000 && c <= 0x10FFFF)) {
                sb.appendCodePoint(c);
            }
            i += Character.charCount(c);
        }
        return sb.toString();
    }

    /**
     * 当前位置到 (lng, lat) 的距离，单位 km
     */
    public static double getDistance(double lng, double lat) {
        // Haversine formula on a sphere of radius 6378.137 km, measured from the current position
        // stored in MApplication.
        double radLat1 = Math.toRadians(MApplication.LATITUDE);
        double radLat2 = Math.toRadians(lat);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(MApplication.LONGITUDE) - Math.toRadians(lng);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // s is the central angle in radians, so multiplying by the radius gives kilometers.
        return s * 6378.137;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network this returns false rather than throwing.
        return info != null && info.isConnected();
    }

    /**
     * 时间（yyyy-MM-dd HH:mm:ss）是否已经过去
     */
    public static boolean isPastDateString(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            return date.before(new Date());
        } catch (ParseException e) {
            // An unparsable time counts as not past.
            return false;
        }
    }

    /**
     * 手机号码：1 开头的 11 位数字
     */
    public static boolean isTel(String tel) {
        // After the leading 1, the second digit must be 3 to 9 and nine more digits follow, 11 in
        // all.
        return tel != null && tel.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码：字母开头，6-18 位，只含字母、数字和下划线
     */
    public static boolean ispsw(String psw) {
        // One letter plus 5 to 17 letters, digits or underscores gives 6 to 18 characters.
        return psw != null && psw.matches("^[a-zA-Z]\\w{5,17}$");
    }

    /**
     * 显示服务器上的图片（相对路径）
     */
    public static void setImageViewUrl(String url, ImageView imageView) {
        // Constant.Baseurl is prepended as it is, with no separator added.
        ImageLoader.getInstance().displayImage(Constant.Baseurl + url, imageView);
    }

    /**
     * 显示完整地址的图片
     */
    public static void setImgurl(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * After a picture is removed, the later ones move up into the freed slot, so the shown slots
     * stay in the list's order and the next pick fills the slot after the last one.
     */
    public static void moveUpShownImages(ImageView... slots) {
        // Single pass: with slot A hidden and B and C shown, B moves into A, then C moves into the
        // now hidden B, leaving A and B shown and C hidden.
        for (int i = 0; i < slots.length - 1; i++) {
            if (slots[i].getVisibility() == View.GONE && slots[i + 1].getVisibility() == View.VISIBLE) {
                slots[i].setImageDrawable(slots[i + 1].getDrawable());
                slots[i].setVisibility(View.VISIBLE);
                // The image stays on the hidden slot; only its visibility changes.
                slots[i + 1].setVisibility(View.GONE);
            }
        }
    }
}
