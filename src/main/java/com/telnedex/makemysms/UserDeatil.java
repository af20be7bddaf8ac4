package com.telnedex.makemysms;

/**
 * Plain holder that pairs a u_id string with a userNAem string, each read and written through its
 * own getter and setter.
 */
public class UserDeatil {
    String u_id;
    String userNAem;

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getUserNAem() {
        return userNAem;
    }

    public void setUserNAem(String userNAem) {
        this.userNAem = userNAem;
    }
}
