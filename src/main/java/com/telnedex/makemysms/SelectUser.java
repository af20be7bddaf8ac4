/*
 * Mutable holder for one contact's name, phone, email and thumbnail, plus the checked flag that
 * the list's check boxes and select-all set. Until a setter runs, each field is null and checked
 * is false.
 */
package com.telnedex.makemysms;

import android.graphics.Bitmap;

/**
 * One phone contact in ContactActivity's list, with its check state.
 */
public class SelectUser {
    String name;
    String phone;
    String email;
    Bitmap thumb;
    /**
     * Defaults to false, so a contact starts unticked.
     */
    boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
