package com.daldevel.project.classroom.event;

/**
 * One system message, filled by Gson: the field names are the server's JSON keys. messageTime is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class MessageListItemEvent {
    private String id;
    private String title;
    private String content;
    private String read;
    private String messageTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRead() {
        return read;
    }

    public String getMessageTime() {
        return messageTime;
    }
}
