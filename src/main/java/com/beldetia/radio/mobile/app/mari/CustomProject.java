package com.beldetia.radio.mobile.app.mari;

/**
 * Build-time choices of this app: theme names, which presenter variant a screen uses, and the
 * switches of optional menus and buttons. The switches are plain statics so one build can be
 * set up as another variant.
 */
public class CustomProject {
    /** Values stored by SettingUtil.saveTheme. */
    public static final String LIGHT_THEME = "light";
    public static final String DARK_THEME = "dark";

    /** SocialFragment: PAGE_SOCIAL_1 picks SocialPresenter1, anything else SocialPresenter2. */
    public static final int PAGE_SOCIAL_1 = 1;
    public static final int PAGE_SOCIAL_2 = 2;
    public static int pageSocial = PAGE_SOCIAL_1;

    /** PlayerFragment: presenter of the radio player. */
    public static final int PLAYER_RADIO_NEW = 0;
    public static final int PLAYER_RADIO_CHAT = 1;
    public static int playerRadio = PLAYER_RADIO_NEW;

    /** PlayerFragment: presenter of the on-demand content player. */
    public static final int PLAYER_CONTENT = 0;
    public static final int PLAYER_CONTENT_PROMINENT = 1;
    public static int playerContent = PLAYER_CONTENT;

    /** RadioProfileFragment: presenter of the radio profile page. */
    public static final int RADIO_PROFILE_SATU = 1;
    public static final int RADIO_PROFILE_DUA = 2;
    public static final int RADIO_PROFILE_TIGA = 3;
    public static int radioProfile = RADIO_PROFILE_DUA;

    /** MainActivity: the old home with fixed tabs (HomeFragment) instead of the server menu's tabs. */
    public static boolean isHomeFixedTabs = false;

    /** Play buttons on the curation tiles. */
    public static boolean isShowButtonPlay = true;

    /** Three-line curation rows drawn without their own background. */
    public static boolean isListThreeTransparent = false;

    /** Chat rows coloured for the second chat player layout. */
    public static boolean isChatPlayer2 = false;

    /** A tap on a curation section's header opens its MORE page, like the more button. */
    public static boolean isCurationHeaderClickable = true;

    /** Drawer entries. */
    public static boolean isShowMembershipMenu = true;
    public static boolean isMenuThemes = true;
}
