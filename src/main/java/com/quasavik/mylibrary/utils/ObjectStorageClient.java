/*
 * One class plays several unrelated roles chosen by kind, and target, source and payload hold
 * different objects in each role. Kind 3 builds an OkHttp client that signs requests from a
 * ContactInfo, uploads images and requests bucket listings; kind-2 instances and MultiTaskCallback
 * receive the replies and post results to kind 3's main-thread Handler. Kinds 0 and 1 are success
 * callbacks: the first records an uploaded image in the image_bed table and caches, the second
 * filters a movie list and caches it. Kind 5 evaluates an exp4j token array, and kind 7 resolves
 * addresses to loopback sockets for zmq.
 */
package com.quasavik.mylibrary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.adapter.SummaryCallback;
import app.ui.callback.TaggedCallback;
import app.cloud.MovieResultCallback;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.ContactInfo;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.expr.function.BuiltinFunction;
import app.expr.function.BuiltinFunctions;
import app.holder.MultiTaskCallback;
import app.sync.CloudRepository;
import app.network.AwsSigV4Interceptor;
import app.network.Callback2;
import app.network.CallbackRunnable;
import app.network.Credentials;
import app.network.ErrorRunnable;
import app.network.ResultCallback;
import app.store.StringUtils;
import app.family.DispatchTask;
import net.objecthunter.exp4j.tokenizer.FunctionToken;
import net.objecthunter.exp4j.tokenizer.NumberToken;
import net.objecthunter.exp4j.tokenizer.OperatorToken;
import net.objecthunter.exp4j.tokenizer.Token;
import net.objecthunter.exp4j.tokenizer.VariableToken;
import app.util.core.Utils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import zmq.io.net.StandardProtocolFamily;

/**
 * The methods cast the three shared fields to the types their kind stores, so calling one on an
 * instance of another kind can throw ClassCastException from those casts.
 */
public final class ObjectStorageClient implements Callback2, MovieResultCallback, okhttp3.Callback, ResultCallback, zmq.io.net.Address.IZAddress {
    /**
     * Selects the role: onSuccess, onError2 and toString switch on it, and each constructor fixes
     * it or takes it from the caller.
     */
    public final int kind;
    /**
     * Final, so every constructor must set it; it holds a callback, the main-thread Handler, the
     * variable set or the second resolved address, depending on kind.
     */
    public final Object target;
    /**
     * Not final: resolveAddress overwrites payload each time it runs, and kind 3 fills payload
     * with its OkHttp client after construction starts.
     */
    public Object source, payload;
    /** The kind-3 client's main-thread Handler (the same object as target). */
    public Object handler;

