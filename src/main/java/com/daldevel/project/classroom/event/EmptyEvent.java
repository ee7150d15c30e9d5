/*
 * Declares no members, so an instance carries meaning only through its class.
 */
package com.daldevel.project.classroom.event;

public class EmptyEvent {
}
