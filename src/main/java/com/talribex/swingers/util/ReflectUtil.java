/*
 * Reads and writes fields and calls methods by name through reflection, searching the given class
 * and then its superclasses. Lookups go through findField and findMethod. The access helpers
 * switch access checks off for the operation and back on afterwards. invokeMethod derives
 * parameter types from the argument values, while invokeMethodWithTypes takes them explicitly.
 */
package com.talribex.swingers.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Finds the field from cls upward, then reads it from instance; per Field.get, instance may be
     * null for a static field. If access checks were on, they are turned off for the read and
     * restored afterwards.
     */
    public static Object getFieldValue(Class<?> cls, Object instance, String fieldName) throws Exception {
        Field field = findField(cls, fieldName);
        boolean accessible = field.isAccessible();
        if (!accessible) {
            field.setAccessible(true);
        }
        Object value = field.get(instance);
        if (!accessible) {
            field.setAccessible(false);
        }
        return value;
    }

    /**
     * 获取成员变量值
     *
     * @param instance  反射实例对象
     * @param fieldName 成员变量名
     * @return 指定成员变量值
     * @throws Exception
     */
    public static Object getFieldValue(Object instance, String fieldName) throws Exception {
        // The search starts at the instance's runtime class, so fields declared on a superclass
        // are found too. A null instance throws before any lookup.
        return getFieldValue(instance.getClass(), instance, fieldName);
    }

    /**
     * 获取参数类型
     *
     * @param arg 参数对象
     */
    private static Class<?> getParamClass(Object arg) {
        // Boxed numbers, booleans and chars map to primitive types, so a boxed argument matches
        // only a primitive parameter: passing 5 selects int, not Integer. null maps to Object,
        // which matches only a parameter declared as Object.
        if (arg == null) {
            return Object.class;
        }
        if (arg instanceof Integer) {
            return Integer.TYPE;
        }
        if (arg instanceof Boolean) {
            return Boolean.TYPE;
        }
        if (arg instanceof Long) {
            return Long.TYPE;
        }
        if (arg instanceof Double) {
            return Double.TYPE;
        }
        if (arg instanceof Float) {
            return Float.TYPE;
        }
        if (arg instanceof Byte) {
            return Byte.TYPE;
        }
        if (arg instanceof Short) {
            return Short.TYPE;
        }
        if (arg instanceof Character) {
            return Character.TYPE;
        }
        return arg.getClass();
    }

    /**
     * 指定调用某个方法
     *
     * @param cls            类对象
     * @param instance       反射实例对象
     * @param methodName     方法名
     * @param paramMethodObj 方法参数
     * @return 指定调用方法后的返回值
     * @throws Exception
     */
    public static Object invokeMethod(Class<?> cls, Object instance, String methodName, Object... paramMethodObj)
            throws Exception {
        // Example: arguments ("a", 3) build {String.class, int.class}. getDeclaredMethod needs
        // exact types, so a parameter declared as CharSequence would not be found, and
        // invokeMethodWithTypes must be used instead.
        Class[] paramsTypeClass = new Class[paramMethodObj.length];
        if (paramMethodObj.length > 0) {
            for (int i = 0; i < paramMethodObj.length; i++) {
                paramsTypeClass[i] = getParamClass(paramMethodObj[i]);
            }
        }
        return invokeMethodWithTypes(cls, instance, methodName, paramMethodObj, paramsTypeClass);
    }

    /**
     * 指定调用某个方法
     *
     * @param instance       反射实例对象
     * @param methodName     方法名
     * @param paramMethodObj 方法参数
     * @return 指定调用方法后的返回值
     * @throws Exception
     */
    public static Object invokeMethod(Object instance, String methodName, Object... paramMethodObj) throws Exception {
        return invokeMethod(instance.getClass(), instance, methodName, paramMethodObj);
    }

    /**
     * 指定调用某个方法
     *
     * @param cls       类对象
     * @param instance  反射实例对象
     * @param methodName 方法名
     * @param paramMethodObj 方法参数
     * @param paramsTypeClass 方法参数类型
     */
    public static Object invokeMethodWithTypes(Class<?> cls, Object instance, String methodName,
                                               Object[] paramMethodObj, Class<?>[] paramsTypeClass) throws Exception {
        // Method.invoke wraps exceptions thrown by the target method in InvocationTargetException.
        Method method = findMethod(cls, methodName, paramsTypeClass);
        boolean accessible = method.isAccessible();
        if (!accessible) {
            method.setAccessible(true);
        }
        Object value = method.invoke(instance, paramMethodObj);
        if (!accessible) {
            method.setAccessible(false);
        }
        return value;
    }

    /**
     * Walks up the hierarchy one class at a time, and Object itself is never searched. When no
     * class declares the name, the NoSuchFieldException from the last class tried is rethrown.
     */
    public static Field findField(Class<?> cls, String fieldName) throws Exception {
        while (true) {
            try {
                return cls.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                Class<?> parent = cls.getSuperclass();
                if (parent != Object.class && parent != null) {
                    cls = parent;
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Same walk as findField, matching the name plus exact parameter types. Declared methods of
     * any visibility qualify, but methods declared on Object are not reachable.
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>[] paramsTypeClass) throws Exception {
        while (true) {
            try {
                return cls.getDeclaredMethod(methodName, paramsTypeClass);
            } catch (NoSuchMethodException e) {
                Class<?> parent = cls.getSuperclass();
                if (parent != Object.class && parent != null) {
                    cls = parent;
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Mirrors getFieldValue for writes. A primitive field needs a matching boxed value, or
     * Field.set throws.
     */
    public static void setFieldValue(Class<?> cls, Object instance, String fieldName, Object value) throws Exception {
        Field field = findField(cls, fieldName);
        boolean accessible = field.isAccessible();
        if (!accessible) {
            field.setAccessible(true);
        }
        field.set(instance, value);
        if (!accessible) {
            field.setAccessible(false);
        }
    }

    /**
     * 设置指定成员变量值
     *
     * @param instance  类实例对象
     * @param fieldName 成员变量名
     * @param value     成员变量新值
     */
    public static void setFieldValue(Object instance, String fieldName, Object value) throws Exception {
        // The search starts at the instance's runtime class.
        setFieldValue(instance.getClass(), instance, fieldName, value);
    }

}
