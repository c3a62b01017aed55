/*
 * Carries only an error flag and a server message for an update response.
 */
package com.veldezo.distributor.Models;

public class UpdateDetails {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
