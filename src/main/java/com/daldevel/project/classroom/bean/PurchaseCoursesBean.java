/*
 * Carries the details of one course purchase as nine strings: name, address, amounts, discount, id
 * and time. It is Parcelable, so the object can be placed in an Intent or Bundle and rebuilt
 * elsewhere. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Amounts are kept as text, so any arithmetic
 * on them must parse them first.
 */
package com.daldevel.project.classroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseCoursesBean implements Parcelable {

    String courseName=null;
    String address=null;
    String needPaid=null;
    String remain=null;
    String courseCost=null;
    String realCost=null;
    String discount=null;
    String id=null;
    String courseTime=null;

    /**
     * Reads the nine strings in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on one side without the other shifts every later value into the wrong
     * field.
     */
    protected PurchaseCoursesBean(Parcel in) {
        courseName = in.readString();
        address = in.readString();
        needPaid = in.readString();
        remain = in.readString();
        courseCost = in.readString();
        realCost = in.readString();
        discount = in.readString();
        id = in.readString();
        courseTime = in.readString();
    }

    public PurchaseCoursesBean(String courseName, String address, String needPaid, String remain, String courseCost, String realCost, String discount, String id, String courseTime) {
        this.courseName = courseName;
        this.address = address;
        this.needPaid = needPaid;
        this.remain = remain;
        this.courseCost = courseCost;
        this.realCost = realCost;
        this.discount = discount;
        this.id = id;
        this.courseTime = courseTime;
    }

    /**
     * Android uses this static CREATOR field to rebuild instances from a Parcel. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the given
     * size.
     */
    public static final Parcelable.Creator<PurchaseCoursesBean> CREATOR = new Parcelable.Creator<PurchaseCoursesBean>() {
        @Override
        public PurchaseCoursesBean createFromParcel(Parcel in) {
            return new PurchaseCoursesBean(in);
        }

        @Override
        public PurchaseCoursesBean[] newArray(int size) {
            return new PurchaseCoursesBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, so unset fields come back as null after the round trip; the flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeString(address);
        dest.writeString(needPaid);
        dest.writeString(remain);
        dest.writeString(courseCost);
        dest.writeString(realCost);
        dest.writeString(discount);
        dest.writeString(id);
        dest.writeString(courseTime);
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNeedPaid() {
        return needPaid;
    }

    public void setNeedPaid(String needPaid) {
        this.needPaid = needPaid;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getCourseCost() {
        return courseCost;
    }

    public void setCourseCost(String courseCost) {
        this.courseCost = courseCost;
    }

    public String getRealCost() {
        return realCost;
    }

    public void setRealCost(String realCost) {
        this.realCost = realCost;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }
}
