/*
 * Names the two request body kinds, form data and multipart.
 */
package com.daldevel.project.classroom.net;

public enum RequestType {
    formData,Multipart
}
