/*
 * One reward record of four Strings that can cross Android component boundaries inside a Parcel.
 * writeToParcel writes id, reward, rewardTime and courseName, and the Parcel constructor reads
 * them back in that same order. That order alone matches values to fields, so reordering one side
 * without the other scrambles them.
 */
package com.daldevel.project.classroom.event;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardListItemEvent implements Parcelable {
    String id;
    String reward;
    String rewardTime;
    String courseName;

    protected RewardListItemEvent(Parcel in) {
        id = in.readString();
        reward = in.readString();
        rewardTime = in.readString();
        courseName = in.readString();
    }

    /**
     * Android rebuilds instances through this Creator. Because the only constructor is protected,
     * this is the usual route for creating instances outside the package.
     */
    public static final Creator<RewardListItemEvent> CREATOR = new Creator<RewardListItemEvent>() {
        @Override
        public RewardListItemEvent createFromParcel(Parcel in) {
            return new RewardListItemEvent(in);
        }

        @Override
        public RewardListItemEvent[] newArray(int size) {
            return new RewardListItemEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(reward);
        dest.writeString(rewardTime);
        dest.writeString(courseName);
    }

    public String getId() {
        return id;
    }

    public String getReward() {
        return reward;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getRewardTime() {
        return rewardTime;
    }
}
