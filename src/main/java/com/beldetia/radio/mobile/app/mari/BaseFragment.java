package com.beldetia.radio.mobile.app.mari;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;
import com.beldetia.radio.mobile.app.mari.interfaces.OnItemDeleted;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;

/**
 * Base of the pages shown in the main frame. The hooks below tell the activity how to dress
 * the page (title, toolbar, drawer, search, status bar); the activity reads them each time the
 * page becomes current.
 */
public abstract class BaseFragment extends Fragment implements OnItemDeleted {
    /** Toolbar colour of this page; 0 means the theme's primary colour. */
    protected int toolbarColor;

    /** The hosting activity; null while the page is not attached. */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Drops the load callbacks this page gave its adapters, so no late load touches its views.
     * Runs when the page's view is destroyed.
     */
    public abstract void CallCallbackFinishLoadRemove();

    public void removeCallbackFinishLoad(ListAdapter adapter) {
        if (adapter != null) {
            adapter.removeOnLoadFinishState();
        }
    }

    @Override
    public void onDestroyView() {
        CallCallbackFinishLoadRemove();
        super.onDestroyView();
    }

    public String getFragmentTitle(Context context) {
        return "";
    }

    /** A row at this position was deleted elsewhere; pages with lists drop it. */
    @Override
    public void deleteSelected(int position) {
    }

    public void setActivityTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    /** The playing item changed: pages that mark it refresh. */
    public void onPlayerChange() {
    }

    public boolean isMenuSearchVisible() {
        return true;
    }

    /** Top-level pages show the drawer; the others show a back arrow. */
    public boolean isDrawerRequired() {
        return false;
    }

    public boolean useToolbarShadow() {
        return true;
    }

    public boolean isToolbarRequired() {
        return true;
    }

    public int getStatusBarColor() {
        return getContext() == null ? 0 : ThemeHelper.getColorAttr(getContext(), R.attr.colorPrimaryDark);
    }

    public int getToolbarColor() {
        if (toolbarColor != 0 || getContext() == null) {
            return toolbarColor;
        }
        return ThemeHelper.getColorAttr(getContext(), R.attr.colorPrimary);
    }

    public int getTitleColor() {
        return getContext() == null ? 0 : ThemeHelper.getColorAttr(getContext(), R.attr.colorText1);
    }

    /** Dark status bar icons on the light theme, light ones on the dark theme. */
    public void setupStatusBarMode() {
        if (getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = getActivity().getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (CustomProject.LIGHT_THEME.equals(SettingUtil.getTheme(getActivity()))) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
