package com.daldevel.project.classroom.event;

/**
 * One article of the information list, filled by Gson: the field names are the server's JSON keys.
 */
public class InformationItemEvent {
    private String id;
    private String title;
    private String pic;
    private String content;
    private String url;
    private String status;
    private String showType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public String getShowType() {
        return showType;
    }
}
