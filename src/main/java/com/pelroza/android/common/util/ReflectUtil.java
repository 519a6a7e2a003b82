/*
 * Reaches non-public methods and fields by name through reflection. getDeclaredMethod and
 * getDeclaredField climb from the object's runtime class through its superclasses, stop before
 * Object, and return the first match or null. invokeMethod, setFieldValue and getFieldValue look
 * up a member that way, force it accessible, then invoke, write or read it. They print and swallow
 * reflective exceptions, so a failure shows up as a null result or a write that did not happen.
 */
package com.pelroza.android.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

	
    /**
     * Returns Method objects declared directly on clz, including private ones but not inherited
     * ones.
     */
    public static Method[] getMethodNames(Class<?> clz) {
        return clz.getDeclaredMethods();
    }
	/** 
     * 循环向上转型, 获取对象的 DeclaredMethod 
     * @param object : 子类对象 
     * @param methodName : 父类中的方法名 
     * @param parameterTypes : 父类中的方法参数类型 
     * @return 父类中的方法对象 
     */  
    public static Method getDeclaredMethod(Object object, String methodName, Class<?> ... parameterTypes){  
        // The most-derived declaration wins, so an override hides the superclass version. Members
        // declared only on Object, such as a toString that was never overridden, are never found
        // and yield null. A null object throws NullPointerException here.
        for(Class<?> clazz = object.getClass() ; clazz != Object.class ; clazz = clazz.getSuperclass()) {  
            try {  
                return clazz.getDeclaredMethod(methodName, parameterTypes) ;   
            } catch (Exception e) {
                //这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
                //如果这里的异常打印或者往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了  
            }   
        }  
        return null;
    }    
    
    /** 
     * 利用反射执行无参private方法
     * @param object
     * @param methodName
     */
    public static Object invokeMethod(Object object, String methodName) {
        Method method = getDeclaredMethod(object, methodName);
        // The assert only runs when assertions are enabled; otherwise a missing method throws
        // NullPointerException on the next line.
        assert method != null;
        method.setAccessible(true);
        Object result = null;
		try {
			// A null result can mean failure, a void method, or a real null return.
			result = method.invoke(object);
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		} 
        return result;
    }
    
    /** 
     * 利用反射执行有参private方法
     * @param object
     * @param methodName
     */
    public static Object invokeMethod(Object object, String methodName, Class<?> [] parameterTypes, Object [] parameterValues) {  
        // parameterTypes must match the declared signature exactly, for example int.class rather
        // than Integer.class.
        Method method = getDeclaredMethod(object, methodName, parameterTypes);  
        assert method != null;
        method.setAccessible(true);


		Object result = null;
		try {
			// parameterValues must match parameterTypes in count, order and type.
			result = method.invoke(object, parameterValues);
		} catch (IllegalArgumentException | IllegalAccessException
				| InvocationTargetException e) {
			e.printStackTrace();
		} 
        return result;  
    }  
    
    /** 
     * 循环向上转型, 获取对象的 DeclaredField 
     * @param object : 子类对象 
     * @param fieldName : 父类中的属性名 
     * @return 父类中的属性对象 
     */  
    public static Field getDeclaredField(Object object, String fieldName){  
        Class<?> clazz = object.getClass() ;  
        for(; clazz != Object.class ; clazz = clazz.getSuperclass()) {  
            try {  
                return clazz.getDeclaredField(fieldName) ;  
            } catch (Exception e) {
                //这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
                //如果这里的异常打印或者往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了  
            } 
        } 
        
        return null;  
    }  
    
    /** 
     * 利用反射设置指定对象的指定属性为指定的值
     * @param object
     * @param fieldName
     * @param fieldValue
     */
    public static void setFieldValue(Object object, String fieldName, Object fieldValue) {  
        Field field = getDeclaredField(object, fieldName);  
        assert field != null;
        field.setAccessible(true); 
        
        try {
			// A value of the wrong type raises IllegalArgumentException, which is printed and
			// leaves the field unchanged.
			field.set(object, fieldValue);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
		}  
    }  
    
    /** 
     * 利用反射获取指定对象里面的指定属性
     * @param object
     * @param fieldName
     */
    public static Object getFieldValue(Object object, String fieldName) {  
        Field field = getDeclaredField(object, fieldName);     
        assert field != null;
        field.setAccessible(true);  
        Object result = null;
        try {
			 // Primitive fields come back boxed, for example an int field as an Integer.
			 result = field.get(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    } 
}
