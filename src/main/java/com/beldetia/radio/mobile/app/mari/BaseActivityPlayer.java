/*
 * Abstract activity base that joins BaseActivity with the Spyglass mention-suggestion interfaces:
 * receiving query tokens, taking suggestion results and controlling suggestion visibility.
 */
package com.beldetia.radio.mobile.app.mari;

import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

public abstract class BaseActivityPlayer extends BaseActivity implements QueryTokenReceiver, SuggestionsResultListener, SuggestionsVisibilityManager {
}
