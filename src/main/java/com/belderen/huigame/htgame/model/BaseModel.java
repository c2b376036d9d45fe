/*
 * Shared base for the JSON-backed models. It supplies the string readers the subclasses use and a
 * reflection mapper that fills a new instance from a JSON object. The readers return a default
 * when a key is absent, while the mapper needs every matching key and returns null on any failure.
 */
package com.belderen.huigame.htgame.model;

import android.text.TextUtils;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * model基类
 */
public class BaseModel {

    public static final String TITLE = "tittle";
    public static final String IS_TITLE = "istitle";
    public static final String CREATE_TIME = "createtime";
    public static final String SUM_COUNT = "sumcount";
    public static final String SUM_MONEY = "summoney";
    public static final String TITLE_VALUE = "title_value";

    public static String getValueByJSON(String key, JSONObject jsonObject) throws JSONException{
        String value = "";
        // Returns "" when the key is absent, so a caller gets a non-null string for a missing key.
        if (jsonObject.has(key)) {
            value = jsonObject.getString(key);
        }
        return value;
    }

    public static String getNumByJSON(String key, JSONObject jsonObject) throws JSONException{
        // Defaults to "0" instead of "", so a missing count still parses as zero.
        String value = "0";
        if (jsonObject.has(key)) {
            value = jsonObject.getString(key);
        }
        return value;
    }

    public static <T>T getJsonClass(JSONObject jsonObject, Class<T> clazz) {
        if (jsonObject == null)
            return null;

        try {

            // Needs an accessible no-argument constructor. Only fields declared on clazz itself
            // whose type is String, Integer or Double are filled, so primitive and inherited
            // fields stay untouched. A matching field whose key is missing makes getString, getInt
            // or getDouble throw, and the method then returns null.
            T t = clazz.newInstance();
            //得到所有的属性
            Field[] fields = clazz.getDeclaredFields();

            //循环遍历所有属性
            for (Field field : fields) {

                //将该属性设置为可读可设置的
                field.setAccessible(true);

                //获取属性的类型
                //String是getGenericType而不是getType()
                String fieldType = field.getGenericType().toString();

                //String
                if (fieldType.equals(String.class.toString())) {
                    field.set(t, jsonObject.getString(field.getName()));
                    //int
                } else if (fieldType.equals(Integer.class.toString())) {
                    field.set(t, jsonObject.getInt(field.getName()));
                    //double
                } else if (fieldType.equals(Double.class.toString())) {
                    field.set(t, jsonObject.getDouble(field.getName()));

                }
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static <T>T getJsonClass(String json, Class<T> clazz){
        // Empty or null text returns null; unparsable text leaves jsonObject null, so the object
        // overload also returns null.
        if(TextUtils.isEmpty(json)){
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getJsonClass(jsonObject,clazz);
    }


}
