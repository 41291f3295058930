/*
 * Lets the user switch between a light and a dark theme. onCreateView binds the two options and
 * their check marks and hides the loading overlay, and onViewCreated marks whichever theme
 * SettingUtil has stored and wires both options. A tap saves the chosen theme and calls
 * restartActivity, which shows the spinner and dim overlay and, after a 1.5 second delay, starts
 * MainActivity again with clear-top and new-task flags.
 */
package com.beldetia.radio.mobile.app.mari.themes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.main.MainActivity;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;

public class ThemesFragment extends BaseFragment {
    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public String getFragmentTitle(Context context) {
        return "Change Theme";
    }

    @Override
    public void deleteSelected(int pos) {

    }

    /**
     * Bound in onCreateView; onViewCreated dereferences them, so they must be set before it runs.
     */
    View btnLight, btnDark, checkLight, checkDark;

    View spinKit, dim;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_themes, container, false);
        btnLight = rootView.findViewById(R.id.btnLight);
        btnDark = rootView.findViewById(R.id.btnDark);
        checkLight = rootView.findViewById(R.id.checkLight);
        checkDark = rootView.findViewById(R.id.checkDark);

        spinKit = rootView.findViewById(R.id.spin_kit);
        dim = rootView.findViewById(R.id.dim);
        // The overlay stays hidden until a theme is picked; restartActivity is what shows it.
        spinKit.setVisibility(View.GONE);
        dim.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() == null) {
            return;
        }
        // Any stored value other than LIGHT_THEME shows the dark check mark.
        if (SettingUtil.getTheme(getContext()).equals(CustomProject.LIGHT_THEME)) {
            checkLight.setVisibility(View.VISIBLE);
            checkDark.setVisibility(View.GONE);
        } else {
            checkLight.setVisibility(View.GONE);
            checkDark.setVisibility(View.VISIBLE);
        }
        btnLight.setOnClickListener(v -> {
            // The theme is saved before the restart is scheduled, so the saved value is in place
            // even if the delayed start never runs.
            SettingUtil.saveTheme(getContext(), CustomProject.LIGHT_THEME);
            restartActivity();
        });
        btnDark.setOnClickListener(v -> {
            SettingUtil.saveTheme(getContext(), CustomProject.DARK_THEME);
            restartActivity();
        });
    }

    /**
     * Shows the spinner and dim layer first so the user sees progress during the 1500 ms wait
     * before MainActivity is started.
     */
    private void restartActivity() {
        spinKit.setVisibility(View.VISIBLE);
        dim.setVisibility(View.VISIBLE);
        dim.postDelayed(() -> {
            // A screen closed meanwhile keeps the saved theme for the next start.
            if (getContext() == null) return;
            Intent intent = new Intent(getContext(), MainActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing MainActivity in the task
            // are removed and that MainActivity is started again, so this screen does not stay on
            // top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseActivity().startActivity(intent);
        }, 1500);
    }
}
