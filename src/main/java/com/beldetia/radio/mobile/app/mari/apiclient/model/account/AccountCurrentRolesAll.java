package com.beldetia.radio.mobile.app.mari.apiclient.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All roles of the signed-in account: whether it is an admin of the app, and its roles on radios,
 * one group per role name with the radios the role is held on.
 */
public class AccountCurrentRolesAll {

    public static final String RADIO_MUSIC_MANAGER = "radiomusicmanager";

    @Expose
    @SerializedName("admin")
    boolean mAdmin = false;

    @Expose
    @SerializedName("roles")
    List<RoleGroup> mRoles = new ArrayList<>();

    public boolean isAdmin() {
        return mAdmin;
    }

    /**
     * True when the account holds the role on at least one radio.
     */
    public boolean hasRole(String roleName) {
        if (mRoles != null) {
            for (RoleGroup group : mRoles) {
                if (roleName.equals(group.mName) && group.mDataList != null && !group.mDataList.isEmpty()) return true;
            }
        }
        return false;
    }

    /**
     * The radios the account holds any role on, each once.
     */
    public List<RoleGroup.BaseRole> getDataList() {
        Map<String, RoleGroup.BaseRole> radios = new LinkedHashMap<>();
        if (mRoles != null) {
            for (RoleGroup group : mRoles) {
                if (group.mDataList == null) continue;
                for (RoleGroup.BaseRole radio : group.mDataList) {
                    if (!radios.containsKey(radio.mId)) radios.put(radio.mId, radio);
                }
            }
        }
        return new ArrayList<>(radios.values());
    }

    /**
     * A role and the radios it is held on.
     */
    public static class RoleGroup {

        @Expose
        @SerializedName("name")
        String mName;

        @Expose
        @SerializedName("dataList")
        List<BaseRole> mDataList = new ArrayList<>();

        /**
         * A radio a role is held on.
         */
        public static class BaseRole {

            @Expose
            @SerializedName("id")
            String mId = "";

            @Expose
            @SerializedName("name")
            String mName = "";

            public String getId() {
                return mId;
            }

            public String getName() {
                return mName;
            }
        }
    }
}
