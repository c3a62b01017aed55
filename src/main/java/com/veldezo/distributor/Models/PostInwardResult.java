/*
 * Body of postInward and postInwardRO; Constants.addToInwardApi marks a queued row sent only when
 * error is false.
 */
package com.veldezo.distributor.Models;

public class PostInwardResult {

    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
