/*
 * Response wrapper for consignment types: an error flag, a message and type id and name pairs.
 * Unlike the other wrappers it has a result setter, so the list can be replaced after parsing.
 */
package com.veldezo.distributor.Models;

import java.util.List;

public class ConsTypeListResult {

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

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private int TypeID;
        private String TypeName;

        public int getTypeID() {
            return TypeID;
        }

        public String getTypeName() {
            return TypeName;
        }
    }
}
