/*
 * Plain mutable holder for a name, an access key and a secret key.
 */
package app.network;

public final class Credentials {
    public String name;
    public String accessKey;
    public String secretKey;
}
