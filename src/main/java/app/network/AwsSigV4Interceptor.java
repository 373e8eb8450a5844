/*
 * Signs each outgoing OkHttp request with AWS Signature Version 4 for an S3-style service, using
 * region "auto". It builds a canonical request from the method, path, sorted query and three
 * signed headers, then hashes it. It derives a signing key through the date, region, service and
 * aws4_request steps and adds the date, payload-hash and Authorization headers before passing the
 * request on. The body is not hashed: the literal UNSIGNED-PAYLOAD is both sent and signed.
 */
package app.network;

import com.quasavik.mylibrary.bean.ContactInfo;

import app.store.StringUtils;

import kotlin.jvm.internal.Intrinsics;


import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

public final class AwsSigV4Interceptor implements Interceptor {

    /**
     * Its email field is used as the secret for the key derivation, and its phone field as the
     * access key in the Credential part of the header.
     */
    public final ContactInfo credentials;

    public AwsSigV4Interceptor(ContactInfo credentials) {
        this.credentials = credentials;
    }

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        // 时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        // SigV4 timestamps are in UTC. Both strings are formatted from the same Date, so the
        // timestamp and the scope date always agree, even at midnight.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sdfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date now = new Date();
        String amzDate = sdf.format(now);
        String shortDate = sdfDate.format(now);

        // 构建参数 Map
        Map<String, String> queryParams = new LinkedHashMap<>();
        // Pair i is read from indexes 2i and 2i+1: ?a=1&b=2 gives [a, 1, b, 2], and i=1 reads b
        // and 2. A repeated name keeps only its last value, because put overwrites.
        for (int i = 0; i < url.querySize(); i++) {
            List params = queryNamesAndValues(url);
            if (params == null) {
                throw new IndexOutOfBoundsException();
            }
            int idx = i * 2;
            Object paramName = params.get(idx);
            Intrinsics.checkNotNull(paramName);
            queryParams.put((String) paramName, (String) params.get(idx + 1));
        }

        // host
        String host = url.host();
        // The port is signed only when it is not the scheme's default. Plain HTTP on port 8080
        // signs host:port, while HTTPS on 443 signs the bare host.
        if (!(url.isHttps() && url.port() == 443 || !url.isHttps() && url.port() == 80)) {
            host += ":" + url.port();
        }

        // Canonical URI
        String canonicalUri = url.encodedPath();
        char[] hexDigits = CryptoUtils.HEX_DIGITS;
        // Names are lowercase and sorted, and each line ends in a newline. They must match the
        // SignedHeaders list used in both the canonical request and the Authorization header.
        String canonicalHeaders = "host:" + host + "\nx-amz-content-sha256:UNSIGNED-PAYLOAD\nx-amz-date:" + amzDate + "\n";
        String canonicalQueryString;
        if (queryParams.isEmpty()) {
            canonicalQueryString = "";
        } else {
            // The TreeMap sorts the pairs by name, and a null value is encoded as empty, so
            // ?b=2&flag gives "b=2&flag=".
            TreeMap<String, String> sortedParams = new TreeMap<>(queryParams);
            List<String> pairs = new ArrayList<>();
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                pairs.add(CryptoUtils.urlEncode(entry.getKey()) + "=" + CryptoUtils.urlEncode(entry.getValue() == null ? "" : entry.getValue()));
            }
            canonicalQueryString = String.join("&", pairs);
        }
        String payloadHash = "UNSIGNED-PAYLOAD";
        String region = "auto";
        String service = "s3";
        // An empty path is signed as "/". canonicalHeaders already ends in a newline, so adding
        // another produces the blank line the format requires before the signed-header list.
        String canonicalRequest = request.method() + "\n" + (canonicalUri.isEmpty() ? "/" : canonicalUri) + "\n"
                + canonicalQueryString + "\n" + canonicalHeaders
                + "\nhost;x-amz-content-sha256;x-amz-date\nUNSIGNED-PAYLOAD";

        // The same scope string appears in both the string to sign and the Credential field, so
        // the two always match.
        String credentialScope = StringUtils.appendSuffix(shortDate, "/" + region + "/" + service + "/aws4_request");
        String canonicalRequestHash;
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(canonicalRequest.getBytes(StandardCharsets.UTF_8));
            canonicalRequestHash = CryptoUtils.toHex(digest);
        } catch (Exception e) {
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
        String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + credentialScope + "\n" + canonicalRequestHash;
        // Each HMAC is keyed by the previous result, passed as the second argument, starting from
        // "AWS4" plus the secret. The order date, region, service, aws4_request must stay as it
        // is.
        byte[] kDate = CryptoUtils.hmacSha256(shortDate, ("AWS4" + credentials.email).getBytes(StandardCharsets.UTF_8));
        byte[] kRegion = CryptoUtils.hmacSha256(region, kDate);
        byte[] kService = CryptoUtils.hmacSha256(service, kRegion);
        byte[] kSigning = CryptoUtils.hmacSha256("aws4_request", kService);
        String finalSignature = CryptoUtils.toHex(CryptoUtils.hmacSha256(stringToSign, kSigning));

        // 组装 Authorization 头
        String authorizationHeader = "AWS4-HMAC-SHA256 Credential=" + credentials.phone +
                "/" + credentialScope +
                ", SignedHeaders=host;x-amz-content-sha256;x-amz-date, Signature=" + finalSignature;
        Request.Builder newRequestBuilder = request.newBuilder();
        // header() replaces any value of the same name, so caller-set date, hash or Authorization
        // headers are overwritten.
        newRequestBuilder.header("x-amz-date", amzDate);
        newRequestBuilder.header("x-amz-content-sha256", payloadHash);
        newRequestBuilder.header("Authorization", authorizationHeader);
        Request newRequest = newRequestBuilder.build();
        return chain.proceed(newRequest);
    }

    /** The query's names and values interleaved, pair i at 2i and 2i+1 (OkHttp keeps them so inside HttpUrl). */
    static List<String> queryNamesAndValues(HttpUrl url) {
        // A parameter given without "=", such as ?flag, yields a null value here.
        List<String> namesAndValues = new ArrayList<>();
        for (int i = 0; i < url.querySize(); i++) {
            namesAndValues.add(url.queryParameterName(i));
            namesAndValues.add(url.queryParameterValue(i));
        }
        return namesAndValues;
    }
}
