package com.belderen.huigame.htgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Thin host activity: the work lives in InstallMonitor, which is looked up by name at runtime and
 * built with this activity and the intent extras.
 */
public class AdActivity extends Activity {

    private Object installMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle extras = getIntent().getExtras();
            // initClass catches its own exceptions and returns null, so a missing class leaves
            // installMonitor null instead of reaching the catch below.
            installMonitor = initClass(
                    "com.belderen.huigame.htgame.sub.utils.InstallMonitor",
                    new Class[] { Activity.class, Bundle.class },
                    new Object[] { this, extras });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            invoke(installMonitor, "onActivityResult", new Class[] {
                    int.class, int.class, Intent.class }, new Object[] {
                    requestCode, resultCode, data });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // One result is enough: the activity finishes whether or not the forwarded call
            // succeeded.
            finish();
        }
    }

    /**
     * Returns null on any failure. setAccessible lets a non-public constructor be used.
     */
    protected Object initClass(String className, Class[] cs, Object[] os) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> cons = clazz.getDeclaredConstructor(cs);
            cons.setAccessible(true);
            return cons.newInstance(os);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Looks up public methods only. If none matches, it retries on the direct superclass. A null
     * object throws inside the try, so that case also returns null.
     */
    protected Object invoke(Object object, String methodName, Class[] cs, Object[] os){
        try{
            Class<?> clazz = Class.forName(object.getClass().getName());
            Method method ;
            try{
                method = clazz.getMethod(methodName, cs);
            }catch(NoSuchMethodException e){
                method = clazz.getSuperclass().getMethod(methodName, cs);
            }
            return method.invoke(object, os);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
