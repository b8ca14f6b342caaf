/*
 * Finds the first http or https link in free text with a precompiled pattern.
 */
package com.weldanex.imagefix.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * The last character may not be . , ; : ! or ?, so a link ending a sentence stops before that
     * mark.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");

    /**
     * 从分享文案中取出第一个 http(s) 链接，没有时返回 ""。
     */
    public static String getUrl(String text) {
        Matcher matcher = URL_PATTERN.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }
}
