/*
 * Shows the membership screen, whose buy button opens a MembershipPaymentFragment through the
 * hosting base activity's startFragment. The title comes from a string resource, and the remaining
 * BaseFragment overrides do nothing here.
 */
package com.beldetia.radio.mobile.app.mari.membership;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;

public class MembershipFragment extends BaseFragment {
    private Button mBtnBuy;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_membership_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_membership, container, false);

        mBtnBuy = view.findViewById(R.id.btn_buy);
        // Each tap builds a fresh payment fragment. getBaseActivity is looked up at click time,
        // not when the view is built, so it reflects the activity the fragment is attached to when
        // tapped.
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().startFragment(MembershipPaymentFragment.newInstance());
            }
        });

        return view;
    }

    @Override
    public void deleteSelected(int pos) {

    }

    /**
     * The bundle is empty but still attached, so getArguments returns a non-null bundle for this
     * fragment.
     */
    public static MembershipFragment newInstance() {

        Bundle args = new Bundle();

        MembershipFragment fragment = new MembershipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
