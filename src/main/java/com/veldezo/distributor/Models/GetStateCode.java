/*
 * Wraps a list of state id and name pairs. There is no error flag or message, so a caller can only
 * check whether result is null or empty.
 */
package com.veldezo.distributor.Models;

import java.util.List;

public class GetStateCode {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int StateID;
        private String StateName;

        public int getStateID() {
            return StateID;
        }

        public String getStateName() {
            return StateName;
        }
    }
}
