/*
 * Exposes, through getters only, nine String values describing one course purchase: name, address,
 * time, id and several amounts. discount is a String here, unlike the Float in CourseOrderEvent,
 * so readers must parse it before doing arithmetic.
 */
package com.daldevel.project.classroom.event;

public class PurchaseCourseEvent {

    String courseName;
    String address;
    String needPaid;
    String remain;
    String courseCost;
    String realCost;
    String discount;
    String id;
    String courseTime;

    /**
     * The argument order is courseName, address, needPaid, remain, courseCost, realCost, discount,
     * id, courseTime. All of them are Strings, so a misordered call still compiles.
     */
    public PurchaseCourseEvent(String courseName, String address, String needPaid, String remain, String courseCost, String realCost, String discount, String id, String courseTime) {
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

    public String getCourseName() {
        return courseName;
    }

    public String getAddress() {
        return address;
    }

    public String getNeedPaid() {
        return needPaid;
    }

    public String getRemain() {
        return remain;
    }

    public String getCourseCost() {
        return courseCost;
    }

    public String getRealCost() {
        return realCost;
    }

    public String getDiscount() {
        return discount;
    }

    public String getId() {
        return id;
    }

    public String getCourseTime() {
        return courseTime;
    }

}
