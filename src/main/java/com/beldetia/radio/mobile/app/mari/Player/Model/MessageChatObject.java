package com.beldetia.radio.mobile.app.mari.Player.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A chat message as the server sends it (chat history and the chat socket), with its short keys:
 * n sender's full name, u username, m text, i profile image, t type, d time, aId account id,
 * e mentions, k client key, l the sender's labels.
 */
public class MessageChatObject {

    @Expose
    @SerializedName("id")
    String id = "";

    @Expose
    @SerializedName("n")
    String n = "";

    @Expose
    @SerializedName("u")
    String u = "";

    @Expose
    @SerializedName("m")
    String m = "";

    @Expose
    @SerializedName("i")
    String i = "";

    @Expose
    @SerializedName("t")
    String t = "";

    @Expose
    @SerializedName("d")
    Date d = new Date();

    @Expose
    @SerializedName("aId")
    String aId = "";

    @Expose
    @SerializedName("radioId")
    String radioId = "";

    @Expose
    @SerializedName("e")
    EntityChatObject e = new EntityChatObject();

    @Expose
    @SerializedName("k")
    String k = "";

    @Expose
    @SerializedName("l")
    List<L> l = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getN() {
        return n;
    }

    public String getU() {
        return u;
    }

    public String getM() {
        return m;
    }

    public String getI() {
        return i;
    }

    public String getT() {
        return t;
    }

    public Date getD() {
        return d;
    }

    public String getaId() {
        return aId;
    }

    public String getRadioId() {
        return radioId;
    }

    public EntityChatObject getE() {
        return e;
    }

    public String getK() {
        return k;
    }

    public List<L> getL() {
        return l;
    }

    /**
     * A label: t text, b background, f text colour.
     */
    public static class L {

        @Expose
        @SerializedName("t")
        String t = "";

        @Expose
        @SerializedName("b")
        String b = "";

        @Expose
        @SerializedName("f")
        String f = "";

        public String getT() {
            return t;
        }

        public String getB() {
            return b;
        }

        public String getF() {
            return f;
        }
    }
}
