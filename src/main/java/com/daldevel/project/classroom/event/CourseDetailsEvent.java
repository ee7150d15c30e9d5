/*
 * Mutable holder for one course's details, all kept as Strings except the Boolean inShoppingCar
 * flag. Three constructors fill different subsets of fields: none, a four-field summary, or all
 * eleven. Any field left out stays null until a setter fills it. No value is parsed, checked or
 * derived here, so number-like fields such as cost, limitCount and enrolledCount reach readers
 * exactly as they were supplied.
 */
package com.daldevel.project.classroom.event;

public class CourseDetailsEvent {

    String name;
    String schedule;
    String wholeAddress;
    String cost;

    String limitCount;
    String id;
    String address;
    String enrolledCount;
    String introduce;
    String pics;
    /**
     * This is a Boolean object rather than a primitive, so it can be null; unboxing a null from
     * getInShoppingCar into a boolean throws NullPointerException.
     */
    Boolean inShoppingCar;

    /**
     * Leaves every field null; callers must populate it through setters.
     */
    public CourseDetailsEvent() {
    }

    /**
     * Sets only name, schedule, wholeAddress and cost; limitCount, id, address, enrolledCount,
     * introduce, pics and inShoppingCar stay null.
     */
    public CourseDetailsEvent(String name, String schedule, String wholeAddress, String cost) {
        this.name = name;
        this.schedule = schedule;
        this.wholeAddress = wholeAddress;
        this.cost = cost;
    }

    /**
     * The parameter order differs from the field declaration order and starts with limitCount and
     * id. Ten of the arguments are Strings, so swapped positions compile without error and
     * silently put values in the wrong fields.
     */
    public CourseDetailsEvent(String limitCount, String id, String name, String schedule, String address,
                              String enrolledCount, String cost, String introduce, String wholeAddress, String pics, Boolean inShoppingCar) {
        this.limitCount = limitCount;
        this.id = id;
        this.name = name;
        this.schedule = schedule;
        this.address = address;
        this.enrolledCount = enrolledCount;
        this.cost = cost;
        this.introduce = introduce;
        this.wholeAddress = wholeAddress;
        this.pics = pics;
        this.inShoppingCar = inShoppingCar;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(String limitCount) {
        this.limitCount = limitCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEnrolledCount() {
        return enrolledCount;
    }

    public void setEnrolledCount(String enrolledCount) {
        this.enrolledCount = enrolledCount;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getWholeAddress() {
        return wholeAddress;
    }

    public void setWholeAddress(String wholeAddress) {
        this.wholeAddress = wholeAddress;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public Boolean getInShoppingCar() {
        return inShoppingCar;
    }

    public void setInShoppingCar(Boolean inShoppingCar) {
        this.inShoppingCar = inShoppingCar;
    }
}
