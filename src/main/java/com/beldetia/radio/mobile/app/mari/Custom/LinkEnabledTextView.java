package com.beldetia.radio.mobile.app.mari.Custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * A TextView whose given words (user names in a notification) become links; a tap on one is
 * reported to the TextLinkClickListener with the word.
 */
public class LinkEnabledTextView extends TextView {
    private TextLinkClickListener listener;

    public LinkEnabledTextView(Context context) {
        super(context);
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextLinkClickListener(TextLinkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows text with every occurrence of each word made a link (null words are skipped).
     */
    public void gatherLinksForText(String text, List<String> words) {
        SpannableString spannable = new SpannableString(text);
        if (words != null) {
            for (String word : words) {
                if (word == null || word.isEmpty()) continue;
                int start = text.indexOf(word);
                while (start >= 0) {
                    spannable.setSpan(new WordSpan(word), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = text.indexOf(word, start + word.length());
                }
            }
        }
        setText(spannable);
    }

    private class WordSpan extends ClickableSpan {
        private final String word;

        WordSpan(String word) {
            this.word = word;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onTextLinkClick(widget, word);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // link colour (setLinkTextColor), no underline
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    public interface TextLinkClickListener {
        void onTextLinkClick(View textView, String clickedString);
    }
}
