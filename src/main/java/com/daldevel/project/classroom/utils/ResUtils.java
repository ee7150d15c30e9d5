/*
 * Static lookups of strings, colors, dimensions, theme attributes and color state lists. Each goes
 * through the application context from LsApp, so results follow the app's configuration and theme
 * rather than any one activity's.
 */
package com.daldevel.project.classroom.utils;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.TypedValue;

import com.daldevel.project.classroom.app.LsApp;

public class ResUtils {

    public static String getString(int strId){
        return LsApp.getContext().getResources().getString(strId);
    }

    /**
     * The resource string is the format pattern: a string resource "%1$d items" with the argument
     * 3 gives "3 items".
     */
    public static String getString(int strId, Object... formatArgs){
        return String.format(LsApp.getContext().getResources().getString(strId),formatArgs);
    }

    public static int getColor(int colorId){
        return LsApp.getContext().getResources().getColor(colorId);
    }

    /**
     * Returns pixels, already scaled by display density for dp values.
     */
    public static float getDimen(int dimenId){
        return LsApp.getContext().getResources().getDimension(dimenId);
    }

    /**
     * The boolean from resolveAttribute is ignored, so an attribute missing from the theme gives
     * TypedValue's default data of 0.
     */
    public static int getAttr(int attrId){
        TypedValue attr=new TypedValue();
        LsApp.getContext().getTheme().resolveAttribute(attrId,attr,true);
        return attr.data;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static ColorStateList getColorStateList(int colorId){
        ColorStateList colorStateList =null;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            colorStateList=LsApp.getContext().getResources().getColorStateList(colorId);
        }else {
            colorStateList=LsApp.getContext().getResources().getColorStateList(colorId);
        }
        return colorStateList;
    }
}
