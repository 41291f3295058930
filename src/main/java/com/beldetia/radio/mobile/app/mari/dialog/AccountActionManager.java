/*
 * Builds the actions shown in a dialog for one account and supplies that dialog's header text and
 * cover image. loadDialogActions adds profile, feed and post-to-timeline actions right away. It
 * then asks the server whether the user follows the account and puts Follow or Unfollow at index 0
 * before handing the list to the callback. Each inner action reads the same mAccount, so every
 * action works on the account passed to the constructor.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.content.Context;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.post.PostFragment;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountActionManager extends DialogActionManager {
    private Account mAccount;

    public AccountActionManager(Account account) {
        mAccount = account;
    }

    @Override
    public void loadDialogActions(final BaseActivity activity, final LoadFinishedListener callback) {
        final List<DialogAction> dialogActions = new ArrayList<>();
        dialogActions.add(new GoToProfile());

        // With a feed the order is edit, delete, then post to timeline; without one only post to
        // timeline follows GoToProfile. After the request completes the list reads, for example,
        // [Unfollow, GoToProfile, PostToTimeline].
        if (mAccount.getFeed() == null){
            dialogActions.add(new PostToTimeline());

        }else{
            dialogActions.add(new feedEdit(mAccount.getFeed()));
            dialogActions.add(new feedDelete(activity,mAccount.getFeed()));
            dialogActions.add(new PostToTimeline());

        }

        ServiceGenerator.createServiceWithAuth(AccountsService.class, activity)
                .isFollowing(mAccount.getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // Any successful status from isFollowing counts as following; every
                            // non-success status, not only a "not found", yields Follow.
                            dialogActions.add(0, new UnfollowAction());
                        } else {
                            dialogActions.add(0, new FollowAction());
                        }
                        callback.onLoadFinished(dialogActions);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Toast.makeText(activity, "Failed to connect", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public String getCoverImageUrl() {
        return mAccount.getCoverImageMedium();
    }

    @Override
    public String getFirstLine(Context c) {
        System.out.println(".llllllllllllllllllllllll......l..........."+mAccount.getUsername());

        return mAccount.getUsername();
    }

    @Override
    public String getSecondLIne(Context c) {
        // Returns the same username as getFirstLine.
        return mAccount.getUsername();
    }

    public class GoToProfile extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_go_to_profile);
        }

        @Override
        public void onClick(BaseActivity activity) {
            // Opens the profile by account id through the hosting activity's fragment navigation.
            activity.startFragment(UserProfileFragment.newInstance(mAccount.getId()));
        }
    }

    public class FollowAction extends DialogAction {

        /**
         * Set true right after enqueue and cleared in both callbacks, so taps while a follow
         * request is in flight are ignored. Retrofit delivers Android callbacks on the main
         * thread, so the flag is set before either callback runs.
         */
        private boolean isLoading = false;

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_follow);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            if (!isLoading) {
                ServiceGenerator.createServiceWithAuth(AccountsService.class, activity)
                        .follow(mAccount.getId())
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    Toast.makeText(activity, activity.getString(R.string.dialog_success_follow_user,
                                            mAccount.getFirstName(), mAccount.getLastName()), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "Failed follow an user", Toast.LENGTH_SHORT).show();
                                }
                                isLoading = false;
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Toast.makeText(activity, "Connection failed", Toast.LENGTH_SHORT).show();
                                isLoading = false;
                            }
                        });
                isLoading = true;
            }
        }
    }

    public class UnfollowAction extends DialogAction {

        /**
         * Same in-flight guard as FollowAction, for the unfollow request.
         */
        private boolean isLoading = false;

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_unfollow);
        }

        @Override
        public void onClick(final BaseActivity activity) {
            if (!isLoading) {
                ServiceGenerator.createServiceWithAuth(AccountsService.class, activity)
                        .unfollow(mAccount.getId())
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    Toast.makeText(activity, activity.getString(R.string.dialog_success_unfollow_user,
                                            mAccount.getFirstName(), mAccount.getLastName()), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "Failed unfollow an user", Toast.LENGTH_SHORT).show();
                                }
                                isLoading = false;
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Toast.makeText(activity, "Connection failed", Toast.LENGTH_SHORT).show();
                                isLoading = false;
                            }
                        });
                isLoading = true;
            }
        }
    }

    public class Share extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity activity) {

            Toast.makeText(activity,"Remove from library",Toast.LENGTH_SHORT).show();
        }
    }

    private class PostToTimeline extends DialogAction {
        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        /**
         * Guests are sent to login; signed-in users open PostFragment for this account.
         */
        @Override
        public void onClick(BaseActivity activity) {
            if(AuthenticationUtils.isGuest(activity)){
                AuthenticationUtils.goLogin(activity);
            }else {
                activity.startFragment(PostFragment.newInstance(mAccount));
            }
        }
    }

}
