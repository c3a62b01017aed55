/*
 * Login response wrapper: an error flag, a message and a list of account records. Each record
 * carries an access token as a String and hub, center and user ids as ints, plus Br_ID. result is
 * a list, so a caller must handle a null or empty list before reading a record.
 */
package com.veldezo.distributor.Models;

import java.util.List;

public class LoginResult {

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

        private int Br_ID;
        private String Accesstoken;
        private int HubId;
        private int CenterId;
        private int UserId;

        public int getBr_ID() {
            return Br_ID;
        }

        public String getAccesstoken() {
            return Accesstoken;
        }

        public int getHubId() {
            return HubId;
        }

        public int getCenterId() {
            return CenterId;
        }

        public int getUserId() {
            return UserId;
        }
    }
}
