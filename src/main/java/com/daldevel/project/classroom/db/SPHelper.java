/*
 * Wraps one SharedPreferences file in static save and get methods keyed by name, plus helpers that
 * store a LinkedList as a JSON string via Gson. init records a Context and a file name in static
 * fields that every read and write uses, so it must be called before any other method. Each save
 * opens the file, edits one key and commits synchronously. Getters without a default argument fall
 * back to static defaults that setters can change. addNode combines getString, Gson parsing and
 * save to keep a bounded list.
 */
package com.daldevel.project.classroom.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.LinkedList;

public class SPHelper{
    private static  Context context;
    private static  int defaultInt=0;
    private static String  defaultString="";
    private static float defaultFloat=0f;
    private static long defaultLong=0L;
    private static  boolean defaultBoolean=false;
    /**
     * Name of the SharedPreferences file; changing it through setFileName or setfileName redirects
     * all later reads and writes to another file.
     */
    private static  String  fileName;

    public static void init(Context context,String fileName){
        SPHelper.context = context;
        SPHelper.fileName=fileName;
    }

    /**
     * 将LinkedList转换为JSON字符串后保存
     *
     * @param name
     * @param list
     */
    public static  void save(Context context, String name, LinkedList<?> list) {
        // The context argument is not used: the JSON string is written by save(String, String)
        // with the static context and file name.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(list);
        save(name, jsonStr);
    }

    /**
     * Parses the stored string with Gson into the given class and casts the result to LinkedList,
     * so cls must deserialize to a LinkedList or the cast fails.
     */
    public static <T> LinkedList getList(String name,Class cls){
        String jsonStr=getString(name);
        Gson gson=new Gson();
        LinkedList<T> list=(LinkedList) gson.fromJson(jsonStr,cls);
        return list;
    }

    /**
     * 将data加入保存的LinkedList末尾，超过maxNum时从头部移除
     *
     * @param name
     * @param cls
     * @param maxNum
     * @param <T>
     */
    public static <T> void addNode(String name, T data,Class cls,int maxNum) {
        // Reads the current list with the same parsing as getList; when parsing yields null, a
        // fresh list is started.
        String jsonStr=getString(name);
        Gson gson=new Gson();
        LinkedList<T> list=(LinkedList) gson.fromJson(jsonStr,cls);
        if (list == null) {
            list = new LinkedList<T>();
        }
        // offer appends at the tail and poll removes from the head, so the oldest entries go
        // first. With maxNum 3 and stored [a, b, c], adding d gives [a, b, c, d], and one poll
        // leaves [b, c, d]. A maxNum of 0 leaves an empty list.
        list.offer(data);
        while (list.size() > maxNum) {
            list.poll();
        }
        save(context, name, list);
    }

    public static void save(String name,int data){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putInt(name,data);
        // commit writes to disk synchronously, and its boolean result is ignored here, as in the
        // other save overloads.
        edit.commit();
    }

    /**
     * Deletes the key, after which getters return their default.
     */
    public static void removeSP(String key){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.remove(key);
        edit.commit();
    }

    public static void save(String name,String data){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putString(name,data);
        edit.commit();
    }

    public static void save(String name,float data){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putFloat(name,data);
        edit.commit();
    }

    public static void save(String name,long data){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putLong(name,data);
        edit.commit();
    }

    public static void save(String name,boolean data){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putBoolean(name,data);
        edit.commit();
    }

    /**
     * Falls back to defaultBoolean, which, unlike the other defaults, has no setter and stays
     * false.
     */
    public static boolean getBoolean(String name){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getBoolean(name,defaultBoolean);
    }

    public static boolean getBoolean(String name,boolean defaultValue){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getBoolean(name,defaultValue);
    }

    public static int getInt(String name){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getInt(name,defaultInt);
    }

    public static int getInt(String name,int defaultValue){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getInt(name,defaultValue);
    }

    /**
     * Uses defaultString, which setDefaultString can change for every later call that gives no
     * explicit default.
     */
    public static String getString(String name){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getString(name,defaultString);
    }

    public static String getString(String name,String defaultValue){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getString(name, defaultValue);
    }

    public static long getLong(String name){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getLong(name, defaultLong);
    }

    public static long getLong(String name,long defaultValue){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getLong(name, defaultValue);
    }

    public static float getFloat(String name){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getFloat(name, defaultFloat);
    }

    public static float getFloat(String name,float defaultValue){
        SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return sp.getFloat(name, defaultValue);
    }

    public static String getFileName() {
        return fileName;
    }

    public static void setFileName(String fileName) {
        SPHelper.fileName = fileName;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SPHelper.context = context;
    }

    public static int getDefaultInt() {
        return defaultInt;
    }

    public static String getDefaultString() {
        return defaultString;
    }

    public static float getDefaultFloat() {
        return defaultFloat;
    }

    public static long getDefaultLong() {
        return defaultLong;
    }

    public static String getfileName() {
        return fileName;
    }

    public static void setfileName(String fileName) {
        SPHelper.fileName = fileName;
    }

    /**
     * Changing a default affects every getter call across the app that omits its own default,
     * since the fields are static.
     */
    public static void setDefaultInt(int defaultInt) {
        SPHelper.defaultInt = defaultInt;
    }

    public static void setDefaultString(String defaultString) {
        SPHelper.defaultString = defaultString;
    }

    public static void setDefaultFloat(float defaultFloat) {
        SPHelper.defaultFloat = defaultFloat;
    }

    public static void setDefaultLong(long defaultLong) {
        SPHelper.defaultLong = defaultLong;
    }
}
