/*
 * Holds the string values that auth, chat and player mode settings are compared against. The auth
 * and chat groups use the same all, appOnly and off values, so their constants match each other
 * when compared with equals.
 */
package com.beldetia.radio.mobile.app.mari.Player.Utils;

public class LiveChatUtils {
    public static final String ENABLE_AUTH_ALL = "all";
    public static final String ENABLE_AUTH_APP_ONLY = "appOnly";
    public static final String ENABLE_AUTH_OFF = "off";

    public static final String ENABLE_CHAT_ALL = "all";
    public static final String ENABLE_CHAT_APP_ONLY = "appOnly";
    public static final String ENABLE_CHAT_OFF = "off";
    public static final String ENABLE_CHAT_READ_ONLY = "readOnly";
    public static final String ENABLE_CHAT_READ_WRITE = "readWrite";
    public static final String ENABLE_CHAT_READ_WRITE_LIMIT = "readWriteLimit";
    /**
     * Holds the same value as ENABLE_CHAT_OFF, so a check against either one matches the same
     * setting.
     */
    public static final String ENABLE_CHAT_READ_OFF = "off";
    public static final String PLAYER_MODE_TRANSPARENT = "transparent";
}
