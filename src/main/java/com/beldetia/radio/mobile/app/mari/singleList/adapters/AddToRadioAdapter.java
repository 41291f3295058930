/*
 * Lists radios built from the role data that AuthenticationUtils returns for the activity. When a
 * row is tapped, it asks the playlist service to set that radio on the given playlist. onLoadMore
 * turns each role into a Radio with the role's id and name and appends it, and ListOneLine shows
 * each row. A tap sends an authenticated edit request asynchronously and shows a toast if the
 * request fails. It then leaves the screen with a back press right away, without waiting for the
 * reply.
 */
package com.beldetia.radio.mobile.app.mari.singleList.adapters;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountCurrentRolesAll;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.PlaylistRwquest;
import com.beldetia.radio.mobile.app.mari.apiclient.services.PlaylistService;
import com.beldetia.radio.mobile.app.mari.singleList.BaseSingleListAdapter;
import com.beldetia.radio.mobile.app.mari.singleList.BaseSingleListHolder;
import com.beldetia.radio.mobile.app.mari.singleList.holders.ListOneLine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddToRadioAdapter extends BaseSingleListAdapter {

    private BaseActivity baseActivity;
    private String playlistId;

    public AddToRadioAdapter(BaseActivity baseActivity, String playlistId) {
        this.baseActivity = baseActivity;
        this.playlistId = playlistId;
    }

    @Override
    public void onLoadMore(int pos, int pageSize) {
        // The whole role list is appended on every call, whatever the values of pos and pageSize.
        for(AccountCurrentRolesAll.RoleGroup.BaseRole role : AuthenticationUtils.getRolesData(baseActivity).getDataList()){
            Radio r = new Radio();
            r.setId(role.getId());
            r.setName(role.getName());
            add(r);
        }
    }

    @NonNull
    @Override
    public BaseSingleListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListOneLine(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseSingleListHolder holder, int position) {
        // The listener is a lambda that returns the adapter's activity, which works because
        // SingleListListener has a single method.
        holder.onBindView(get(position), position, () -> baseActivity);

        holder.itemView.setOnClickListener(f-> {
            PlaylistService ps = ServiceGenerator.createServiceWithAuth(PlaylistService.class, baseActivity);

            PlaylistRwquest request = new PlaylistRwquest();
            // The tapped item's id is sent as the radio id in the playlist edit request.
            request.setRadioId(((ModelWithAction) get(position)).getId());

            ps.edit(playlistId, request).enqueue(new Callback<Playlist>() {
                @Override
                public void onResponse(@NonNull Call<Playlist> call, @NonNull Response<Playlist> response) {
                    if (!response.isSuccessful()) {
                        Toast.makeText(baseActivity.getApplicationContext(), "Could not add the radio to the playlist", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Playlist> call, @NonNull Throwable t) {
                    Log.d("onFailure", "onFailure: " + t.getMessage());
                    Toast.makeText(baseActivity.getApplicationContext(), "Could not add the radio to the playlist", Toast.LENGTH_LONG).show();
                }
            });
            // Runs right after the request is enqueued, so the screen is left before any response
            // arrives. The toasts use the application context rather than the activity.
            baseActivity.onBackPressed();
        });
    }
}
