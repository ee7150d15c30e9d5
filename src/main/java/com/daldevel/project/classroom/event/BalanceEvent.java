/*
 * Holds seven wallet fields, set once by the constructor and read through the getters.
 */
package com.daldevel.project.classroom.event;

/**
 * The user's wallet data from UserMemberAPI(1); every value is a String and may be null.
 */
public class BalanceEvent {
    private String money;
    private String vipId;
    private String status;
    private String identityCard;
    private String mobile;
    private String lName;
    private String ldiscount;

    /**
     * All seven parameters are Strings, so swapping two arguments still compiles and shows up only
     * as wrong data. Keep the order money, vipId, status, identityCard, mobile, lName, ldiscount.
     */
    public BalanceEvent(String money, String vipId, String status, String identityCard, String mobile, String lName, String ldiscount) {
        this.money = money;
        this.vipId = vipId;
        this.status = status;
        this.identityCard = identityCard;
        this.mobile = mobile;
        this.lName = lName;
        this.ldiscount = ldiscount;
    }

    public String getMoney() {
        return money;
    }

    public String getVipId() {
        return vipId;
    }

    public String getStatus() {
        return status;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getlName() {
        return lName;
    }

    public String getLdiscount() {
        return ldiscount;
    }
}
