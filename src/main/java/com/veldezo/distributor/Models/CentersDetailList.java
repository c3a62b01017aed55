/*
 * Response wrapper holding an error flag, a message and a list of center detail records. Each
 * record has name, type, contact person, address, phone, email, cover photo and coordinates. Every
 * detail field is a String, including PinCode, Phone, Lat and Long, so a caller must parse any
 * value it uses as a number.
 */
package com.veldezo.distributor.Models;

import java.util.List;

public class CentersDetailList {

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

        private String CenterName;
        private String TypeName;
        private String ContactPerson;
        private String Add1;
        private String Add2;
        private String City;
        private String StateName;
        private String PinCode;
        private String Phone;
        private String Email;
        private String CoverPhoto;
        private String Lat;
        /**
         * Inside ResultBean the field name Long obscures java.lang.Long in expressions, so any
         * parsing written in this class needs the fully qualified java.lang.Long.
         */
        private String Long;

        public String getCenterName() {
            return CenterName;
        }

        public String getTypeName() {
            return TypeName;
        }

        public String getContactPerson() {
            return ContactPerson;
        }

        public String getAdd1() {
            return Add1;
        }

        public String getAdd2() {
            return Add2;
        }

        public String getCity() {
            return City;
        }

        public String getStateName() {
            return StateName;
        }

        public String getPinCode() {
            return PinCode;
        }

        public String getPhone() {
            return Phone;
        }

        public String getEmail() {
            return Email;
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
