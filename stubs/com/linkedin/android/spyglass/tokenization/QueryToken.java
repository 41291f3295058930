package com.linkedin.android.spyglass.tokenization;

/**
 * Stand-in for the unserved Spyglass library: a query typed before the cursor, such as "@ana".
 */
public class QueryToken {

    private final String tokenString;

    private final char explicitChar;

    /**
     * explicitChar is the char the token starts with ('@'), or 0 for a query made by length alone.
     */
    public QueryToken(String tokenString, char explicitChar) {
        this.tokenString = tokenString;
        this.explicitChar = explicitChar;
    }

    /**
     * The token without its explicit char.
     */
    public String getKeywords() {
        return explicitChar != 0 ? tokenString.substring(1) : tokenString;
    }
}
