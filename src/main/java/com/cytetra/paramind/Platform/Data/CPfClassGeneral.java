/*
 * Creates objects by class name through reflection and caches the most recent one in a single
 * static field. getInstanceV1 and getInstanceV2 return the cached object while its class name
 * matches the request. Otherwise they replace it by calling that class's public one-String
 * constructor with an empty string. getInstance keeps a CPfClassGeneral in the same field, so
 * requests for different classes evict each other. main runs small console checks of these paths.
 */
package com.cytetra.paramind.Platform.Data;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CPfClassGeneral {
    /**
     * Shared by every getInstance variant; it holds one object at a time, of whichever class was
     * requested last.
     */
    private static Object instance = null;

    /**
     * A failed creation caches null, so each later call with the same name retries the reflection.
     */
    public static Object getInstanceV2(String className) {
        if (instance == null || !instance.getClass().getName().equals(className)) {
            instance = setCreateGeneralClassInstall(className);
        }
        return instance;
    }
        
    /**
     * Behaves exactly like getInstanceV2.
     */
    public static Object getInstanceV1(String className) {
        if (instance == null || !instance.getClass().getName().equals(className)) {
            instance = setCreateGeneralClassInstall(className);
        }
        return instance;
    }
        
    /**
    *  Singleton Pattern => single instance ;
    */
    public static Object getInstance() {
        // instanceof is false for null too, so an empty cache or one holding another class's
        // object is replaced. For example, after getInstanceV1("java.lang.StringBuilder"), this
        // call discards the StringBuilder and builds a new CPfClassGeneral.
        if (!(instance instanceof CPfClassGeneral)) {
            instance = new CPfClassGeneral("");
        }
        return instance;
    }
        
    public static void main(String[] args) {
            // Each test returns true on failure, which stops main before the later steps run.
            if (Test_CreateInstanceV1()) return;
            if (Test_CreateInstance()) return;
            getClassContext();
    }
        
        private static boolean Test_CreateInstanceV1(){
       
            // getInstance has just cached a CPfClassGeneral, so asking for this class by its own
            // name returns the cached object without reflection.
            CPfClassGeneral myClassObject = (CPfClassGeneral)getInstanceV1(getInstance().getClass().getName());
            
            if (myClassObject == null) {
                System.out.println("Failed to create isntance");
                return true;
            }
            
            return false;
        }
        
        private static boolean Test_CreateInstance(){
        
            String className = "";
            if (getInstance() != null){
                className = getInstance().getClass().getName();
                // Builds a fresh object by reflection without touching the cache; the constructor
                // prints "start" once more.
                if (setCreateGeneralClassInstall(className) == null) {
                    System.out.println("Fail to create instance");
                    return true;
                }
            }
            
            return false;
        }
        
        private static void getClassContext(){
            CPfClassGeneral instanceContext = (CPfClassGeneral)getInstance();
    
            System.out.println("classname is: " + instanceContext.getClass().getName());
    
            System.out.println("Essential classname is: " + instanceContext.getClass().getSimpleName());
    
            instanceContext.getClass();
    
            System.out.println("classname is: " + instanceContext.getClass().getName());
        }
        
        /**
         * The name argument is ignored; the String parameter is what lets the reflective
         * one-String constructor lookup find this class.
         */
        public CPfClassGeneral(String name) {
            System.out.println("start");
        }
        
        /**
         * Follows the same steps as setCreateGeneralClassInstall.
         */
        private static Object setCreateGeneralClassInstallV1(String className) {
            Class myClass = null;
            try {
                myClass = Class.forName(className);
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
                return null;
            }
        
            Constructor<?> constructor = null;
            try {
                constructor = myClass.getConstructor(new Class[] { String.class });
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
                return null;
            }
        
            try {
                return constructor.newInstance(new Object[] { "" });
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            
            return null;
        }

        /**
         * Resolves className with Class.forName, finds its constructor taking one String and calls
         * it with "". Each failure (unknown class, no such constructor, inaccessible or throwing
         * constructor) prints its stack trace and yields null.
         */
        private static Object setCreateGeneralClassInstall(String className) {
            Class myClass = null;
            try {
                myClass = Class.forName(className);
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
                    return null;
            }
    
            Constructor<?> constructor = null;
                try {
                    // getConstructor finds only public constructors, so a class whose String
                    // constructor is not public yields null.
                    constructor = myClass.getConstructor(new Class[] { String.class });
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
            	    return null;
                }
    
                try {
                    return constructor.newInstance(new Object[] { "" });
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
        
                return null;
        }
}
