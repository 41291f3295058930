package com.linkedin.android.spyglass.tokenization.impl;

/**
 * Stand-in for the unserved Spyglass library: finds the word before the cursor and tells whether
 * it is a query (an explicit char followed by at least one char, or a word as long as the
 * threshold).
 */
public class WordTokenizer {

    private final WordTokenizerConfig config;

    public WordTokenizer(WordTokenizerConfig config) {
        this.config = config;
    }

    public int findTokenStart(CharSequence text, int cursor) {
        int start = cursor;
        while (start > 0 && config.wordBreakChars.indexOf(text.charAt(start - 1)) < 0) {
            start--;
        }
        return start;
    }

    public boolean isValidMention(CharSequence text, int start, int end) {
        if (end <= start) return false;
        return isExplicitChar(text.charAt(start)) ? end - start > 1 : end - start >= config.threshold;
    }

    public boolean isExplicitChar(char c) {
        return config.explicitChars.indexOf(c) >= 0;
    }
}
