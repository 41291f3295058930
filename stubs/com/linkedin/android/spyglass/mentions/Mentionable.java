package com.linkedin.android.spyglass.mentions;

/**
 * Stand-in for the unserved Spyglass library: something that can be mentioned; its text is what
 * {@link com.linkedin.android.spyglass.ui.MentionsEditText#insertMention} puts into the text.
 */
public interface Mentionable {
    String getSuggestiblePrimaryText();
}
