package com.linkedin.android.spyglass.suggestions;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

/**
 * Stand-in for the unserved Spyglass library: the suggestions found for a query token.
 */
public class SuggestionsResult {

    private final List<?> suggestions;

    public SuggestionsResult(QueryToken queryToken, List<?> suggestions) {
        this.suggestions = suggestions;
    }

    public List<?> getSuggestions() {
        return suggestions;
    }
}
