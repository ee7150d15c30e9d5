package com.daldevel.project.classroom.event;

/**
 * The id of the order made from the shopping cart.
 */
public class ShoppingCartOrderEvent {
    private Long id;

    public ShoppingCartOrderEvent(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
