/*
 * Response wrapper with an error flag and a list of centers, each with id, name, city, state and
 * cover photo. Unlike CenterListResult it has no message field, so an error response carries no
 * text to show.
 */
package com.veldezo.distributor.Models;

import java.util.List;

public class NetworkList {

    private boolean error;
    private List<ResultBean> result;

    public boolean isError() {
        return error;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int CenterID;
        private String CenterName;
        private String CityName;
        private String StateName;
        private String CoverPhoto;

        public int getCenterID() {
            return CenterID;
        }

        public String getCenterName() {
            return CenterName;
        }

        public String getCityName() {
            return CityName;
        }

        public String getStateName() {
            return StateName;
        }

        public String getCoverPhoto() {
            return CoverPhoto;
        }
    }
}
