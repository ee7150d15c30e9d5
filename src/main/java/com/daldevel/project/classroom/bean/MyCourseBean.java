/*
 * Holds one course entry for display or selection. It carries a name, an id, a price kept as text
 * with its unit in a separate string, and a selection flag. All values come in through the
 * constructor and can be changed later through the setters; nothing is validated or parsed.
 */
package com.daldevel.project.classroom.bean;

public class MyCourseBean {

    String courseName;
    String courseId;
    String coursePrice;
    String priceUnit;

    /**
     * Selection state, read through getIsSelect and changed through setSelect rather than through
     * a matching getter and setter pair.
     */
    boolean isSelect;


    public MyCourseBean(String courseName, String courseId, String coursePrice, String priceUnit, boolean isSelect) {
        this.courseName = courseName;
        this.courseId = courseId;
        this.coursePrice = coursePrice;
        this.priceUnit = priceUnit;
        this.isSelect = isSelect;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }


    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
