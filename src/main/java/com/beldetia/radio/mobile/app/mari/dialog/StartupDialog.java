package com.beldetia.radio.mobile.app.mari.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.startupPopup.StartupPopupItem;
import com.beldetia.radio.mobile.app.mari.startupPopup.StartupBanner;
import com.beldetia.radio.mobile.app.mari.startupPopup.StartupPhoneVerification;
import com.beldetia.radio.mobile.app.mari.startupPopup.StartupPopupPresenter;

/**
 * Shows one startup popup: a "banner" item as its image, any other item as title, message, action
 * button and "never show" box. Using the popup's action closes it; closing it in any way tells
 * the dismiss listener, which shows the next popup.
 */
public class StartupDialog extends DialogFragment {
    private static final String KEY_ITEM = "startup.item";
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * The item travels as JSON in the arguments, so a recreated dialog still has it; the listener
     * does not survive recreation.
     */
    public static StartupDialog newInstance(StartupPopupItem item, DialogInterface.OnDismissListener onDismissListener) {
        Bundle args = new Bundle();
        args.putString(KEY_ITEM, new Gson().toJson(item));
        StartupDialog dialog = new StartupDialog();
        dialog.setArguments(args);
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_startup, container, false);
        StartupPopupItem item = new Gson().fromJson(getArguments().getString(KEY_ITEM), StartupPopupItem.class);
        boolean banner = "banner".equals(item.getType());
        root.findViewById(R.id.img_banner).setVisibility(banner ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.layout_message).setVisibility(banner ? View.GONE : View.VISIBLE);

        StartUpAction action = this::dismiss;
        StartupPopupPresenter presenter = banner
                ? new StartupBanner(getContext(), item, action)
                : new StartupPhoneVerification(getContext(), item, action);
        presenter.bindView(root);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Run by a popup when the user takes its action.
     */
    public interface StartUpAction {
        void onAction();
    }
}
