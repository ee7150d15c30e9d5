/*
 * Bundles an invite count and a nominate code, both Strings, with a list of RewardListItemEvent
 * entries. The constructor fixes the values and getters only read them; the list is held by
 * reference.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class RewardRecordListEvent {

    String inviteCount;
    String nominateCode;
    List<RewardListItemEvent> list;

    public RewardRecordListEvent(String inviteCount, String nominateCode, List<RewardListItemEvent> list) {
        this.inviteCount = inviteCount;
        this.nominateCode = nominateCode;
        this.list = list;
    }

    public String getInviteCount() {
        return inviteCount;
    }

    public String getNominateCode() {
        return nominateCode;
    }

    public List<RewardListItemEvent> getList() {
        return list;
    }


}
