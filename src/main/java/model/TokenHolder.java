/*
 * An immutable wrapper around one token string, set at construction.
 */
package model;

public final class TokenHolder {
    public final String token;

    public TokenHolder(String token) {
        this.token = token;
    }
}
