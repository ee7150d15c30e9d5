/*
 * Mutable holder for one course order: buyer contact fields, money figures, payment status and the
 * list of courses in it. Every value arrives through the single fourteen-argument constructor and
 * can be replaced by setters; none is computed or checked here. Money amounts are Strings, while
 * discount is a Float and id a Long, so any arithmetic on them must happen in the code that reads
 * them.
 */
package com.daldevel.project.classroom.event;

import java.util.List;

public class CourseOrderEvent {

    private Long id;
    private String orderCode;
    private String userName;
    private String userMobile;
    private String userEmail;
    private String userRemark;
    /**
     * This is the only floating-point field. It may be null, and unboxing a null into a float
     * throws NullPointerException.
     */
    private Float discount;
    /**
     * kickback, realCost, remain, needPaid and courseCost are stored exactly as passed, so any
     * consistency among them is up to the caller.
     */
    private String kickback;
    private String realCost;
    private String remain;
    private String needPaid;
    private String paidStatus;
    /**
     * The list is kept by reference, so the caller's list and this field are the same object; it
     * may also be null.
     */
    private List<CourseDetailsEvent> courseDetailsEventList;
    private String courseCost;


    /**
     * Takes fourteen positional arguments, eleven of them Strings. Swapping two of them, such as
     * realCost and remain, compiles silently and puts the values in the wrong fields.
     */
    public CourseOrderEvent(Long id, String orderCode, String userName, String userMobile, String userEmail, String userRemark, Float discount, String kickback, String realCost, String remain, String needPaid, String paidStatus, List<CourseDetailsEvent> courseDetailsEventList, String courseCost) {
        this.id = id;
        this.orderCode = orderCode;
        this.userName = userName;
        this.userMobile = userMobile;
        this.userEmail = userEmail;
        this.userRemark = userRemark;
        this.discount = discount;
        this.kickback = kickback;
        this.realCost = realCost;
        this.remain = remain;
        this.needPaid = needPaid;
        this.paidStatus = paidStatus;
        this.courseDetailsEventList = courseDetailsEventList;
        this.courseCost = courseCost;
    }

    /**
     * Returns a Long that may be null; assigning a null to a long throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public String getKickback() {
        return kickback;
    }

    public void setKickback(String kickback) {
        this.kickback = kickback;
    }

    public String getRealCost() {
        return realCost;
    }

    public void setRealCost(String realCost) {
        this.realCost = realCost;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getNeedPaid() {
        return needPaid;
    }

    public void setNeedPaid(String needPaid) {
        this.needPaid = needPaid;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }

    public List<CourseDetailsEvent> getCourseDetailsEventList() {
        return courseDetailsEventList;
    }

    public void setCourseDetailsEventList(List<CourseDetailsEvent> courseDetailsEventList) {
        this.courseDetailsEventList = courseDetailsEventList;
    }

    public String getCourseCost() {
        return courseCost;
    }

    public void setCourseCost(String courseCost) {
        this.courseCost = courseCost;
    }
}
