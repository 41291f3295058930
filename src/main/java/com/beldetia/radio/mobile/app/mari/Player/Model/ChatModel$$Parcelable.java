/*
 * Wraps a ChatModel for Android parcels: writeToParcel and CREATOR each start a fresh
 * IdentityCollection, then write and read walk the message, its mention entity, its labels, the
 * BaseModel fields and its Feed in one fixed order. Each object gets an int key on first write; a
 * later reference to it writes only that key, and read hands back the instance already rebuilt for
 * that key. Any change to a field's place in write needs the same change in read.
 */
package com.beldetia.radio.mobile.app.mari.Player.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for ChatModel, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class ChatModel$$Parcelable implements Parcelable, ParcelWrapper<ChatModel> {

    /**
     * The wrapped message; null until set by the constructor or by createFromParcel.
     */
    private ChatModel chatModel$$0;

    public static final Parcelable.Creator<ChatModel$$Parcelable> CREATOR = new Parcelable.Creator<ChatModel$$Parcelable>() {

        @Override
        public ChatModel$$Parcelable createFromParcel(Parcel parcel) {
            // Keys are only shared within one parcel, so each top-level read starts from an empty
            // collection.
            return new ChatModel$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ChatModel$$Parcelable[] newArray(int size) {
            return new ChatModel$$Parcelable[size];
        }
    };

    public ChatModel$$Parcelable(ChatModel chatModel) {
        chatModel$$0 = chatModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Starts an empty identity map, so key numbering here matches the one read makes from the
        // same parcel.
        write(chatModel$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(ChatModel chatModel, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an object not yet written in this parcel.
        int identity = identityMap.getKey(chatModel);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put returns the new key, written before the fields so read can tell a first copy
            // from a back-reference.
            parcel.writeInt(identityMap.put(chatModel));
            parcel.writeString(chatModel.fullname);
            parcel.writeString(chatModel.username);
            parcel.writeString(chatModel.content);
            parcel.writeString(chatModel.img);
            parcel.writeString(chatModel.type);
            parcel.writeString(chatModel.date);
            parcel.writeString(chatModel.userId);
            parcel.writeString(chatModel.radioId);
            parcel.writeString(chatModel.messageId);
            // Field order from here to the end must stay the same as in read, since a Parcel has
            // no field names.
            parcel.writeLong(chatModel.time);
            writeEntity(chatModel.entity, parcel, flags, identityMap);
            parcel.writeString(chatModel.key);
            // A null list is written as size -1 and an empty one as 0, so read can bring back null
            // and an empty list apart.
            if (chatModel.labels == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(chatModel.labels.size());
                for (ChatModel.Label labelsItem : chatModel.labels) {
                    writeLabel(labelsItem, parcel, flags, identityMap);
                }
            }
            parcel.writeInt(chatModel.mStatus);
            // BaseModel's fields are package-private in another package, so they are read through
            // BaseModel$$PackageHelper.
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(chatModel));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(chatModel));
            // Booleans go as 1 or 0 ints; read turns them back with == 1.
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(chatModel) ? 1 : 0);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(chatModel) ? 1 : 0);
            // Shares identityMap, so a Feed met twice in the graph is written once.
            Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(chatModel), parcel, flags, identityMap);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(chatModel) ? 1 : 0);
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(chatModel));
        }
    }

    public static ChatModel read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map is a back-reference to an object read earlier in this parcel.
        if (identityMap.containsKey(identity)) {
            // A key still only reserved means the object is still being built, and Parceler
            // refuses to hand out a half-built instance.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        // The object is created and registered under its reservation before its fields are read,
        // so a nested reference back to it resolves to this same instance.
        ChatModel chatModel = new ChatModel();
        identityMap.put(reservation, chatModel);
        chatModel.fullname = parcel.readString();
        chatModel.username = parcel.readString();
        chatModel.content = parcel.readString();
        chatModel.img = parcel.readString();
        chatModel.type = parcel.readString();
        chatModel.date = parcel.readString();
        chatModel.userId = parcel.readString();
        chatModel.radioId = parcel.readString();
        chatModel.messageId = parcel.readString();
        chatModel.time = parcel.readLong();
        chatModel.entity = readEntity(parcel, identityMap);
        chatModel.key = parcel.readString();
        // Example: "-1" gives labels null, "0" an empty list, "2" a list filled by two readLabel
        // calls.
        int labelsSize = parcel.readInt();
        ArrayList<ChatModel.Label> labels;
        if (labelsSize < 0) {
            labels = null;
        } else {
            labels = new ArrayList<ChatModel.Label>(labelsSize);
            for (int i = 0; i < labelsSize; i++) {
                labels.add(readLabel(parcel, identityMap));
            }
        }
        chatModel.labels = labels;
        chatModel.mStatus = parcel.readInt();
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(chatModel, parcel.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(chatModel, parcel.readInt());
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(chatModel, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(chatModel, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(chatModel, Feed$$Parcelable.read(parcel, identityMap));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(chatModel, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(chatModel, parcel.readString());
        // Files the finished object under the key the writer sent, so later references to that key
        // return it.
        identityMap.put(identity, chatModel);
        return chatModel;
    }

    /**
     * The mention list m follows the same size-then-items layout as the labels, with -1 for null.
     */
    private static void writeEntity(EntityChatObject entity, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(entity);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(entity));
            if (entity.m == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(entity.m.size());
                for (EntityChatObject.MentionChatObject mItem : entity.m) {
                    writeMention(mItem, parcel, flags, identityMap);
                }
            }
        }
    }

    /**
     * Mirror of writeEntity: key, then the mention count and each mention.
     */
    private static EntityChatObject readEntity(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        EntityChatObject entity = new EntityChatObject();
        identityMap.put(reservation, entity);
        int mSize = parcel.readInt();
        ArrayList<EntityChatObject.MentionChatObject> m;
        if (mSize < 0) {
            m = null;
        } else {
            m = new ArrayList<EntityChatObject.MentionChatObject>(mSize);
            for (int i = 0; i < mSize; i++) {
                m.add(readMention(parcel, identityMap));
            }
        }
        entity.m = m;
        identityMap.put(identity, entity);
        return entity;
    }

    /**
     * Writes the key, the id, the ix list and then u.
     */
    private static void writeMention(EntityChatObject.MentionChatObject mention, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(mention);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(mention));
            parcel.writeString(mention.id);
            if (mention.ix == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(mention.ix.size());
                // Each Integer gets a presence flag: [3, null] is written as 2, 1, 3, -1.
                for (Integer ixItem : mention.ix) {
                    if (ixItem == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeInt(ixItem);
                    }
                }
            }
            parcel.writeString(mention.u);
        }
    }

    private static EntityChatObject.MentionChatObject readMention(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        // MentionChatObject is an inner class, so it needs an enclosing instance; here that is a
        // new EntityChatObject, not the entity being read.
        EntityChatObject.MentionChatObject mention = new EntityChatObject().new MentionChatObject();
        identityMap.put(reservation, mention);
        mention.id = parcel.readString();
        int ixSize = parcel.readInt();
        ArrayList<Integer> ix;
        if (ixSize < 0) {
            ix = null;
        } else {
            ix = new ArrayList<Integer>(ixSize);
            for (int i = 0; i < ixSize; i++) {
                Integer ixItem;
                // A flag below zero stands for a null element; otherwise the next int is the
                // value.
                if (parcel.readInt() < 0) {
                    ixItem = null;
                } else {
                    ixItem = parcel.readInt();
                }
                ix.add(ixItem);
            }
        }
        mention.ix = ix;
        mention.u = parcel.readString();
        identityMap.put(identity, mention);
        return mention;
    }

    /**
     * Three strings after the key: name, background, color.
     */
    private static void writeLabel(ChatModel.Label label, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(label);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(label));
            parcel.writeString(label.name);
            parcel.writeString(label.background);
            parcel.writeString(label.color);
        }
    }

    private static ChatModel.Label readLabel(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        // Label has only the three-argument constructor, so it is built with nulls and filled in
        // afterwards.
        ChatModel.Label label = new ChatModel.Label(null, null, null);
        identityMap.put(reservation, label);
        label.name = parcel.readString();
        label.background = parcel.readString();
        label.color = parcel.readString();
        identityMap.put(identity, label);
        return label;
    }

    @Override
    public ChatModel getParcel() {
        // Returns the model given to the constructor or rebuilt by CREATOR.
        return chatModel$$0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
}
