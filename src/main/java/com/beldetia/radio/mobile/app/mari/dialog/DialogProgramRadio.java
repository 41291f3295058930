/*
 * Shows one radio program in a dialog: a cover image loaded from a URL, the program name, a
 * schedule line and the description. newInstance fills both the fields and the arguments Bundle.
 * onCreateView uses the fields when show is already set, and otherwise restores url, show and
 * context from the arguments before building the schedule text. Any exception while building that
 * text leaves a single space in its place.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.Util;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;

import org.parceler.Parcels;

public class DialogProgramRadio extends BaseDialog {

    ImageView btnClose;
    ImageView imageView;
    TextView nameProgram,txt1,txt2;
    Context context;
    String url;
    Show show;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popup_program_radio, container, false);
        btnClose = v.findViewById(R.id.img_close);
        imageView = v.findViewById(R.id.coverArt);
        nameProgram = v.findViewById(R.id.name_program);
        txt1 = v.findViewById(R.id.txt1);
        txt2 = v.findViewById(R.id.txt2);
        btnClose.setOnClickListener(view -> {
            dismiss();
        });
        // newInstance keeps url and show in the arguments too, so a dialog the system recreates
        // reads them back there, with its own context.
        if (show == null) {
            context = getContext();
            url = getArguments().getString("url");
            show = Parcels.unwrap(getArguments().getParcelable("show"));
        }
        Glide.with(context).load(url).apply(new RequestOptions().fitCenter()).into(imageView);
        nameProgram.setText(show.getName());
        StringBuffer text = new StringBuffer();
        try {
            // Only the first and last entries of the comma list are shown, so days "Mon,Wed,Fri"
            // give the local names of Mon and Fri joined by '-', and a single day gives just that
            // one name.
            String days[] = show.getDays().split(",");
            if (days.length > 0){
                text.append(Util.convertToLocalDay(days[0],context));
                if (days.length > 1)
                {
                    text.append('-');
                    text.append(Util.convertToLocalDay(days[days.length - 1],context));
                }
                text.append('\n');
            }
            // Times are cut to their first five characters, so a start of "08:00:00" and a finish
            // of "10:30:00" give "08:00-10:30"; a null field or a string shorter than five
            // characters throws and lands in the catch below.
            text.append(show.getStartTime().substring(0,5))
                    .append('-')
                    .append(show.getFinishTime().substring(0,5));
            txt1.setText(text);
        }catch (Exception e)
        {
            txt1.setText(" ");
        }
        txt2.setText(show.getDescription());
        return v;
    }

    /**
     * Factory. The inputs go into fields, and url and show into the arguments Bundle as well.
     */
    public static DialogProgramRadio newInstance(Context context, String url,Show show) {
        final Bundle args = new Bundle();
        args.putString("url", url);
        args.putParcelable("show", Parcels.wrap(show));
        final DialogProgramRadio fragment = new DialogProgramRadio();
        fragment.setArguments(args);
        fragment.url = url;
        fragment.context = context;
        fragment.show = show;
        return fragment;
    }
}
