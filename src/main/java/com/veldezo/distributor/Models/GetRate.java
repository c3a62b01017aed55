/*
 * Holds a rate response as a list of plain strings plus a message, with no error flag.
 */
package com.veldezo.distributor.Models;

import java.util.List;

public class GetRate {

    private List<String> result;
    private String message;

    public List<String> getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
