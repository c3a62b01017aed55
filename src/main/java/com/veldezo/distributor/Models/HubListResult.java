/*
 * Body of the hub list call, which Inward makes for kinds 3 and 5. Each entry gives the hub id
 * sent with an entry and the name shown in the spinner.
 */
package com.veldezo.distributor.Models;

import java.util.List;

public class HubListResult {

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

        private int HubId;
        private String HubName;

        public int getHubId() {
            return HubId;
        }

        public String getHubName() {
            return HubName;
        }
    }
}
