/*
 * Body of the inward search call. InwardSearchActivity shows the rows only when error is false and
 * result is non-empty; otherwise it shows message or its own fallback text. Each row carries the
 * consignment number, type name, inward-from value and entry date, all as strings.
 */
package com.veldezo.distributor.Models;

import java.util.List;

public class InwardSearchResult {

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

        private String ConsNo;
        private String TypeName;
        private String InwardFrom;
        private String EntryDate;

        public String getConsNo() {
            return ConsNo;
        }

        public String getTypeName() {
            return TypeName;
        }

        public String getInwardFrom() {
            return InwardFrom;
        }

        public String getEntryDate() {
            return EntryDate;
        }
    }
}
