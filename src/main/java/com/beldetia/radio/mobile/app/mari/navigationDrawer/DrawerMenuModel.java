package com.beldetia.radio.mobile.app.mari.navigationDrawer;

/**
 * One entry of the drawer menu: its icon, its name, an optional count badge and the action a tap
 * runs.
 */
public class DrawerMenuModel {
    private int iconRes;
    private String name;
    private int badgeCount;
    private boolean showBadge;
    private DrawerAdapter.OnMenuClick onMenuClick;

    public DrawerMenuModel(int iconRes, String name, int badgeCount, boolean showBadge, DrawerAdapter.OnMenuClick onMenuClick) {
        this.iconRes = iconRes;
        this.name = name;
        this.badgeCount = badgeCount;
        this.showBadge = showBadge;
        this.onMenuClick = onMenuClick;
    }

    /**
     * An entry without a badge.
     */
    public DrawerMenuModel(int iconRes, String name, DrawerAdapter.OnMenuClick onMenuClick) {
        this(iconRes, name, 0, false, onMenuClick);
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void onClick() {
        if (onMenuClick != null) {
            onMenuClick.onClick();
        }
    }
}
