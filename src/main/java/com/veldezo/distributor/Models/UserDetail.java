/*
 * Response wrapper for a user's profile: an error flag and a list of detail records. The records
 * cover center and company names, owner and contact, address, three landline fields, mobile,
 * email, tax ids, bank details and a photo. There is no message field, so an error carries no
 * text.
 */
package com.veldezo.distributor.Models;

import java.util.List;

public class UserDetail {

    private boolean error;
    private List<ResultBean> result;

    public boolean isError() {
        return error;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Every field except S_ID and O_ID is a String, including Pincode, phone numbers, AccountNo
     * and IFSCode, so leading zeros and formatting are kept exactly as received.
     */
    public static class ResultBean {

        private int S_ID;
        private int O_ID;
        private String CenterName;
        private String Companyname;
        private String OwnerName;
        private String ContactPerson;
        private String Add1;
        private String Add2;
        private String City;
        private String Pincode;
        /**
         * The three landline fields are spelt LandLine, Landline2 and LandLine3, and each getter
         * follows its own spelling, so the second is read with getLandline2.
         */
        private String LandLine;
        private String Landline2;
        private String LandLine3;
        private String Mobile;
        private String Email;
        private String PAN;
        private String GSTIN;
        /**
         * StateCode is a String here, while GetStateCode exposes StateID as an int, so matching
         * the two needs a conversion.
         */
        private String StateCode;
        private String BankName;
        private String BankBranchName;
        private String AccountNo;
        private String IFSCode;
        private String Photo;

        public int getS_ID() {
            return S_ID;
        }

        public int getO_ID() {
            return O_ID;
        }

        public String getCenterName() {
            return CenterName;
        }

        public String getCompanyname() {
            return Companyname;
        }

        public String getOwnerName() {
            return OwnerName;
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

        public String getPincode() {
            return Pincode;
        }

        public String getLandLine() {
            return LandLine;
        }

        public String getLandline2() {
            return Landline2;
        }

        public String getLandLine3() {
            return LandLine3;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getEmail() {
            return Email;
        }

        public String getPAN() {
            return PAN;
        }

        public String getGSTIN() {
            return GSTIN;
        }

        public String getStateCode() {
            return StateCode;
        }

        public String getBankName() {
            return BankName;
        }

        public String getBankBranchName() {
            return BankBranchName;
        }

        public String getAccountNo() {
            return AccountNo;
        }

        public String getIFSCode() {
            return IFSCode;
        }

        public String getPhoto() {
            return Photo;
        }
    }
}
