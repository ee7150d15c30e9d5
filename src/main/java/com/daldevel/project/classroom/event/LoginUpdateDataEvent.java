/*
 * An empty class whose instances signal only by their type and carry no data.
 */
package com.daldevel.project.classroom.event;

public class LoginUpdateDataEvent {

}
