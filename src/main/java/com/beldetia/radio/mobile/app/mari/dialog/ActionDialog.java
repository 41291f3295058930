/*
 * Builds the bottom action dialog of one item from a category code and a Parcels-wrapped model.
 * onCreate picks a DialogActionManager by the code and hands it the caller's list listener and
 * row. onCreateView draws the manager's cover and two lines, sets up an empty action list and asks
 * the manager to load its actions. The manager answers through onLoadFinished, either at once or
 * from a network callback, and the rows are passed to the adapter there. The two private managers
 * cover adding a playable to the user's playlists and the generic content actions.
 */
package com.beldetia.radio.mobile.app.mari.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.BaseCallback;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.UpsertPlaylist;
import com.beldetia.radio.mobile.app.mari.apiclient.services.PlaylistService;
import com.beldetia.radio.mobile.app.mari.share.ShareFragment;
import com.beldetia.radio.mobile.app.mari.singleList.SingleListFragment;
import com.beldetia.radio.mobile.app.mari.singleList.adapters.AddToRadioAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bottom "more" dialog of an item: its cover and two lines, then the actions of its category
 * (1 music, 2 artist, 3 album, 4 radio, 5 account, 6 upload, 7 playlist, 8 radio content; other
 * codes get the plain content actions, and an own playlist can be given to a radio; 10 lists the
 * user's playlists to add a playable to). For the owner of a feed post the item carries the feed,
 * and the post's edit and delete actions come first.
 */
public class ActionDialog extends BaseDialog implements DialogActionManager.LoadFinishedListener {

    /**
     * Argument keys: the code, the wrapped model and the row are kept in the arguments and read
     * back in onCreate.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_MODEL = "model";
    private static final String KEY_POSITION = "position";

    /**
     * Held only in a field, not in the arguments, so a dialog the framework recreates passes a
     * null listener to its manager.
     */
    private DialogActionManager.ClickOnDialog mClickOnDialog;
    private DialogActionManager mManager;
    /**
     * The unwrapped model, read again in onLoadFinished for its feed.
     */
    private ModelWithAction mModel;
    private DialogOptionsAdapter mAdapter;

    public static ActionDialog newInstance(int code, Parcelable model) {
        // With no listener and row -1, a feed edit or deletion is reported to nobody.
        return newInstance(code, model, null, -1);
    }

    /**
     * clickOnDialog (may be null) is told about an edit or a deletion of the row at pos.
     */
    public static ActionDialog newInstance(int code, Parcelable model, DialogActionManager.ClickOnDialog clickOnDialog, int pos) {
        Bundle args = new Bundle();
        args.putInt(KEY_CODE, code);
        args.putParcelable(KEY_MODEL, model);
        args.putInt(KEY_POSITION, pos);
        ActionDialog dialog = new ActionDialog();
        dialog.setArguments(args);
        // Set after setArguments and before the dialog is shown, so onCreate can hand it to the
        // manager.
        dialog.mClickOnDialog = clickOnDialog;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must be wrapped by Parcels, and its type must match the code: an Account for
        // 5, a PlayableModel for 1, 4, 6, 8 and 10. Otherwise the cast below throws.
        mModel = Parcels.unwrap(getArguments().getParcelable(KEY_MODEL));
        switch (getArguments().getInt(KEY_CODE)) {
            case 5:
                mManager = new AccountActionManager((Account) mModel);
                break;
            case 1:
            case 4:
            case 6:
            case 8:
                mManager = new MediaActionManager((PlayableModel) mModel);
                break;
            case 10:
                mManager = new AddToPlaylistManager((PlayableModel) mModel);
                break;
            default:
                // Codes 2, 3, 7 and every code not listed above land here, and the model is used
                // only through ModelWithAction.
                mManager = new ContentActionManager(mModel);
        }
        // This runs before any action exists because the feed rows built later read the listener
        // and row from this manager.
        mManager.setClickOnDialog(mClickOnDialog, getArguments().getInt(KEY_POSITION));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_action, container, false);
        // The placeholder cover stays in place while the image loads, or when the URL gives
        // nothing.
        Glide.with(this).load(mManager.getCoverImageUrl())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.defaultcover))
                .into((ImageView) view.findViewById(R.id.img_cover));
        ((TextView) view.findViewById(R.id.tv_title)).setText(mManager.getFirstLine(getContext()));
        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(mManager.getSecondLIne(getContext()));
        RecyclerView rvActions = view.findViewById(R.id.rv_content);
        rvActions.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before loading starts. ContentActionManager answers synchronously
        // from inside loadDialogActions, and onLoadFinished adds straight to mAdapter.
        mAdapter = new DialogOptionsAdapter(getBaseActivity(), this);
        rvActions.setAdapter(mAdapter);
        mManager.loadDialogActions(getBaseActivity(), this);
        return view;
    }

    /**
     * Empty slots of a manager's list are skipped.
     */
    @Override
    public void onLoadFinished(List<DialogAction> actions) {
        List<DialogAction> list = new ArrayList<>();
        Feed feed = mModel.getFeed();
        // Feed rows are added for every manager except the account and add-to-playlist ones. For
        // example, a music item (code 1) carrying a feed gets edit, then delete, then
        // MediaActionManager's rows.
        if (feed != null && !(mManager instanceof AccountActionManager || mManager instanceof AddToPlaylistManager)) {
            // These are built as inner instances of mManager so they use the listener and row
            // given to it in onCreate.
            list.add(mManager.new feedEdit(feed));
            list.add(mManager.new feedDelete(getBaseActivity(), feed));
        }
        // The manager's rows follow the feed rows in the order the manager gave them.
        list.addAll(actions);
        list.removeAll(Collections.singleton(null));
        mAdapter.add(list);
    }

    /**
     * The signed-in user's playlists; a tap adds the playable at the end of that playlist.
     */
    private static class AddToPlaylistManager extends DialogActionManager {
        /**
         * The item being added, whose id goes into the upsert body.
         */
        private PlayableModel mMedia;

        AddToPlaylistManager(PlayableModel media) {
            mMedia = media;
        }

        @Override
        public void loadDialogActions(BaseActivity activity, LoadFinishedListener listener) {
            // The same authenticated service is reused by each row for its add call.
            PlaylistService service = ServiceGenerator.createServiceWithAuth(PlaylistService.class, activity);
            service.getUserPlaylist(AuthenticationUtils.getLoggeInUserId(activity), null, null).enqueue(new BaseCallback<DataListModel>() {
                @Override
                public void onSuccess(Call<DataListModel> call, Response<DataListModel> response) {
                    List<DialogAction> actions = new ArrayList<>();
                    // Each item of the list is cast to Playlist and becomes one row, in the order
                    // returned. An empty list leaves the dialog with no rows.
                    for (Object item : response.body().getDataList()) {
                        Playlist playlist = (Playlist) item;
                        actions.add(new DialogAction() {
                            @Override
                            public String getActionTitle(Context context) {
                                return playlist.getName();
                            }

                            @Override
                            public void onClick(BaseActivity activity) {
                                add(activity, service, playlist);
                            }
                        });
                    }
                    // Called only from the success callback, so the rows appear only after the
                    // request answers.
                    listener.onLoadFinished(actions);
                }
            });
        }

        private void add(BaseActivity activity, PlaylistService service, Playlist playlist) {
            UpsertPlaylist body = new UpsertPlaylist();
            // UpsertContent is an inner class, so it is created through the body. The body carries
            // a single entry holding the playable's id.
            UpsertPlaylist.UpsertContent content = body.new UpsertContent();
            content.setContentId(mMedia.getId());
            body.setUpsertContent(Collections.singletonList(content));
            service.upsertPlaylist(playlist.getId(), body).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // The playlist's name is formatted into either the success text or the failure
                    // text. A response that is not successful counts as a failure.
                    Toast.makeText(activity, activity.getString(response.isSuccessful() ? R.string.dialog_success_add_to_playlist
                            : R.string.dialog_failed_add_to_playlist, playlist.getName()), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A network-level failure shows a generic message, without the playlist's
                    // name.
                    Toast.makeText(activity, R.string.network_failure, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public String getCoverImageUrl() {
            return mMedia.getCoverImageMedium();
        }

        @Override
        public String getFirstLine(Context context) {
            // This needs at least one line. String.valueOf turns the CharSequence into a String.
            return String.valueOf(mMedia.getLines().get(0));
        }

        @Override
        public String getSecondLIne(Context context) {
            // Instead of the item's second line, the subtitle names the action being taken.
            return context.getString(R.string.dialog_add_to_playlist);
        }
    }

    /**
     * Actions of an artist, album or playlist: post it to the timeline.
     */
    private static class ContentActionManager extends DialogActionManager {
        private ModelWithAction mContent;

        ContentActionManager(ModelWithAction content) {
            mContent = content;
        }

        @Override
        public void loadDialogActions(BaseActivity activity, LoadFinishedListener listener) {
            List<DialogAction> actions = new ArrayList<>();
            actions.add(new DialogAction() {
                @Override
                public String getActionTitle(Context context) {
                    return context.getString(R.string.dialog_post_to_timeline);
                }

                @Override
                public void onClick(BaseActivity activity) {
                    // Guests are sent to the login screen instead of the share screen.
                    if (AuthenticationUtils.isGuest(activity)) {
                        AuthenticationUtils.goLogin(activity);
                    } else {
                        activity.startFragment(ShareFragment.newInstance(mContent));
                    }
                }
            });
            // One's own playlist can be given to a radio one holds a role on.
            if (mContent instanceof Playlist && ((Playlist) mContent).getAccountId().equals(AuthenticationUtils.getLoggeInUserId(activity))
                    && !AuthenticationUtils.getRolesData(activity).getDataList().isEmpty()) {
                // The condition needs a non-null account id on the playlist, because equals is
                // called on it, and at least one entry in the roles data.
                actions.add(new DialogAction() {
                    @Override
                    public String getActionTitle(Context context) {
                        return context.getString(R.string.dialog_add_to_radio);
                    }

                    @Override
                    public void onClick(BaseActivity activity) {
                        // Opens a single list titled like the row, whose adapter is given the
                        // playlist's id.
                        activity.startFragment(SingleListFragment.newInstance(activity.getString(R.string.dialog_add_to_radio),
                                new AddToRadioAdapter(activity, mContent.getId()), new LinearLayoutManager(activity)));
                    }
                });
            }
            // The answer is given synchronously, before loadDialogActions returns.
            listener.onLoadFinished(actions);
        }

        @Override
        public String getCoverImageUrl() {
            return mContent.getCoverImageMedium();
        }

        @Override
        public String getFirstLine(Context context) {
            return String.valueOf(mContent.getLines().get(0));
        }

        @Override
        public String getSecondLIne(Context context) {
            List<CharSequence> lines = mContent.getLines();
            // For example, lines [title] give an empty subtitle, and [title, artist] give the
            // artist.
            return lines.size() > 1 ? String.valueOf(lines.get(1)) : "";
        }
    }
}
