/*
 * Unlike Spyglass, which inserts each mention as a MentionSpan that holds its Mentionable so the
 * mention can be selected and deleted whole, this stub only colours the inserted text and keeps no
 * record of the mention.
 */
package com.linkedin.android.spyglass.ui;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

/**
 * Stand-in for the unserved Spyglass library: an EditText that, after each change, gives the query
 * before the cursor (such as "@an") to its QueryTokenReceiver, or hides the suggestions when there
 * is none; insertMention replaces the query with the mention's text, coloured.
 */
public class MentionsEditText extends EditText {

    private static final int MENTION_COLOR = 0xFF00A0DC;

    private WordTokenizer tokenizer;

    private QueryTokenReceiver queryTokenReceiver;

    private SuggestionsVisibilityManager suggestionsVisibilityManager;

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                findQuery();
            }
        });
    }

    public void setTokenizer(WordTokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager suggestionsVisibilityManager) {
        this.suggestionsVisibilityManager = suggestionsVisibilityManager;
    }

    private int cursor() {
        int cursor = getSelectionStart();
        return cursor < 0 ? getText().length() : cursor;
    }

    private void findQuery() {
        if (tokenizer == null) return;
        Editable text = getText();
        int cursor = cursor();
        int start = tokenizer.findTokenStart(text, cursor);
        if (tokenizer.isValidMention(text, start, cursor)) {
            if (queryTokenReceiver != null) {
                char first = text.charAt(start);
                queryTokenReceiver.onQueryReceived(new QueryToken(text.subSequence(start, cursor).toString(),
                        tokenizer.isExplicitChar(first) ? first : 0));
            }
        } else if (suggestionsVisibilityManager != null) {
            suggestionsVisibilityManager.displaySuggestions(false);
        }
    }

    /**
     * Replaces the word before the cursor with the mention's text and a space, and puts the cursor
     * after them.
     */
    public void insertMention(Mentionable mention) {
        if (tokenizer == null) return;
        Editable text = getText();
        int cursor = cursor();
        int start = tokenizer.findTokenStart(text, cursor);
        String name = mention.getSuggestiblePrimaryText();
        SpannableStringBuilder inserted = new SpannableStringBuilder(name).append(' ');
        inserted.setSpan(new ForegroundColorSpan(MENTION_COLOR), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.replace(start, cursor, inserted);
        setSelection(start + inserted.length());
    }
}
