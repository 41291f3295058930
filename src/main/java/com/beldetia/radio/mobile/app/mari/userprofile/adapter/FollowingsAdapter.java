/*
 * Shows a paged list of accounts that either follow a user or are followed by that user, chosen by
 * the mode given at construction. onLoadMore receives the count already loaded and uses it as the
 * offset of the next request for 15 accounts. Results go back through onLoadFinished. Each bound
 * row shows a follow or an unfollow button according to the account's followed flag. Those buttons
 * call the matching endpoint, flip the flag on success and rebind the whole list, while tapping
 * the avatar or name hands off to the account's own click handling.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.userprofile.viewHolder.FollowingsViewHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class FollowingsAdapter extends EndlessScrollAdapter<Account, FollowingsViewHolder> {

    private String mUserId;
    private BaseActivity mActivity;
    private AccountsService mService;
    /**
     * Mode values compared against MODE in onLoadMore; any other value falls back to loading the
     * follower list.
     */
    public static final int MODE_FOLLOWING = 1001001;
    public static final int MODE_FOLLOWER = 1001002;
    private int MODE = 0;


    /**
     * Sent as the limit of each list request; the offset is the number of accounts already loaded.
     */
    private static final int ITEM_PER_PAGE = 15;

    public FollowingsAdapter(BaseActivity activity, String userId, int mode) {
        super();
        mActivity = activity;
        mUserId = userId;
        MODE = mode;
        // The service is built with authentication from the activity, and the same instance serves
        // the list, follow and unfollow calls.
        mService = ServiceGenerator.createServiceWithAuth(AccountsService.class, mActivity);
    }

    @Override
    public void onLoadMore(int maxCount, int actualCount) {
        // The follower call is built first, so a mode matching neither constant still loads
        // followers; the branches below only replace it for a known mode.
        Call<List<Account>> call = mService.GET_FOLLOWER(mUserId, actualCount, ITEM_PER_PAGE);
        if (MODE == MODE_FOLLOWER) {
            call = mService.GET_FOLLOWER(mUserId, actualCount, ITEM_PER_PAGE);
        } else if (MODE == MODE_FOLLOWING) {
            call = mService.GET_FOLLOWING(mUserId, actualCount, ITEM_PER_PAGE);
        }
        call.enqueue(new BaseCallback<List<Account>>() {
            @Override
            public void onSuccess(Call<List<Account>> call, Response<List<Account>> response) {
                if (response.isSuccessful()) {
                    onLoadFinished(response.body());
                    // A page of fewer than two accounts ends paging: with 15 requested, a reply of
                    // 1 or 0 stops further loads, while a reply of 5 leaves paging open.
                    if (response.body().size() < 2) {
                        onNoMoreData();
                    }
                } else {
                    // A non-2xx status is logged with its code and then reported through the same
                    // errorConnection path as a transport failure.
                    Timber.e("Response failed: %d, %s", response.code(), response.errorBody());
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<List<Account>> call, Throwable t) {
                errorConnection();
            }
        });
    }

    @Override
    public FollowingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowingsViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final FollowingsViewHolder holder, int position) {
        final Account account = get(position);


        // Exactly one of the two buttons is visible, offering the action opposite to the current
        // state; both are set on every bind because holders are reused across accounts.
        holder.btnFollow.setVisibility(account.isFollowed() ? View.GONE : View.VISIBLE);
        holder.btnUnFollow.setVisibility(account.isFollowed() ? View.VISIBLE : View.GONE);

        // Java string concatenation renders a null first or last name as the text null.
        holder.txtName.setText(account.getFirstName() + " " + account.getLastName());
        holder.txtCaption.setText(account.getAbout());
        PlaceholderUtil.into(mActivity, account.getPlaceholder(), account.getCoverImageSmall(), holder.imgProfile);
        holder.btnFollow.setOnClickListener(followThisUser(account, holder));
        holder.btnUnFollow.setOnClickListener(unfollowThisUser(account, holder));

        // Avatar and name both delegate to the account's own onClick with the activity.
        holder.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                account.onClick(mActivity);
            }
        });

        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                account.onClick(mActivity);
            }
        });
    }

    /**
     * On success this sets the Account's followed flag and rebinds, so the row showing that
     * account (if any) swaps its buttons.
     */
    private View.OnClickListener followThisUser(final Account user, final FollowingsViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null account makes the click a no-op and sends no request.
                if (user == null)
                    return;
                mService.follow(user.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            user.setFollowed(true);
                            notifyDataSetChanged();
                        } else {
                            // Reading the error body can throw, so the fallback logs only the
                            // status code.
                            try {
                                Timber.e("Failed to follow user: %d %s", response.code(), response.errorBody().string());
                            } catch (Exception e) {
                                Timber.e("Failed to follow user: %d", response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // The toast is shown only while an activity reference is held.
                        if (mActivity != null) Toast.makeText(mActivity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

    /**
     * Mirror of followThisUser: on success it clears the followed flag and rebinds the list so the
     * follow button reappears; an error status only logs, and a transport failure shows a toast,
     * leaving the flag unchanged.
     */
    private View.OnClickListener unfollowThisUser(final Account user, final FollowingsViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user == null)
                    return;
                mService.unfollow(user.getId()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            user.setFollowed(false);
                            notifyDataSetChanged();
                        } else {
                            try {
                                Timber.e("Failed to follow user: %d %s", response.code(), response.errorBody().string());
                            } catch (Exception e) {
                                Timber.e("Failed to follow user: %d", response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

}
