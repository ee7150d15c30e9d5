/*
 * Gives named static getters and setters for the logged-in user's profile, purchase contact
 * details, tokens, ids and settings, each bound to one key from CM. Most values go to
 * SharedPreferences through SPHelper, which returns an empty string or 0 when the key is absent,
 * so SPHelper.init must have run first. The access token, appid, pay id and user id instead go
 * through ACache.get(LsApp.context), and its getAsString result is returned as is, with no default
 * supplied here. The setter and getter for each value always use the same key and the same store.
 */
package com.daldevel.project.classroom.db;

import com.daldevel.project.classroom.app.LsApp;
import com.daldevel.project.classroom.config.CM;

public class LSSP {

    /**
     * The account is stored under the userPhone key, so it is the same value that setUserAccount
     * writes and that any other code reading CM.USERPHONE sees.
     */
    public static String getUserAccount() {
        return SPHelper.getString(CM.USERPHONE, "");
    }

    public static void   setVipName(String vipName) {
        SPHelper.save(CM.USER_VIP_NAME, vipName);
    }

    public static String  getVipName() {
        return SPHelper.getString(CM.USER_VIP_NAME, "");
    }

    public static void   setVipId(String vipId) {
        SPHelper.save(CM.USER_VIP_ID, vipId);
    }

    public static String  getVipId() {
        return SPHelper.getString(CM.USER_VIP_ID, "");
    }

    public static void  setEmail(String email) {
        SPHelper.save(CM.USER_EMAIL, email);
    }

    public static String getNominateCode() {
        return SPHelper.getString(CM.USER_NOMINATE_CODE, "");
    }

    public static void setNominateCode(String nominateCode) {
        SPHelper.save(CM.USER_NOMINATE_CODE, nominateCode);
    }

    public static String   getEmail() {
        return SPHelper.getString(CM.USER_EMAIL, "");
    }

    public static String  getIdentityCard() {
        return SPHelper.getString(CM.USER_IdentityCard, "");
    }

    public static void  setIdentityCard(String IdentityCard) {
        SPHelper.save(CM.USER_IdentityCard, IdentityCard);
    }

    public static String  getDiscount() {
        return SPHelper.getString(CM.USER_IDISCOUNT, "");
    }

    public static void  setDiscount(String discount) {
        SPHelper.save(CM.USER_IDISCOUNT, discount);
    }

    public static void setMoney(String money) {
        SPHelper.save(CM.USER_MONEY, money);
    }
    public static String getMoney() {
        return SPHelper.getString(CM.USER_MONEY, "");
    }

    public static void setUserAccount(String account) {
        SPHelper.save(CM.USERPHONE, account);
    }

    public static String getUserName() {
        return SPHelper.getString(CM.USERNAME, "");
    }

    public static void setPurchaseName(String name) {
        SPHelper.save(CM.PURCHASE_NAME, name);
    }
    public static String getPurchaseName() {
        return SPHelper.getString(CM.PURCHASE_NAME, "");
    }

    public static void setPurchasePhone(String phone) {
        SPHelper.save(CM.PURCHASE_PHONE, phone);
    }
    public static String getPurchasePhone() {
        return SPHelper.getString(CM.PURCHASE_PHONE, "");
    }

    public static void setPurchaseEmail(String email) {
        SPHelper.save(CM.PURCHASE_EMAIL, email);
    }

    public static String getPurchaseEmail() {
        return SPHelper.getString(CM.PURCHASE_EMAIL, "");
    }

    public static void setUserName(String name) {
        SPHelper.save(CM.USERNAME, name);
    }

    public static String getUserHead() {
        return SPHelper.getString(CM.USER_HEAD_URL, "");
    }

    public static void setUserHead(String headUrl) {
        SPHelper.save(CM.USER_HEAD_URL, headUrl);
    }

    /**
     * Unlike the SPHelper-backed getters, nothing here substitutes an empty string, so callers
     * receive whatever ACache returns for a missing key.
     */
    public static String getAccessToken() {
        ACache aCache=ACache.get(LsApp.context);
        return aCache.getAsString(CM.ACCESSTOKEN) ;
    }
    public static void setAccessToken(String accessToken) {
        ACache aCache=ACache.get(LsApp.context);
        aCache.put(CM.ACCESSTOKEN,accessToken);
    }

    public static String getAppid() {
        ACache aCache=ACache.get(LsApp.context);
        return aCache.getAsString(CM.APPID) ;
    }

    public static void setAppid(String appid) {
        ACache aCache=ACache.get(LsApp.context);
        aCache.put(CM.APPID,appid);
    }

    public static String getPayId() {
        ACache aCache=ACache.get(LsApp.context);
        return aCache.getAsString(CM.USER_PAYID) ;
    }

    public static void setPayId(String payId) {
        ACache aCache=ACache.get(LsApp.context);
        aCache.put(CM.USER_PAYID,payId);
    }

    /**
     * This token is kept in SharedPreferences, apart from the access token held in ACache.
     */
    public static String getWxAccessToken() {
        return SPHelper.getString(CM.WXACCESSTOKEN, "");
    }

    public static void setWxAccessToken(String wxAccessToken) {
        SPHelper.save(CM.WXACCESSTOKEN, wxAccessToken);
    }


    /**
     * The user id shares the merchantId key in ACache, so setUserId and any other writer of
     * CM.MERCHANTID overwrite the same entry.
     */
    public static String getUserId() {
        ACache aCache=ACache.get(LsApp.context);
        return aCache.getAsString(CM.MERCHANTID) ;
    }

    public static void setUserId(String userId) {
        ACache aCache=ACache.get(LsApp.context);
        aCache.put(CM.MERCHANTID,userId);
    }


    /**
     * Unlike the user id, the temporary merchant id lives in SharedPreferences, not ACache.
     */
    public static String getTempMerchantId() {
        return SPHelper.getString(CM.TEMPMERCHANTID, "");
    }

    public static void setTempMerchantId(String tempMerchantId) {
        SPHelper.save(CM.TEMPMERCHANTID, tempMerchantId);
    }

    /**
     * An unstored setting reads as 0, which CM's comment marks as off, even though
     * CM.NOTIFY_PERMISSION_STATE starts at 1.
     */
    public static int getNotifyPermission() {
        return SPHelper.getInt(CM.NOTIFY_PERMISSION, 0);
    }

    /**
     * Stored as an int, so reading the same key through a String getter would throw
     * ClassCastException.
     */
    public static void setNotifyPermission(int notifyPermission) {
        SPHelper.save(CM.NOTIFY_PERMISSION, notifyPermission);
    }

    public static void setZoneCode(String zoneCode) {
        SPHelper.save(CM.ZONECODE, zoneCode);
    }
    public static String getZoneCode() {
        return SPHelper.getString(CM.ZONECODE, "");
    }

}
