/*
 * Keeps, for each conversation id, a list of chat messages to retry, stored in the default Realm.
 * add looks up or creates the table for the key and appends the converted message, all within one
 * transaction. toValuesList converts the stored list back into ChatMessage objects. remove deletes
 * one stored message by randomId.
 */
package com.ralvevex.app13478.db.repository.chat;

import com.ralvevex.app13478.db.RealmUtils;
import com.ralvevex.app13478.db.model.chat.RChatMessage;
import com.ralvevex.app13478.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app13478.db.repository.OneToManyRepository;
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(String key, ChatMessage value) {
        Timber.d("add, key " + key + ", value " + value);
        // The lookup and the write share one transaction, so checking for an existing table and
        // appending to it happen together.
        mRealm.beginTransaction();
        Timber.d("add, beginTransaction called");
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);
        Timber.d("add, existingTable " + existingTable);
        if (existingTable == null) {
            RChatRetryMessageTable rChatRetryMessageTable = new RChatRetryMessageTable();
            rChatRetryMessageTable.setConversationId(key);
            // Conversion receives the realm and runs inside the open transaction.
            RChatMessage rRetryMessage = new RChatMessage().toRealmObject(mRealm, value);
            rChatRetryMessageTable.getRetryMessages().add(rRetryMessage);
            Timber.d("add, execute, retryMessages isManaged " + rChatRetryMessageTable.getRetryMessages().isManaged());
            Timber.d("add, execute, rRetryMessage isManaged " + rRetryMessage.isManaged());
            Timber.d("add, execute, add newTable " + rChatRetryMessageTable);

            // Persists the new table together with the message already placed in its list.
            mRealm.copyToRealmOrUpdate(rChatRetryMessageTable);
        } else {
            Timber.d("existing table " + existingTable);
            // The existing table is managed, so appending here writes directly within the current
            // transaction.
            existingTable.getRetryMessages().add(new RChatMessage().toRealmObject(mRealm, value));
        }
        mRealm.commitTransaction();
    }

    @Override
    public List<ChatMessage> toValuesList(String key) {
        // An unknown key or a missing list yields an empty list, never null.
        RChatRetryMessageTable rChatRetryMessageTable = findRChatRetryMessageTable(key);
        List<ChatMessage> chatMessages = new ArrayList<>();
        if (rChatRetryMessageTable != null && rChatRetryMessageTable.getRetryMessages() != null) {
            for (RChatMessage rRetryMessage : rChatRetryMessageTable.getRetryMessages()) {
                chatMessages.add(rRetryMessage.fromRealm(rRetryMessage));
            }
        }

        return chatMessages;
    }

    @Override
    public void remove(ChatMessage value) {
        // Deletes only the first RChatMessage with this randomId anywhere in the realm, whichever
        // conversation table links to it.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", value.getRandomId());
    }

    @Override
    public void update(ChatMessage value) {}

    @Override
    public void close() {
        mRealm.close();
    }

    private RChatRetryMessageTable findRChatRetryMessageTable(String key) {
        // Returns the first table whose conversationId equals key, or null when none exists.
        return mRealm.where(RChatRetryMessageTable.class).equalTo("conversationId", key).findFirst();
    }
}
