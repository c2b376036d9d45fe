/*
 * Static helpers for checking, converting and formatting strings, mostly form input and URL query
 * text. isVaild, isNumber and isDecimal form a chain that the mobile, password and version checks
 * and the number parsers build on, so a change to what counts as valid or numeric changes all of
 * their results. getUrlParam and getParamsMap turn a map into "k=v&k=v" text and back, without
 * encoding or decoding any part.
 */
package com.belderen.huigame.htgame.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class StringUtil
{
    /**
     * Rejects null, empty, the literal text "null" and text made only of space characters; only '
     * ' is stripped, so a string of tabs still passes.
     */
    public static boolean isVaild(String value)
    {
        if(TextUtils.isEmpty(value) || "null".equals(value))
        {
            return false;
        }else{
            return !"".equals(value.replaceAll(" ",""));
        }
    }

    public static boolean isNumber(String value)
    {
        if(TextUtils.isEmpty(value) || "null".equals(value))
        {
            return false;
        }else{
            // The "+" needs at least one digit, so a lone "-" does not count as a number. Empty
            // input never reaches this line.
            return value.matches("^-?[0-9]+$");
        }
    }

    /**
     * Accepts plain integers as well as forms like "-1.5", so "7" is true; a dot needs digits on
     * both sides, so ".5" and "5." are false.
     */
    public static boolean isDecimal(String value)
    {
        if (!isNumber(value))
        {
            if(!isVaild(value))
            {
                return false;
            }else{
                return value.matches("^-?\\d+\\.\\d+$");
            }
        }
        return true;
    }

    /**
     * After trimming, only eleven digits beginning with 1 pass, e.g. " 13800000000 " is true while
     * "+8613800000000" fails the digit check.
     */
    public static boolean isMobileNO(String mobiles)
    {
        String value = mobiles.trim();
        if (!isVaild(value))
        {
            return false;
        }
        if (!isNumber(value))
        {
            return false;
        }
        if (!value.startsWith("1"))
        {
            return false;
        }
        if (value.length() != 11)
        {
            return false;
        }
        return true;
    }

    /**
     * Only the length is checked, 6 to 12 characters with inner spaces counted, e.g. "abc 12"
     * passes.
     */
    public static boolean isPassword(String value)
    {
        if (isVaild(value))
        {
            if(value.length() >= 6 && value.length() <= 12)
            {
                return true;
            }
        }
        return false;
    }

    /**
     *需要更新
     *
     * @param ver1 当前版本
     * @param ver2 服务器版本
     */
    public static boolean needUpdate(String ver1, String ver2)
    {
        String[] arr1 = ver1.split("\\.");
        String[] arr2 = ver2.split("\\.");

        System.out.println("ver1 - " + arr1.length);
        System.out.println("ver2 - " + arr2.length);

        int maxLen = arr1.length;

        if (arr2.length > maxLen)
        {
            maxLen = arr2.length;
        }

        int subVer1;
        int subVer2;
        boolean result = false;
        // Segments compare as integers, non-numeric ones counting as 0: "1.2.9" against "1.10"
        // stops at 2 < 10 and returns true, and "1.2" against "1.2.1" runs out of current segments
        // first and also returns true.
        for (int i = 0; i < maxLen; i++)
        {
            if (i < arr1.length)
            {
                if (i < arr2.length)
                {
                    subVer1 = 0;
                    subVer2 = 0;
                    if (isNumber(arr1[i]))
                    {
                        subVer1 = Integer.valueOf(arr1[i]);
                    }
                    if (isNumber(arr2[i]))
                    {
                        subVer2 = Integer.valueOf(arr2[i]);
                    }
                    System.out.println("ver1 - " + subVer1);
                    System.out.println("ver2 - " + subVer2);

                    // The first unequal segment decides; fully equal versions leave result false.
                    if (subVer1 != subVer2)
                    {
                        if (subVer1 < subVer2)
                        {
                            result = true;
                        }
                        break;
                    }
                    continue;
                }
                else
                {
                    // The current version has more segments after an equal prefix, e.g. "1.2.1"
                    // against "1.2", so no update.
                    result = false;
                    break;
                }
            }
            else
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public static String getTime(int sencods)
    {
        // 125 seconds gives 2 and 5, so "2:05"; minutes are not capped, so 3725 gives "62:05".
        int min = sencods / 60;
        int sec = sencods - (min * 60);
        String time = "" + min + ":";
        time += (sec < 10 ? "0" + sec : "" + sec);
        return time;
    }

    public static void printMap(Map<String,String> map)
    {
        for (String key : map.keySet())
        {
            Log.i("HTSJ",key+"="+map.get(key));
        }
    }

    public static double getDouble(String value)
    {
        // Anything isDecimal rejects, such as "abc" or ".5", gives 0.
        if(isDecimal(value))
        {
            return Double.valueOf(value);
        }
        return 0;
    }

    public static int getInt(String value)
    {
        if(isDecimal(value))
        {
            // Parsed through double and truncated toward zero, so "3.9" gives 3 and "-3.9" gives
            // -3.
            return Double.valueOf(value).intValue();
        }
        return 0;
    }

    public static String getDecimalString(String value)
    {
        double douValue = 0;
        if(isDecimal(value))
        {
            douValue = Double.valueOf(value);
        }
        // Input that is not numeric formats as "0.00".
        return getDecimalString(douValue);
    }

    public static String getDecimalString(double douValue)
    {
        // Always two decimals with at least one integer digit, e.g. 1.5 gives "1.50";
        // DecimalFormat rounds half-even and uses the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(douValue);
    }

    public static String getUrlParam(Map<String, String> paramsMap)
    {
        // Pairs follow the map's iteration order and nothing is encoded, so callers encode values
        // themselves; an empty map gives "".
        StringBuilder urlParamSb = new StringBuilder();
        for (String key : paramsMap.keySet())
        {
            urlParamSb.append(key);
            urlParamSb.append("=");
            urlParamSb.append(paramsMap.get(key));
            urlParamSb.append("&");
        }
        // An "&" is appended after every pair, so the last one found is always the trailing
        // separator.
        int lastIndex = urlParamSb.lastIndexOf("&");
        if (lastIndex >= 0)
        {
            urlParamSb.deleteCharAt(lastIndex);
        }
        return urlParamSb.toString();
    }

    public static String getYYMMDD(String dateStr)
    {
        // Keeps the first ten characters, e.g. "2018-05-06 12:30" becomes "2018-05-06"; shorter or
        // invalid input, null included, comes back unchanged.
        if(isVaild(dateStr) && dateStr.length() >= "2018-00-00".length())
        {
            return dateStr.substring(0,"0000-00-00".length());
        }
        return dateStr;
    }

    public static Map<String, String> getParamsMap(String params)
    {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String[] arrSplit = null;

        String strUrlParam = params;
        // Pairs need a non-empty value: "a=1&b&c=" yields only a=1, since "c=" splits to one
        // element; "k=x=y" keeps only "x", and a repeated key keeps its last value.
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit)
        {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");

            if (arrSplitEqual.length >= 2)
            {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }
        }
        return mapRequest;
    }

}
