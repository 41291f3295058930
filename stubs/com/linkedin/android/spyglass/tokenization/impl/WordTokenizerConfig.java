package com.linkedin.android.spyglass.tokenization.impl;

/**
 * Stand-in for the unserved Spyglass library: the settings of a {@link WordTokenizer}.
 */
public class WordTokenizerConfig {

    /**
     * A word starting with one of these is a query.
     */
    final String explicitChars = "@";

    final String wordBreakChars = " \n";

    /**
     * A word without an explicit char is a query from this many chars on.
     */
    final int threshold;

    private WordTokenizerConfig(int threshold) {
        this.threshold = threshold;
    }

    public static class Builder {

        private int threshold = 4;

        public Builder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public WordTokenizerConfig build() {
            return new WordTokenizerConfig(threshold);
        }
    }
}
