/*
 * Has no fields or methods, so its type alone is the whole payload.
 */
package com.daldevel.project.classroom.event;

public class IsPurchaseEvent {
}
