/*
 * Generic reflection-based reader: it creates the bean through its no-argument constructor, then
 * walks the public fields and copies matching JSON values by type. Any parse or reflection error
 * discards the whole bean.
 */
package com.baidu.minivideo.widget.likebutton.praise;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads a JSON object into the public fields of a plain bean (int, long, boolean, String); keys
 * the JSON lacks keep the bean's defaults.
 */
public final class PraiseJsonParser {
    private PraiseJsonParser() {
    }

    /** The bean, or null for empty or broken JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Needs an accessible no-argument constructor; without one the reflective exception
            // makes the result null.
            T bean = type.newInstance();
            for (Field field : type.getFields()) {
                // Static fields and fields with no matching key are left untouched.
                if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
                    continue;
                }
                Class<?> kind = field.getType();
                // Fields of other types are skipped; a value of the wrong kind throws and makes
                // the whole result null.
                if (kind == int.class) {
                    field.setInt(bean, object.getInt(field.getName()));
                } else if (kind == long.class) {
                    field.setLong(bean, object.getLong(field.getName()));
                } else if (kind == boolean.class) {
                    field.setBoolean(bean, object.getBoolean(field.getName()));
                } else if (kind == String.class) {
                    field.set(bean, object.getString(field.getName()));
                }
            }
            return bean;
        } catch (JSONException | ReflectiveOperationException e) {
            return null;
        }
    }
}
