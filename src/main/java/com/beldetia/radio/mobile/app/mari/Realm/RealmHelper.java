package com.beldetia.radio.mobile.app.mari.Realm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Saves the player's last queue and position in Realm and gives them back on the next start. There
 * is one saved state; each save replaces it.
 */
public class RealmHelper {

    public static RealmHelper init() {
        return new RealmHelper();
    }

    /**
     * musicJson is the queue's models as a JSON array, idListJson the ids in added order, queueJson
     * the ids in play order; current indexes the queue.
     */
    public void saveLastPlay(String musicJson, String idListJson, String queueJson, int current, long position) {
        LastPlay lastPlay = new LastPlay();
        lastPlay.musicJson = musicJson;
        lastPlay.idListJson = idListJson;
        lastPlay.queueJson = queueJson;
        lastPlay.current = current;
        lastPlay.position = position;

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.insertOrUpdate(lastPlay));
        realm.close();
    }

    /**
     * Calls the listener only when a state was saved and it still reads. Each model is rebuilt as
     * the class its contentTypeInt names (4 radio, 6 upload, 8 radio content, else music).
     */
    public void getSavedState(SavedStateListener listener) {
        Realm realm = Realm.getDefaultInstance();
        LastPlay lastPlay = realm.where(LastPlay.class).findFirst();
        if (lastPlay == null) {
            realm.close();
            return;
        }
        // Read out before the instance closes, since a stored row is read through it.
        String musicJson = lastPlay.musicJson, idListJson = lastPlay.idListJson, queueJson = lastPlay.queueJson;
        int current = lastPlay.current;
        long position = lastPlay.position;
        realm.close();

        Gson gson = new Gson();
        HashMap<String, PlayableModel> playlist = new HashMap<>();
        List<String> idList;
        List<String> queue;
        try {
            for (JsonElement element : new JsonParser().parse(musicJson).getAsJsonArray()) {
                if (!element.isJsonObject()) continue;
                JsonObject object = element.getAsJsonObject();
                int type = object.has("contentTypeInt") ? object.get("contentTypeInt").getAsInt() : 0;
                Class<? extends PlayableModel> modelClass = type == 4 ? Radio.class
                        : type == 6 ? Upload.class : type == 8 ? RadioContent.class : Music.class;
                PlayableModel model = gson.fromJson(object, modelClass);
                playlist.put(model.getId(), model);
            }
            idList = gson.fromJson(idListJson, new TypeToken<ArrayList<String>>() {}.getType());
            queue = gson.fromJson(queueJson, new TypeToken<ArrayList<String>>() {}.getType());
        } catch (JsonParseException | IllegalStateException e) {
            return;
        }
        if (idList == null || queue == null) return;

        listener.onReceived(playlist, idList, queue, current, position);
    }

    public interface SavedStateListener {
        void onReceived(HashMap<String, PlayableModel> playlist, List<String> idList, List<String> queue, int playing, long position);
    }

    /**
     * The single saved row.
     */
    public static class LastPlay extends RealmObject {
        @PrimaryKey
        String id = "lastPlay";
        String musicJson;
        String idListJson;
        String queueJson;
        int current;
        long position;
    }
}
