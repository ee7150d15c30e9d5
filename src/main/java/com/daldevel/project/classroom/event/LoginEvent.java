/*
 * Holds thirteen user fields, set once by the constructor and read through the getters. Null
 * values are stored as they are.
 */
package com.daldevel.project.classroom.event;

/**
 * The logged-in user's data and access token; every value is a String and may be null.
 */
public class LoginEvent {
    private String createTime;
    private String updateTime;
    private String id;
    private String name;
    private String avatar;
    private String zoneCode;
    private String mobile;
    private String email;
    private String nominateCode;
    private String vipId;
    private String money;
    private String lName;
    private String accessToken;

    /**
     * Thirteen String parameters in a fixed order: createTime, updateTime, id, name, avatar,
     * zoneCode, mobile, email, nominateCode, vipId, money, lName, accessToken. Swapping two of
     * them still compiles and shows up only as wrong data.
     */
    public LoginEvent(String createTime, String updateTime, String id, String name, String avatar, String zoneCode, String mobile,
                      String email, String nominateCode, String vipId, String money, String lName, String accessToken) {
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.zoneCode = zoneCode;
        this.mobile = mobile;
        this.email = email;
        this.nominateCode = nominateCode;
        this.vipId = vipId;
        this.money = money;
        this.lName = lName;
        this.accessToken = accessToken;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getNominateCode() {
        return nominateCode;
    }

    public String getVipId() {
        return vipId;
    }

    public String getMoney() {
        return money;
    }

    public String getlName() {
        return lName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
