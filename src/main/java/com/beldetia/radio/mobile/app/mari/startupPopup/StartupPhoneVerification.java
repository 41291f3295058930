/*
 * Shows a startup popup with a title, a message, an optional action button and a "never show"
 * checkbox. Toggling the checkbox stores the choice under the item's id through StartupPreference.
 * A button tap notifies the dialog's callback, and opens phone verification only when the action
 * names that route.
 */
package com.beldetia.radio.mobile.app.mari.startupPopup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.model.startupPopup.StartupPopupItem;
import com.beldetia.radio.mobile.app.mari.dialog.StartupDialog;

public class StartupPhoneVerification extends StartupPopupPresenter implements View.OnClickListener {
    /**
     * Compared with the part of the action that follows its first colon, including the leading
     * slashes.
     */
    private static final String PHONE_VERIFICATION_REQUIRE = "//Account/Profile/PhoneVerification";

    public StartupPhoneVerification(Context context, StartupPopupItem startupPopupItem, StartupDialog.StartUpAction action) {
        super(context, startupPopupItem, action);
    }

    @Override
    public void bindView(ViewGroup view) {

        TextView title = view.findViewById(R.id.txt_title);
        TextView message = view.findViewById(R.id.txt_msg);
        Button button = view.findViewById(R.id.btn_action);
        CheckBox checkBox = view.findViewById(R.id.check_never_show);

        title.setText(startupPopupItem.getTitle());
        message.setText(startupPopupItem.getMessage());

        // When there is no action the button is hidden and gets no listener, so onClick only runs
        // for items that have one.
        if (!startupPopupItem.isHasAction()) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(startupPopupItem.getActionName());
            button.setOnClickListener(this);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is written on every toggle, so unchecking the box stores false and the
                // popup becomes showable again.
                StartupPreference.setNeverShow(context, startupPopupItem.getId(), b);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The callback runs for any action, even one that the check below rejects.
        action.onAction();

        // only the phone verification action is handled
        String appAction = startupPopupItem.getAction().split(":")[1];
        if (!PHONE_VERIFICATION_REQUIRE.equals(appAction)) {
            return;
        }

        AuthenticationUtils.showPhoneVerification(context);
    }
}
