/*
 * Describes one selectable category: an id, a name, an icon string and a drawable resource, plus a
 * free flag and an optional click handler. The handler is stored and returned but never invoked
 * here. OnActivityClickListener is a ready-made handler that opens one fixed Activity class.
 */
package com.belderen.huigame.htgame.model;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.DrawableRes;

public class TypeInfo {
    String typeID;
    String name;
    String icon;
    int resid;
    /**
     * The constructor does not set this flag, so it stays false until setFree is called.
     */
    boolean free;

    /**
     * Null until setOnTypeClickListener is called, so getOnTypeClickListener can return null.
     */
    OnTypeClickListener onTypeClickListener;

    public TypeInfo(String typeID,
                    String name, String icon, @DrawableRes int resid) {
        this.typeID = typeID;
        this.name = name;
        this.icon = icon;
        this.resid = resid;
    }

    public String getTypeID() {
        return typeID;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getResid() {
        return resid;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public static interface OnTypeClickListener {
        void onClick(TypeInfo typeInfo);
    }

    public static class OnActivityClickListener implements OnTypeClickListener {
        Activity activity;
        Class cls;

        public OnActivityClickListener(Activity activity, Class cls) {
            this.activity = activity;
            this.cls = cls;
        }

        /**
         * Ignores the typeInfo argument. Every click starts the class given at construction, using
         * an Intent that carries no extras.
         */
        @Override
        public void onClick(TypeInfo typeInfo) {
            Intent intent = new Intent(activity, cls);
            activity.startActivity(intent);
        }
    }

    public OnTypeClickListener getOnTypeClickListener() {
        return onTypeClickListener;
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }
}
