package com.linkedin.android.spyglass.tokenization.interfaces;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

/**
 * Stand-in for the unserved Spyglass library: gets each query typed in a mentions edit text and
 * returns the buckets its suggestions will come in.
 */
public interface QueryTokenReceiver {
    List<String> onQueryReceived(QueryToken queryToken);
}
