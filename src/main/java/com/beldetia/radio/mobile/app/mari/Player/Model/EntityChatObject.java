/*
 * Holds a list of nested objects for use with Gson, each with a string id, a list of integers in
 * ix and a string u. Every field starts as an empty string or an empty list, so a newly built
 * instance returns these rather than null.
 */
package com.beldetia.radio.mobile.app.mari.Player.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EntityChatObject {

    List<MentionChatObject> m = new ArrayList<>();


    public List<MentionChatObject> getM() {
        return m;
    }

    public void setM(List<MentionChatObject> m) {
        this.m = m;
    }

    public class MentionChatObject {

        String id = "";
        @SerializedName("ix")
        @Expose
        List<Integer> ix = new ArrayList<>();

        String u = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<Integer> getIx() {
            return ix;
        }

        public void setIx(List<Integer> ix) {
            this.ix = ix;
        }

        public String getU() {
            return u;
        }

        public void setU(String u) {
            this.u = u;
        }
    }


}
