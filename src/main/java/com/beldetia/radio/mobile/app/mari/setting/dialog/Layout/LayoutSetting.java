package com.beldetia.radio.mobile.app.mari.setting.dialog.Layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Menu;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;

import java.util.List;

/**
 * Layout setting: picks the home tab the app opens on, out of the stored server menu. The choice
 * is saved at once and applies the next time home is built.
 */
public class LayoutSetting extends DialogFragment {

    /**
     * activity is the host the dialog is shown over; the dialog reaches it through getActivity().
     */
    public static LayoutSetting newInstance(BaseActivity activity) {
        return new LayoutSetting();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Menu> menu = SettingUtil.getMenu(getActivity());
        String[] names = new String[menu.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = menu.get(i).getmDisplayName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.setting_layout_title)
                .setSingleChoiceItems(names, SettingUtil.getHomeTabPosition(getActivity()), (dialog, which) -> {
                    SettingUtil.setHomeTabPosition(getActivity(), which);
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
