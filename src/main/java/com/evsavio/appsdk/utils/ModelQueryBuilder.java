/*
 * Turns an object's instance fields, from its own class up through its superclasses, into a map
 * from name to value. Simple values go in directly, and other values go through the subclass's
 * buildSencondaryValue.
 */
package com.evsavio.appsdk.utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 把参数对象的字段（含父类字段）转成 字段名->值 的Map
 * 基本类型与字符串原样放入，其余对象由子类转成字符串；null值、静态字段不放入
 */
public abstract class ModelQueryBuilder {

    public Map<String, Object> buildPrimaryMap(Object model) throws IllegalAccessException, UnsupportedEncodingException {
        // A HashMap, so key order does not follow field order.
        Map<String, Object> map = new HashMap<String, Object>();
        // Walks from the concrete class upward, so with the containsKey check a subclass field
        // wins over a superclass field of the same name.
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Transient and synthetic fields are skipped too, which also leaves out hidden
                // fields such as an inner class's reference to its outer instance.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(model);
                if (value == null) {
                    continue;
                }
                // Number, Boolean and Character values keep their boxed type; any CharSequence is
                // stored as a String, so a StringBuilder field is stored as its text.
                if (value instanceof Number || value instanceof Boolean || value instanceof Character
                        || value instanceof CharSequence) {
                    map.put(field.getName(), value instanceof CharSequence ? value.toString() : value);
                } else {
                    CharSequence sencondary = buildSencondaryValue(value);
                    // A null from buildSencondaryValue leaves the field out of the map.
                    if (sencondary != null) {
                        map.put(field.getName(), sencondary.toString());
                    }
                }
            }
        }
        return map;
    }

    protected abstract CharSequence buildSencondaryValue(Object obj);
}
