package com.daldevel.project.classroom.event;

/**
 * One withdrawal record, filled by Gson: the field names are the server's JSON keys. money is in
 * cents.
 */
public class DepositListItemEvent {
    private String id;
    private String money;
    private String status;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
