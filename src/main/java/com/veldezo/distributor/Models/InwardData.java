/*
 * One row of Inward's list. The consignment number and type name are fixed at construction; the
 * flag starts false and Inward.markSent sets it true once the server accepts the post.
 */
package com.veldezo.distributor.Models;

public class InwardData {

    private String consNo;
    private String consType;
    private boolean addedInDB;

    public InwardData(String consNo, String consType, boolean addedInDB) {
        this.consNo = consNo;
        this.consType = consType;
        this.addedInDB = addedInDB;
    }

    public String getConsNo() {
        return consNo;
    }

    public String getConsType() {
        return consType;
    }

    public boolean isAddedInDB() {
        return addedInDB;
    }

    public void setAddedInDB(boolean addedInDB) {
        this.addedInDB = addedInDB;
    }
}
