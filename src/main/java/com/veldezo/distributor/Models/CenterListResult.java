package com.veldezo.distributor.Models;

import java.util.List;

/**
 * Body of the center list call: an error flag, a message, and center id and name pairs that Inward
 * turns into its party spinner. Field names must match the JSON keys that Gson reads.
 */
public class CenterListResult {

    private boolean error;
    private String message;
    private List<ResultBean> result;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int CenterID;
        private String CenterName;

        public int getCenterID() {
            return CenterID;
        }

        public String getCenterName() {
            return CenterName;
        }
    }
}
