/*
 * Holds one cart row as boxed values that stay null until ShoppingCartListAPI's setter calls fill
 * them, plus a plain boolean tick; only courseId, courseName, courseCost and select can be read
 * back.
 */
package com.daldevel.project.classroom.event;

/**
 * One shopping cart row, filled field by field by ShoppingCartListAPI. courseCost is in cents, and
 * select is the screen's own tick, not server data.
 */
public class ShoppingCartItemEvent {
    private Long id;
    private Long courseId;
    private Long userId;
    private String courseName;
    private String coursePics;
    /**
     * Null until setCourseCost runs, so unboxing it earlier throws NullPointerException; a value
     * of 1990 is shown as "19.90" through AppUtil.changeF2Y.
     */
    private Long courseCost;
    private Integer status;
    private Integer valid;
    /**
     * Starts false, so each new row is unticked; only setSelect changes it.
     */
    private boolean select;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoursePics(String coursePics) {
        this.coursePics = coursePics;
    }

    public Long getCourseCost() {
        return courseCost;
    }

    public void setCourseCost(Long courseCost) {
        this.courseCost = courseCost;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
