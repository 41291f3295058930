package com.beldetia.radio.mobile.app.mari.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's app settings and the stored server menu, kept in the "mari.setting" preferences.
 */
public class SettingUtil {
    private static final String PREFERENCES = "mari.setting";
    private static final String KEY_NOTIF_PLAYER = "notif.player";
    private static final String KEY_AUTO_PLAY = "auto.play.open";
    private static final String KEY_THEME = "theme";
    private static final String KEY_MENU = "menu";
    private static final String KEY_HOME_TAB = "home.tab.position";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Whether the player may show the free-member popup; on until the user turns it off. */
    public static boolean getNotifPlayer(Context context) {
        return get(context).getBoolean(KEY_NOTIF_PLAYER, true);
    }

    public static void setNotifPlayer(Context context, boolean show) {
        get(context).edit().putBoolean(KEY_NOTIF_PLAYER, show).apply();
    }

    /** Whether the last queue is restored when the app opens; on until the user turns it off. */
    public static boolean getAutoPlayOpen(Context context) {
        return get(context).getBoolean(KEY_AUTO_PLAY, true);
    }

    public static void setAutoPlayOpen(Context context, boolean autoPlay) {
        get(context).edit().putBoolean(KEY_AUTO_PLAY, autoPlay).apply();
    }

    /** CustomProject.LIGHT_THEME (the default) or DARK_THEME. */
    public static String getTheme(Context context) {
        return get(context).getString(KEY_THEME, CustomProject.LIGHT_THEME);
    }

    /** Committed at once: the caller restarts the activity right after. */
    public static void saveTheme(Context context, String theme) {
        get(context).edit().putString(KEY_THEME, theme).commit();
    }

    /** The server menu last stored (JSON), in server order; empty when none is stored. */
    public static List<Menu> getMenu(Context context) {
        String json = get(context).getString(KEY_MENU, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<Menu> menu = new Gson().fromJson(json, new TypeToken<List<Menu>>() {}.getType());
            return menu == null ? new ArrayList<>() : menu;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    public static void saveMenu(Context context, List<Menu> menu) {
        get(context).edit().putString(KEY_MENU, new Gson().toJson(menu)).apply();
    }

    public static int getMenuSize(Context context) {
        return getMenu(context).size();
    }

    /** The home tab to open first, 0 unless one was stored. */
    public static int getHomeTabPosition(Context context) {
        return get(context).getInt(KEY_HOME_TAB, 0);
    }

    public static void setHomeTabPosition(Context context, int position) {
        get(context).edit().putInt(KEY_HOME_TAB, position).apply();
    }
}
