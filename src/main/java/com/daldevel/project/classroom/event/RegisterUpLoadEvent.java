package com.daldevel.project.classroom.event;

/**
 * The uploaded image's URL and the upload type that UploadAPI was given.
 */
public class RegisterUpLoadEvent {
    private String imageUrl;
    private int type;

    public RegisterUpLoadEvent(String imageUrl, int type) {
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }
}
