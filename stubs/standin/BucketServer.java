package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the image bed's S3-compatible bucket (the R2 bucket that ObjectStorageClient reaches
 * with path-style requests signed by AwsSigV4Interceptor), serving from this machine. It keeps what
 * it is sent in memory: PUT /bucket/key stores an object, GET /bucket/key returns it, and GET
 * /bucket?list-type=2 lists the keys in order as ListObjectsV2 XML, max-keys a page, the next page
 * from continuation-token. A request signed with another access key is refused (403). Point the
 * image bed at it by entering {@link #baseUrl()} as its endpoint.
 */
public final class BucketServer {

    private final HttpServer server;
    private final String accessKey;
    private final Map<String, TreeMap<String, byte[]>> buckets = new HashMap<>();
    private final Map<String, Instant> modified = new HashMap<>(); // bucket/key -> time of its PUT

    public BucketServer(String accessKey) throws IOException {
        this.accessKey = accessKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized TreeMap<String, byte[]> objects(String bucket) {
        return new TreeMap<>(buckets.getOrDefault(bucket, new TreeMap<>()));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Only the access key in the Credential part is checked and the signature is never
        // verified, where S3 answers SignatureDoesNotMatch for a bad one.
        if (auth == null || !auth.contains("Credential=" + accessKey + "/")) {
            send(ex, 403, "<Error><Code>InvalidAccessKeyId</Code><Message>unknown access key</Message></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).substring(1);
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        // A bucket comes into being on first use, so a request to an unknown bucket never gets
        // S3's NoSuchBucket error.
        TreeMap<String, byte[]> objects = buckets.computeIfAbsent(bucket, b -> new TreeMap<>());
        if (ex.getRequestMethod().equals("PUT")) {
            objects.put(key, ex.getRequestBody().readAllBytes());
            modified.put(path, Instant.now());
            send(ex, 200, new byte[0]);
        } else if (!key.isEmpty()) {
            byte[] object = objects.get(key);
            send(ex, object == null ? 404 : 200, object == null ? "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8) : object);
        } else {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            // Only max-keys and continuation-token are read; prefix and delimiter are ignored, so
            // the whole bucket is listed, unlike S3, which filters by them.
            int max = Integer.parseInt(query.getOrDefault("max-keys", "1000"));
            String after = query.get("continuation-token");
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>").append(bucket).append("</Name>");
            int listed = 0;
            String last = null;
            for (Map.Entry<String, byte[]> object : (after == null ? objects : objects.tailMap(after, false)).entrySet()) {
                if (listed == max) {
                    xml.append("<IsTruncated>true</IsTruncated><NextContinuationToken>").append(last).append("</NextContinuationToken>");
                    break;
                }
                xml.append("<Contents><Key>").append(object.getKey()).append("</Key><LastModified>").append(modified.get(bucket + "/" + object.getKey()))
                        .append("</LastModified><Size>").append(object.getValue().length).append("</Size></Contents>");
                last = object.getKey();
                listed++;
            }
            send(ex, 200, xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
