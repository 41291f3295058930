package com.beldetia.radio.mobile.app.mari.apiclient.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles of the signed-in account on one radio: whether it is an admin of the app, and the
 * names of its roles on the radio (such as "radioadmin").
 */
public class AccountCurrentRolesRadio {

    @Expose
    @SerializedName("admin")
    Boolean mAdmin = false;

    @Expose
    @SerializedName("rolesName")
    List<String> mRolesName = new ArrayList<>();

    public Boolean getAdmin() {
        return mAdmin;
    }

    public List<String> getRolesName() {
        return mRolesName;
    }
}
