/*
 * Holds one question, with every field set once by the constructor.
 */
package com.daldevel.project.classroom.event;

/**
 * One question's details; likeCount and hasLike stay null when the server leaves them out.
 */
public class CustomQuestionEvent {
    /**
     * A boxed Long, so compare ids with equals, not ==.
     */
    private Long id;
    private String title;
    /**
     * Boxed, so unboxing a missing value into int or boolean throws NullPointerException; check
     * for null first.
     */
    private Integer likeCount;
    private Boolean hasLike;
    private String answer;

    public CustomQuestionEvent(Long id, String title, Integer likeCount, Boolean hasLike, String answer) {
        this.id = id;
        this.title = title;
        this.likeCount = likeCount;
        this.hasLike = hasLike;
        this.answer = answer;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Boolean getHasLike() {
        return hasLike;
    }

    public String getAnswer() {
        return answer;
    }
}
