/*
 * Shows chat messages one line each, name then content, and removes each one five seconds after it
 * is bound. Removal goes by message id, so earlier removals that shift positions don't matter.
 * While a removal runs, single inserts are held in a pending list and put back at the front after
 * a matching id is removed.
 */
package com.beldetia.radio.mobile.app.mari.Player.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.Player.Model.ChatModel;
import com.beldetia.radio.mobile.app.mari.Player.holder.ChatHolder;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.helper.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class AnnAdapter extends ListAdapter<ChatModel, ChatHolder> {
    Context context;
    private BaseActivity mActivity;
    private boolean isDeleting = false;
    private List<ChatModel> chatPendingModels = new ArrayList<>();
    public AnnAdapter(Context context) {
        this.context = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) context;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(parent, R.layout.chat_info);
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        ChatModel model = get(position);
        holder.txtInfo.setText(model.getFullname() + " " + model.getContent());
        if(CustomProject.isChatPlayer2){
            holder.txtInfo.setTextColor(ThemeHelper.getColorAttr(context, R.attr.colorText1));
        }

        // The id is captured now because this position may hold another message when the delayed
        // task runs.
        String mId = get(position).getMessageId();
        AnnAdapter self = this;

        // Every bind, rebinds included, schedules its own removal; a later one for an id already
        // gone finds nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                self.removeById(mId);
            }
        }, 5000);
    }

    public void removeById(String messageId) {
        isDeleting = true;
        // Stops at the first match, so only one entry goes even if ids repeat.
        for (int i = 0; i < getAll().size(); i++) {
            if (messageId.equals(getAll().get(i).getMessageId())) {
                remove(i);

                if(chatPendingModels.size() > 0){
                    List<ChatModel> pending = new ArrayList<>(chatPendingModels);
                    chatPendingModels.clear();
                    add(pending, 0);
                }

                isDeleting = false;
                return;
            }
        }

        // With no match, pending inserts stay held until the next successful removal.
        isDeleting = false;
    }

    @Override
    public void add(ChatModel model, int position) {
        // Deferred so the list doesn't shift under removeById's index loop.
        if(isDeleting){
            chatPendingModels.add(position, model);
            return;
        }

        super.add(model, position);
    }
}
