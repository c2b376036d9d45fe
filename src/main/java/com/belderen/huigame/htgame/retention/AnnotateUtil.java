package com.belderen.huigame.htgame.retention;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets every field marked with @ViewInject to the view with that id. Call it after
 * setContentView (or on the inflated root view).
 */
public class AnnotateUtil {

    public static void injectViews(Activity activity) {
        injectViews(activity, activity.getWindow().getDecorView());
    }

    /**
     * Injects into the view's own fields, looking the ids up under the view.
     */
    public static void injectViews(View view) {
        injectViews(view, view);
    }

    /**
     * Fields of the target's class and of its own superclasses are filled, so a screen that
     * extends another screen gets both sets. The framework classes are not searched.
     */
    public static void injectViews(Object target, View root) {
        Class<?> clazz = target.getClass();
        while (clazz != null && !clazz.getName().startsWith("android.") && !clazz.getName().startsWith("java.")) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, root.findViewById(viewInject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set " + field.getName(), e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
