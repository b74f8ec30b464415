/*
 * findField walks from the target's runtime class up through its superclasses and returns the
 * first declared field of that name, made accessible. getFieldValue and setFieldValue build on it
 * and catch every exception. newInstance looks up a declared constructor by its exact parameter
 * types.
 */
package com.baidu.hao123.framework.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Reflection on fields (declared in the class or a superclass) and constructors; failures give
 * null or false.
 */
public class ReflectUtils {

    private static Field findField(Object target, String name) throws NoSuchFieldException {
        // The search starts at the most derived class, so a subclass field hides a superclass
        // field of the same name.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name; callers turn this into null
        // or false.
        throw new NoSuchFieldException(name);
    }

    public static Object getFieldValue(Object target, String name) {
        if (target == null) {
            return null;
        }
        try {
            // A primitive field comes back boxed. A field whose value is null also gives null, so
            // it looks the same as a failed lookup.
            return findField(target, name).get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean setFieldValue(Object target, String name, Object value) {
        if (target == null) {
            return false;
        }
        try {
            // set unboxes for primitive fields; a wrong type, or null for a primitive, throws and
            // gives false.
            findField(target, name).set(target, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Object newInstance(Class<?> type, Class<?>[] parameterTypes, Object[] arguments) {
        try {
            // Parameter types must match exactly, for example int.class and not Integer.class; a
            // null array means the no-argument constructor.
            Constructor<?> constructor = type.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(arguments);
        } catch (Exception e) {
            return null;
        }
    }
}
