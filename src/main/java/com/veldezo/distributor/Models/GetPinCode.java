/*
 * Wraps a list of center records with id, name, city, state, cover photo and coordinates. It has
 * no error or message field.
 */
package com.veldezo.distributor.Models;

import java.util.ArrayList;
import java.util.List;

public class GetPinCode {

    /**
     * Starts as an empty list, so an instance built by its no-arg constructor returns an empty
     * list rather than null until a result is assigned.
     */
    private List<ResultBean> result = new ArrayList<>();

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int CenterID;
        private String CenterName;
        private String CityName;
        private String StateName;
        private String CoverPhoto;
        private String Lat;
        /**
         * Lat and Long are text; inside this class the field name Long obscures java.lang.Long in
         * expressions.
         */
        private String Long;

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

        public String getLat() {
            return Lat;
        }

        public String getLong() {
            return Long;
        }
    }
}
