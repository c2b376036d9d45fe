package com.belderen.huigame.htgame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Hosts AdViewLandPageModel, which is built by reflection with this activity as its only argument.
 */
public class AdViewLandingPage extends Activity{
    private Object lpModel;
    private String lpModelClassName = "com.belderen.huigame.htgame.sub.utils.AdViewLandPageModel";
    
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Class[] cs = new Class[]{ Activity.class};
            Object[] os = new Object[]{ this };
            Class<?> clazz = Class.forName(lpModelClassName);
            Constructor<?> cons = clazz.getDeclaredConstructor(cs);
            cons.setAccessible(true);
            lpModel = cons.newInstance(os);
        } catch (Exception e) {
            e.printStackTrace();
            // If construction fails, the activity closes at once and lpModel stays null.
            finish();
        }
    }
    
    /**
     * Same public-method lookup as the other hosts: the class first, then its direct superclass,
     * with null returned on any error.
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
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK and finishes, but the key event is still passed to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With lpModel null, invoke catches the failure and returns null, so destroy still
        // completes.
        invoke(lpModel, "onDestroy", new Class[]{}, new Object[]{});
    }
}
