package com.linkedin.android.spyglass.suggestions.interfaces;

/**
 * Stand-in for the unserved Spyglass library: shows or hides the suggestions list; the mentions
 * edit text hides it when the text before the cursor is no query.
 */
public interface SuggestionsVisibilityManager {
    void displaySuggestions(boolean display);

    boolean isDisplayingSuggestions();
}
