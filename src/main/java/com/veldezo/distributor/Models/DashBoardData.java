/*
 * Mutable holder for one dashboard tile: an id, a title, an int image value and a flag named
 * visibale. Nothing is set at construction, so unset fields read as 0, null or false.
 */
package com.veldezo.distributor.Models;

public class DashBoardData {

    private int id;
    private String title;
    private int imgs;
    private boolean visibale;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgs() {
        return imgs;
    }

    public void setImgs(int imgs) {
        this.imgs = imgs;
    }

    public boolean isVisibale() {
        return visibale;
    }

    public void setVisibale(boolean visibale) {
        this.visibale = visibale;
    }
}
