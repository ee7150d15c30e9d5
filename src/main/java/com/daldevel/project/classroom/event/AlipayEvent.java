/*
 * Bundles three strings, an order code, an id and a body, which are set by the constructor and
 * read back through getters.
 */
package com.daldevel.project.classroom.event;

public class AlipayEvent {

    public String getOrderCode() {
        return orderCode;
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    /**
     * These fields are package-private, so code in this package can write them directly even
     * though there are no setters.
     */
    String orderCode;
    String id;
    String body;

    public AlipayEvent(String orderCode, String id, String body) {
        this.orderCode = orderCode;
        this.id = id;
        this.body =body;
    }
}