    /**
     * The caller picks kind and must pass fields of the types that kind's methods cast them to,
     * e.g. for kind 0 a Context source, a local-path String payload and a Callback2 target.
     */
    public ObjectStorageClient(Object target, int kind, Object source, Object payload) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.payload = payload;
    }

    /**
     * uploadImage uses this with kind 2: source is the issuing kind-3 client, payload the object
     * key, target the caller's callback.
     */
    public ObjectStorageClient(Object source, String payload, Callback2 callback, int kind) {
        this.kind = kind;
        this.source = source;
        this.payload = payload;
        this.target = callback;
    }

    /**
     * Keeps the tokens in source and the set in target; payload gets the only values
     * evaluateExpression can read, with pi and π both Math.PI, φ 1.61803398874 and e Math.E.
     */
    public ObjectStorageClient(Token[] tokens, Set<String> vars) {
        this.kind = 5;
        this.source = tokens;
        Map<String, Double> values = new HashMap<>(4);
        final Double PI = Math.PI;
        values.put("pi", PI);
        values.put("\u03c0", PI);
        values.put("\u03c6", 1.61803398874);
        values.put("e", Math.E);
        this.payload = values;
        this.target = vars;
    }

    /**
     * target and handler are the same main-looper Handler where results are posted; source keeps
     * the ContactInfo that the signer and the URL builders read.
     */
    public ObjectStorageClient(ContactInfo info) {
        this.kind = 3;
        this.target = new Handler(Looper.getMainLooper());
        this.handler = this.target;
        this.source = info;
        // Logging interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        //OkHttpClient
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        AwsSigV4Interceptor signer = new AwsSigV4Interceptor(info);
        // Added before the logging interceptor, so OkHttp runs the signer first and the logged
        // headers are the signed ones.
        builder.addInterceptor(signer);
        builder.addInterceptor(logging);
        // Connects and reads may take 30 s each, writes 60 s.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        // uploadImage and listObjects cast payload back to this OkHttpClient.
        payload = new okhttp3.OkHttpClient(builder);
    }

    /**
     * Filters movies by a query and stores the result in the cache under the given key.
     */
    public ObjectStorageClient(String query, String cacheKey, SummaryCallback callback) {
        this.kind = 1;
        this.payload = query;
        this.source = cacheKey;
        this.target = callback;
    }

    /**
     * Splits on ';': the first part resolves into source, a non-empty second part into target.
     * "a;" splits into one element, so target stays null. Since resolveAddress stores its argument
     * in payload, payload ends as the last name resolved.
     */
    public ObjectStorageClient(String attr_) {
        this.kind = 7;
        String[] attr = attr_.split(";");
        this.source = resolveAddress(attr[0], zmq.ZMQ.PREFER_IPV6);
        if (attr.length == 2 && !"".equals(attr[1])) {
            this.target = resolveAddress(attr[1], zmq.ZMQ.PREFER_IPV6);
        } else {
            this.target = null;
        }
    }

    /**
     * "*" gets port 0, which lets the system choose one when binding; another name gets a port
     * from its hash, e.g. "a" hashes to 97, giving 10000 + 97 % 55536 = 10097. Returns the first
     * loopback address of the requested family across all interfaces; none found, or enumeration
     * failing, throws IllegalArgumentException.
     */
    private static InetSocketAddress findLoopbackAddress(String addr, boolean ipv6) {
        int port;
        if ("*".equals(addr)) {
            port = 0;
        } else {
            int port0 = addr.hashCode();
            port0 = 10000 + (port0 < 0 ? -port0 : port0) % (65536 - 10000);
            port = port0;
        }
        Class<? extends InetAddress> addressClass = ipv6 ? Inet6Address.class : Inet4Address.class;

// try to use the local loopback interface
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();

            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();

                Enumeration<InetAddress> iaddrs = iface.getInetAddresses();
                while (iaddrs.hasMoreElements()) {
                    InetAddress iaddr = iaddrs.nextElement();
                    if (iaddr.isLoopbackAddress() && addressClass.isInstance(iaddr)) {
                        return new InetSocketAddress(iaddr, port);
                    }
                }
            }
        } catch (SocketException e) {
            throw new IllegalArgumentException(e);
        }

        throw new IllegalArgumentException(
                StringUtils.appendAndBuild(new StringBuilder("no address found "), ipv6 ? "IPV6" : "IPV4", "local"));
    }

    /**
     * Uses only the first opening and the first closing tag; if either is missing or the close
     * comes first, it returns "". "<Code>X</Code>" with tagName "Code" yields "X".
     */
    public static String extractTag(String xmlContent, String tagName) {
        String start = CommonHelper.concatThree("<", tagName, ">");
        String end = CommonHelper.concatThree("</", tagName, ">");
        int startIndex = xmlContent.indexOf(start);
        int endIndex = xmlContent.indexOf(end);
        if (startIndex >= 0 && endIndex > startIndex) return xmlContent.substring(startIndex + start.length(), endIndex);
        return "";
    }

    /**
     * Reads the current event and calls next() at the loop end. currentTag is cleared at every end
     * tag, so whitespace text between elements matches no case. Each item is collected between a
     * Contents start tag and its end tag.
     */
    public static androidx.media3.exoplayer.b_2 parseListing(ObjectStorageClient objectStorageClient, String xml) throws IOException, XmlPullParserException {
        androidx.media3.exoplayer.b_2 result = new androidx.media3.exoplayer.b_2();

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();

        parser.setInput(new StringReader(xml));

        int event;
        Credentials currentItem = null;
        boolean inContents = false;
        String currentTag = "";

        while ((event = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    currentTag = parser.getName();
                    if ("Contents".equals(currentTag)) {
                        inContents = true;
                        currentItem = new Credentials();
                    }
                    break;
                case XmlPullParser.TEXT:
                    final String text = parser.getText();
                    // Empty text, or text outside an item, is checked only for IsTruncated and
                    // NextContinuationToken; text inside an item fills it from Key, LastModified
                    // and Size.
                    if (!inContents || currentItem == null || TextUtils.isEmpty(text)) {
                        if ("IsTruncated".equals(currentTag)) {
                            result.b = "true".equalsIgnoreCase(text.trim());
                        } else if ("NextContinuationToken".equals(currentTag)) {
                            result.d = text;
                        }
                    } else switch (currentTag) {
                        case "Key":
                            currentItem.name = text;
                            break;
                        case "LastModified":
                            currentItem.secretKey = text;
                            break;
                        case "Size":
                            // A Size that is not a whole number throws NumberFormatException and
                            // ends the whole parse.
                            Long.parseLong(text.trim());
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The finished item gets its public URL from the ContactInfo remark and its
                    // key, then joins the result; clearing currentItem and inContents keeps later
                    // text out of it.
                    if ("Contents".equals(parser.getName()) && currentItem != null) {
                        // public URL of the object
                        currentItem.accessKey = joinUrl(((ContactInfo) objectStorageClient.source).remark, currentItem.name);
                        ((List<Credentials>) result.c).add(currentItem);
                        currentItem = null;
                        inContents = false;
                    }

                    currentTag = "";
                    break;
            }
            parser.next();
        }

        return result;
    }

    // joins base and key with a single slash
    public static String joinUrl(String base, String key) {
        String cleanBase = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return StringUtils.concat(cleanBase, "/", key);
    }

    /**
     * Reading the body as a string consumes it. A body with Code or Message gives "[Code]
     * Message", with a missing part left empty; otherwise, or if reading throws, the result is
     * "HTTP " plus the status, e.g. "HTTP 403".
     */
    public static String buildErrorMessage(okhttp3.Response response) {
        int code = response.code();
        try {
            final okhttp3.ResponseBody body = response.body();
            final String xmlError = (body != null) ? body.string() : "";
            String errorCode = extractTag(xmlError, "Code");
            String errorMessage = extractTag(xmlError, "Message");

            if (TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMessage)) {
                return "HTTP " + code;
            } else {
                return "[" + errorCode + "] " + errorMessage;
            }

        } catch (Exception e) {

        }

        return "HTTP " + code;
    }

    @Override
    public void onSuccess(Object url) {
        // Kind 0 records an uploaded image, kind 1 filters movies, and any other kind runs the
        // Runnable in source.
        switch (this.kind) {
            case 0:
                final String imageUrl = (String) url;
                Context context = (Context) this.source;
                final String localPath = (String) this.payload;
                // Stores only when both the URL and the path are non-empty; the callback below is
                // called either way.
                if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(localPath)) {
                    final AppDatabaseHelper app = new AppDatabaseHelper(context);
                    final SQLiteDatabase db = app.getWritableDatabase();
                    final ContentValues values = CommonHelper.newContentValues("url", imageUrl, "local_path", localPath);
                    // A row that conflicts with an existing one replaces it instead of failing the
                    // insert.
                    db.insertWithOnConflict("image_bed", null, values, SQLiteDatabase.CONFLICT_REPLACE);

                    app.close();
                    AppDataUtils.initImageBedCache(context);
                    // After initImageBedCache, the pair goes into both maps, URL to path and path
                    // to URL, so lookups work in either direction.
                    AppDataUtils.cacheMap.put(imageUrl, localPath);
                    AppDataUtils.cacheMap2.put(localPath, imageUrl);
                }
                final Callback2 stringCallback = (Callback2) target;
                stringCallback.onSuccess(imageUrl);
                return;
            case 1:
                List<MovieBean> list = (List<MovieBean>) url;
                ListHolder holder = new ListHolder();
                List<MovieBean> added = holder.movies;
                String query = (String) this.payload;
                ArrayList<MovieBean> filtered = new ArrayList<>();
                // A null list yields an empty holder; an empty or null query keeps every bean.
                if (list != null) {
                    if (TextUtils.isEmpty(query)) {
                        filtered.addAll(list);
                    } else {
                        // The query is lowercased once with the default locale; a bean stays if
                        // its title, original title or overview matches, and null beans are
                        // dropped.
                        String lowerQuery = query.toLowerCase(Locale.getDefault());
                        for (MovieBean bean : list) {
                            if (bean == null || !SearchUrlResolver.containsIgnoreCase(bean.getTitle(), lowerQuery)
                                    && !SearchUrlResolver.containsIgnoreCase(bean.getOriginalTitle(), lowerQuery)
                                    && !SearchUrlResolver.containsIgnoreCase(bean.getOverview(), lowerQuery)) {
                                continue;
                            }
                            filtered.add(bean);
                        }
                    }
                }
                added.addAll(filtered);
                holder.count = added.size();
                // The holder is cached under the key in source before the callback receives the
                // same holder.
                SearchUrlResolver.cache.put((String) this.source, holder);
                ((SummaryCallback) this.target).onData(holder);
                return;
            default:
                // The cast only accepts null, since Void has no instances.
                Void v = (Void) url;
                ((Runnable) (this.source)).run();
        }
    }

    /**
     * Kind 0 hands errors to its callback in target; errors for kind 1 are dropped; other kinds
     * hand them to the UploadHost in target together with the ResultCallback in payload.
     */
    @Override
    public void onError2(String e) {
        switch (this.kind) {
            case 0:
                ((Callback2) target).onError2(e);
                break;
            case 1:
                break;
            default:
                ((CloudRepository) target).notifyCompletion((ResultCallback) payload, e);
                break;
        }
    }

    @Override
    public void onError3(String e) {
        // Handled exactly as onError2 for every kind.
        onError2(e);
    }

    /**
     * Unlike onError2, ignores kind and always forwards to target as a Callback2.
     */
    public void onError(String message) {
        ((Callback2) target).onError2(message);
    }

    /**
     * Runs source as a postfix sequence on a value stack: numbers and variables push, operators
     * and functions pop their operands and push the result. E.g. 2 3 + pushes 2 and 3, then pops
     * both and pushes 5, which is returned.
     */
    public double evaluateExpression() {

        TaggedCallback outputQueue = new TaggedCallback(18);

        for (int i = 0; i < ((Token[]) source).length; i++) {
            Token token = ((Token[]) source)[i];
            // By the casts, type 1 is a number, 6 a variable, 2 an operator and 3 a function;
            // tokens of any other type are skipped.
            if (token.getType() == 1) {
                outputQueue.push(((NumberToken) token).getValue());
            } else if (token.getType() == 6) {
                final String name = ((VariableToken) token).getName();
                // Only the four names in payload resolve; any other variable throws, even if it is
                // in the set held by target.
                final Double value = ((Map<String, Double>) payload).get(name);

                if (value == null) {
                    throw new IllegalArgumentException(
                            CommonHelper.concatThree("No value has been set for the setVariable '", name, "'.")
                    );
                }

                outputQueue.push(value);
            } else if (token.getType() == 2) {
                OperatorToken operator = (OperatorToken) token;

                // position + 1 is treated as the stack size, so an operator needing more operands
                // than are stacked throws before popping.
                if (outputQueue.position + 1 < operator.getOperator().getNumOperands()) {
                    throw new IllegalArgumentException(
                            StringUtils.appendAndBuild(new StringBuilder("Invalid number of operands available for '"), operator.getOperator().getSymbol(), "' operator")
                    );
                }
                if (operator.getOperator().getNumOperands() == 2) {
                    // Pops the right operand first, so 5 3 - computes 5 - 3 = 2.
                    double rightArg = outputQueue.pop();
                    double leftArg = outputQueue.pop();
                    outputQueue.push(operator.getOperator().apply(leftArg, rightArg));
                } else if (operator.getOperator().getNumOperands() == 1) {
                    double arg = outputQueue.pop();
                    outputQueue.push(operator.getOperator().apply(arg));
                }
            } else if (token.getType() == 3) {
                FunctionToken function = (FunctionToken) token;

                final int argumentsNum = function.getFunction().getNumArguments();

                if (outputQueue.position + 1 < argumentsNum) {
                    throw new IllegalArgumentException(
                            StringUtils.appendAndBuild(new StringBuilder("Invalid number of arguments available for '"), function.getFunction().getName(), "' function")
                    );
                }

                double[] args = new double[argumentsNum];
                // Filling from the end keeps the operands in the order they were pushed, e.g. a
                // two-argument function with 2 then 3 stacked gets args [2, 3].
                for (int j = args.length - 1; j >= 0; j--) {
                    args[j] = outputQueue.pop();
                }

                // Starts at 1.0, which case 14 keeps for positive input.
                double result = 1.0;
                // The function is looked up again by name in BuiltinFunctions and dispatched on
                // its opcode; opcodes without a case fall to Math.abs.
                switch (((BuiltinFunction) BuiltinFunctions.findByName(function.getFunction().getName())).opcode) {
                    case 0:
                        result = Math.acos(args[0]);
                        break;
                    case 1:
                        result = Math.asin(args[0]);
                        break;
                    case 2:
                        result = Math.atan(args[0]);
                        break;
                    case 3:
                        result = Math.cbrt(args[0]);
                        break;
                    case 4:
                        result = Math.floor(args[0]);
                        break;
                    case 5:
                        result = Math.sinh(args[0]);
                        break;
                    case 6:
                        result = Math.sqrt(args[0]);
                        break;
                    case 7:
                        result = Math.tanh(args[0]);
                        break;
                    case 8:
                        result = Math.cosh(args[0]);
                        break;
                    case 9:
                        result = Math.ceil(args[0]);
                        break;
                    case 10:
                        result = Math.sin(args[0]);
                        break;
                    case 11:
                        result = Math.pow(args[0], args[1]);
                        break;
                    case 12:
                        result = Math.exp(args[0]);
                        break;
                    case 13:
                        result = Math.expm1(args[0]);
                        break;
                    case 14: {
                        // sign: 1, -1 or 0 (also for NaN)
                        double x = args[0];
                        if (!(x > 0.0)) {
                            result = x < 0.0 ? -1.0 : 0.0;
                        }
                        break;
                    }
                    case 15:
                        result = Math.cos(args[0]);
                        break;
                    case 16:
                        result = Math.tan(args[0]);
                        break;
                    case 17:
                        // Throws only when tan is exactly 0.0, e.g. at 0; at Math.PI tan is tiny
                        // but non-zero, so a huge value comes back.
                        if (Math.tan(args[0]) == 0.0) {
                            throw new ArithmeticException("Division by zero in cotangent!");
                        }
                        result = 1.0 / Math.tan(args[0]);
                        break;
                    case 18:
                        result = Math.log(args[0]);
                        break;
                    case 19:
                        // Base-2 log by change of base, e.g. log(8) / log(2) = 3, up to rounding.
                        result = Math.log(args[0]) / Math.log(2.0);
                        break;
                    case 20:
                        result = Math.log10(args[0]);
                        break;
                    case 21:
                        result = Math.log1p(args[0]);
                        break;
                    default:
                        result = Math.abs(args[0]);
                        break;
                }
                outputQueue.push(result);
            }
        }

        // More than one value left means unused operands, e.g. 2 3 with no operator, and throws;
        // otherwise the single value is popped as the result.
        if (outputQueue.position + 1 > 1) {
            throw new IllegalArgumentException("Invalid number of items on the output queue. Might be caused by an invalid number of arguments for a function.");
        }
        return outputQueue.pop();
    }

    /**
     * Returns the endpoint URL with root path, or posts a failure and returns null if it is invalid.
     */
    public okhttp3.HttpUrl buildBucketUrl(Callback2 callback) {
        // The endpoint comes from the ContactInfo name; null becomes "", which HttpUrl.parse
        // rejects, so it takes the failure path.
        String endpoint = ((ContactInfo) source).name;
        if (endpoint == null) {
            endpoint = "";
        }
        okhttp3.HttpUrl url = null;
        try {
            url = okhttp3.HttpUrl.parse(endpoint);
        } catch (IllegalArgumentException e) {
        }
        if (url == null) {
            ((Handler) target).post(new DispatchTask(this, callback, 28));
            return null;
        }
        okhttp3.HttpUrl.Builder builder = url.newBuilder();
        // Drops any path and query of the endpoint, so only scheme, host and port remain; path /x
        // with query y=1 becomes /.
        builder.encodedPath("/");
        builder.query(null);
        return builder.build();
    }

    /**
     * Uploads the file under img/ with a timestamped random name.
     */
    public void uploadImage(final File file, final Callback2 callback) {

        // Returns without calling back, since buildBucketUrl has already posted the failure.
        final okhttp3.HttpUrl bucketUrl = buildBucketUrl(callback);
        if (bucketUrl == null) {
            return;
        }

        String ext = "";
        final String name = file.getName();
        final int dotIndex = name.lastIndexOf('.');
        // "photo.JPEG" gives "jpeg"; no dot, a trailing dot or an extension longer than five
        // characters falls back to "jpg".
        if (dotIndex >= 0 && dotIndex < name.length() - 1) {
            ext = name.substring(dotIndex + 1).toLowerCase(Locale.US);
        }
        if (TextUtils.isEmpty(ext) || ext.length() > 5) {
            ext = "jpg";
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // %08x prints the random int as exactly eight hex digits, negative values in
        // two's-complement form, so a key is img/, 14 time digits, an underscore, 8 hex digits, a
        // dot and the extension.
        final String suffix = String.format(Locale.US, "%08x", new Random().nextInt());
        final String key = new StringBuilder("img/").append(sdf.format(new Date())).append("_").append(suffix).append(".").append(ext).toString();

        final okhttp3.HttpUrl.Builder urlBuilder = bucketUrl.newBuilder();
        final String bucket = ((ContactInfo) this.source).address;
        // The bucket name from the ContactInfo address is the first path segment, ahead of the
        // key.
        urlBuilder.addPathSegment(bucket);
        // add each part of the key as a path segment
        int start = 0;
        // delimiterOffset returns the index of the next '/' or '\' or the key length, so
        // "img/a.jpg" adds "img" then "a.jpg"; the loop ends once start passes the length.
        do {
            int end = okhttp3.internal.Util.delimiterOffset(key, "/\\", start, key.length());
            urlBuilder.addPathSegment(key.substring(start, end));
            start = end + 1;
        } while (start <= key.length());
        final okhttp3.HttpUrl upload = urlBuilder.build();

        // The MIME type comes from the file's own name, not from the normalized ext in the key,
        // and is image/jpeg when no type is found.
        final String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime;
        if (TextUtils.isEmpty(extension)) {
            mime = null;
        } else {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        if (mime == null) {
            mime = "image/jpeg";
        }

        final okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) payload;
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(file, okhttp3.MediaType.get(mime));

        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        builder.url(upload);
        builder.method("PUT", body);
        final okhttp3.Request request = builder.build();
        // A kind-2 instance handles the reply, holding this client, the key and the callback; its
        // onResponse builds the public URL from the key.
        client.newCall(request).enqueue(new ObjectStorageClient(this, key, callback, 2));
    }

    public void listObjects(final okhttp3.HttpUrl bucketUrl,
                            String continuationToken,
                            List<Credentials> images,
                            Callback2 callback) {
        // Asks for one page of the version-2 listing with up to 1000 keys; continuation-token is
        // added only when given, so the first page omits it.
        final okhttp3.HttpUrl.Builder builder = bucketUrl.newBuilder();
        final String pathSegment = ((ContactInfo) this.source).address;
        builder.addPathSegment(pathSegment);
        builder.addQueryParameter("list-type", "2");
        builder.addQueryParameter("max-keys", "1000");
        if (!TextUtils.isEmpty(continuationToken)) {
            builder.addQueryParameter("continuation-token", continuationToken);
        }
        final okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(builder.build());
        requestBuilder.method("GET", null);
        final okhttp3.Request request = requestBuilder.build();

        final okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) payload;
        // The images list, bucketUrl and callback travel with MultiTaskCallback; the aliases below
        // are the names it uses to parse pages, read errors and request more pages.
        client.newCall(request).enqueue(new MultiTaskCallback(this, callback, images, bucketUrl, 17, 0));
    }

    @Override
    public zmq.io.net.StandardProtocolFamily family() {
        // Reports INET whatever preference resolveAddress was given.
        return zmq.io.net.StandardProtocolFamily.INET;
    }

    @Override
    public InetSocketAddress address() {
        // source holds the first resolved address.
        return (InetSocketAddress) source;
    }

    @Override
    public java.net.SocketAddress sourceAddress() {
        // target holds the optional second address, and is null when the spec had none.
        return (InetSocketAddress) target;
    }

    @Override
    public String toString(int port) {
        return ipcAddress(port);
    }

    @Override
    public InetSocketAddress resolve(String name, boolean ipv6, boolean local) {
        // Ignores local and, through resolveAddress, overwrites payload, which changes what
        // toString returns.
        return resolveAddress(name, ipv6);
    }

    @Override
    public String toString() {
        switch (kind) {
            default:
                return super.toString();
            case 7:
                return payload == null ? "" : "ipc://" + payload;
        }
    }

    public InetSocketAddress resolveAddress(final String address, boolean ipv6) {
        this.payload = address; // can be * , wildcard

        return findLoopbackAddress(
                address,
                ipv6
        );
    }

    public String ipcAddress(int startPort) {
        if ("*".equals((String) payload)) {
            StringBuilder builder = new StringBuilder();
            Utils.appendEncoded(builder, startPort - 10000);
            return StringUtils.concat("ipc://", builder.toString());
        }
        return this.toString();
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {

        // Runs on an OkHttp thread for kind-2 instances; try-with-resources closes the response on
        // both paths, and results are posted through the parent's main-thread Handler so the
        // callback runs on the main thread.
        try (response) {
            if (response.isSuccessful()) {
                final String publicUrl = joinUrl(
                        ((ContactInfo) ((ObjectStorageClient) this.source).source).remark,
                        (String) this.payload
                );

                ((Handler) ((ObjectStorageClient) this.source).target).post(new CallbackRunnable(((Callback2) this.target), publicUrl, 0));

            } else {
                // The error text is read here, before the response is closed.
                final String errorMsg = buildErrorMessage(response);
                ((Handler) ((ObjectStorageClient) this.source).target).post(new CallbackRunnable(((Callback2) this.target), errorMsg, 1));
            }
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        ((Handler) ((ObjectStorageClient) this.source).target).post(new ErrorRunnable(((Callback2) this.target), e, 0));
    }

    // The names MultiTaskCallback calls these by (the same as above).
    public static androidx.media3.exoplayer.b_2 parseResponse(ObjectStorageClient client, String xml) throws IOException, XmlPullParserException {
        return parseListing(client, xml);
    }

    public static String readError(okhttp3.Response response) {
        return buildErrorMessage(response);
    }

    public void requestPage(okhttp3.HttpUrl bucketUrl, String continuationToken, List<Credentials> images, Callback2 callback) {
        listObjects(bucketUrl, continuationToken, images, callback);
    }
}
