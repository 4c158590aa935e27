/*
 * Performs one blocking XML-over-HTTP exchange for a PushRequest, as the Callable that
 * PushServiceClient.sendRequest runs. call() first checks the request's credentials and the
 * device's connectivity. It then picks the server url from the given serverUrl, the request's
 * credentials or the push service's resolver, and rewrites ws and wss schemes to http and https.
 * Next it POSTs an XML envelope built from the request type, optional client info, optional
 * authentication and the body. The parsed response element comes back inside a success
 * RequestResult, while a missing url or an unreadable response gives an error RequestResult.
 * Invalid credentials, no network, a malformed url and transport failures are thrown.
 */
package app.serverconfig;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import app.di.GeneralInfo;
import app.client.PushService;
import app.common.ErrorResult;
import app.request.PushRequest;
import app.request.RequestResult;
import app.request.ServiceCredentials;
import app.common.SuccessResult;
import app.request.XmlWriter;
import app.support.TaggedHandler;
import xml.XmlNode;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import okhttp3.internal.Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import nn.Intrinsics;


public final class PushRegisterCall implements Callable {
    /**
     * Shared client whose connectivity manager, push service, server config, device info and
     * OkHttpClient the call reads.
     */
    public final PushServiceClient client;
    public final PushRequest request;
    /**
     * May be null or empty; then the url is worked out in call().
     */
    public final String serverUrl;

    @Override
    public Object call() throws IOException {
        PushServiceClient pushServiceClient = client;
        PushRequest request = this.request;
        String url = serverUrl;
        Intrinsics.checkNotNullParameter(pushServiceClient, "this$0");
        Intrinsics.checkNotNullParameter(request, "$request");
        Intrinsics.checkNotNullParameter(request, "request");
        // Tags socket traffic from this thread with tag 1, so it can be told apart in network
        // usage statistics.
        TrafficStats.setThreadStatsTag(1);

        // Only a present, invalid service is refused; authentication with a null service passes
        // this check.
        if (request.withAuthentication && !(request.service == null || request.service.valid)) {
            throw new IllegalArgumentException("Service is not valid");
        }

        TaggedHandler connectivity = pushServiceClient.connectivity;
        boolean connected = false;
        // API 23 and later read the active network's capabilities, where Wi-Fi, cellular,
        // Bluetooth or ethernet transport counts as connected. Older releases rely on
        // NetworkInfo.isConnected.
        if (Build.VERSION.SDK_INT >= 23) {
            Network activeNetwork = ((ConnectivityManager) connectivity.value).getActiveNetwork();
            NetworkCapabilities networkCapabilities = activeNetwork != null ? ((ConnectivityManager) connectivity.value).getNetworkCapabilities(activeNetwork) : null;
            if (networkCapabilities != null && (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(3) || networkCapabilities.hasTransport(2))) {
                connected = true;
            }
        } else {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) connectivity.value).getActiveNetworkInfo();
            Boolean isConnected = activeNetworkInfo != null ? Boolean.valueOf(activeNetworkInfo.isConnected()) : null;
            if (isConnected != null) {
                connected = isConnected.booleanValue();
            }
        }

        // Checked before any url work, so an offline device fails fast with IOException and never
        // waits on the push service.
        if (!connected) {
            throw new IOException("No network connection");
        }

        // Url precedence: the explicit serverUrl, then the credentials' serverUrl, then the push
        // service resolver.
        if (TextUtils.isEmpty(url)) {
            ServiceCredentials serviceCredentials = request.service;
            if (!TextUtils.isEmpty(serviceCredentials != null ? serviceCredentials.serverUrl : null)) {
                if (serviceCredentials != null) {
                    url = serviceCredentials.serverUrl;
                } else {
                    url = null;
                }
            } else {
                // Wait until the push service has stopped running before resolving the server url.
                PushService pushService = pushServiceClient.pushService;
                // wait needs the monitor of the same object. Each wait ends on a notify on
                // pushService or after 60 s, and then isRunning is checked again. Interrupts are
                // swallowed, so the loop keeps waiting until the service stops.
                synchronized (pushService) {
                    while (pushServiceClient.pushService.isRunning()) {
                        try {
                            PushService runningService = pushServiceClient.pushService;
                            Intrinsics.checkNotNullParameter(runningService, "<this>");
                            runningService.wait(60000L);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                PushService resolvingService = pushServiceClient.pushService;
                ServerConfig serviceMapper = pushServiceClient.serviceMapper;
                // Looks up the address for the configured server name; an absent entry becomes an
                // empty string before resolve.
                String server = serviceMapper.getServers().get(serviceMapper.getServerName());
                if (server == null) {
                    server = "";
                }
                url = resolvingService.resolve(server);
            }
        }

        // A null url here is returned as an error result rather than thrown.
        if (url == null) {
            return new RequestResult(new ErrorResult(new IOException("No server url")));
        }

        Request.Builder requestBuilder = new Request.Builder();
        Intrinsics.checkNotNullParameter(url, "url");
        // Case-insensitive scheme swap; for example, WSS:rest becomes https:rest. The ws: test
        // runs first but cannot match a wss: url, since that url's third character is s, not a
        // colon.
        if (StringsKt.startsWith(url, "ws:", true)) {
            String substring = url.substring(3);
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
            url = "http:" + substring;
        } else if (StringsKt.startsWith(url, "wss:", true)) {
            String secureSubstring = url.substring(4);
            Intrinsics.checkNotNullExpressionValue(secureSubstring, "(this as java.lang.String).substring(startIndex)");
            url = "https:" + secureSubstring;
        }
        Intrinsics.checkNotNullParameter(url, "$this$toHttpUrl");
        // HttpUrl.get throws IllegalArgumentException for a url it cannot parse, and this happens
        // outside the try below.
        requestBuilder.url(HttpUrl.get(url));
        MediaType mediaType = MediaType.get("text/xml");
        GeneralInfo generalInfo = pushServiceClient.generalInfo;
        String pushId = pushServiceClient.pushId;
        Locale locale = pushServiceClient.locale;
        String packageName = pushServiceClient.packageName;
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        Intrinsics.checkNotNullParameter(pushId, "pushId");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        String format;
        // With client info, the software, version, device, install key, locale, package, service
        // name and token fields are written ahead of the request element. Both variants leave two
        // %s slots, for the request type and the content.
        if (request.withClientInfo) {
            StringBuilder builder = new StringBuilder();
            builder.append("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info><software>PRAndroid</software><version>");
            XmlWriter.append(generalInfo.version, builder, "</version><app-version>");
            XmlWriter.append(generalInfo.appVersion, builder, "</app-version><client-type>PC</client-type><client-subtype>Tablet</client-subtype><system-manufacturer>");
            XmlWriter.append(generalInfo.systemManufacturer, builder, "</system-manufacturer><system-model>");
            XmlWriter.append(generalInfo.systemModel, builder, "</system-model><installkey1>");
            format = builder.append((Object) TextUtils.htmlEncode(generalInfo.installKey)).append("</installkey1><client-locale-language>")
                    .append((Object) TextUtils.htmlEncode(locale.getLanguage()))
                    .append("</client-locale-language><client-locale-country>")
                    .append((Object) TextUtils.htmlEncode(locale.getCountry()))
                    .append("</client-locale-country><client-locale-variant>")
                    .append((Object) TextUtils.htmlEncode(locale.getVariant()))
                    .append("</client-locale-variant><application-id>").append((Object) TextUtils.htmlEncode(packageName))
                    .append("</application-id><default-service-name>").append((Object) TextUtils.htmlEncode(generalInfo.defaultServiceName))
                    .append("</default-service-name><device-token>").append((Object) TextUtils.htmlEncode(pushId))
                    .append("</device-token></client-info><request id='0' type='%s'>%s</request></nd>").toString();
        } else {
            format = "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
        }
        Object[] args = new Object[2];
        args[0] = request.type;
        String authentication = "";
        // The authentication block goes before the body inside the request element: service name,
        // user name, activation number and client number.
        if (request.withAuthentication) {
            StringBuilder builder = new StringBuilder();
            builder.append("<service-name>");
            XmlWriter.append(request.service == null ? null : request.service.serviceName, builder, "</service-name><authentication><user-name>");
            XmlWriter.append(request.service == null ? null : request.service.userName, builder, "</user-name><activation-number>");
            authentication = builder.append(request.service == null ? (Object) null : (Object) request.service.activationNumber)
                    .append("</activation-number><client-number>").append(generalInfo.clientNumber).append("</client-number>").append("")
                    .append("</authentication>").toString();
        }
        // The request body follows the authentication block as is, without escaping.
        args[1] = Intrinsics.stringPlus(authentication, request.body);
        // Fills the type, then authentication plus body, into the two %s slots of the envelope.
        String content = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(content, "java.lang.String.format(format, *args)");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(content, "$this$toRequestBody");
        Charset charset = Charsets.UTF_8;
        // text/xml carries no charset, so charset(null) gives null. The bytes are then UTF-8 and
        // the media type becomes text/xml; charset=utf-8.
        if (mediaType != null) {
            charset = mediaType.charset(null);
            if (charset == null) {
                charset = Charsets.UTF_8;
                mediaType = MediaType.get(mediaType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        Intrinsics.checkNotNullParameter(bytes, "$this$toRequestBody");
        Util.checkOffsetAndCount((long) bytes.length, 0, (long) bytes.length);
        RequestBody body = RequestBody.create(bytes, mediaType, 0, bytes.length);
        Intrinsics.checkNotNullParameter(body, "body");
        requestBuilder.method("POST", body);
        Request httpRequest = requestBuilder.build();

        OkHttpClient httpClient = pushServiceClient.httpClient;
        Objects.requireNonNull(httpClient);
        Intrinsics.checkNotNullParameter(httpRequest, "request");
        // Runs synchronously on the current thread, traced by Firebase Performance Monitoring. An
        // IOException here propagates to the caller.
        Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(httpRequest));

        // The HTTP status is not examined and any body is parsed; an exception while parsing
        // becomes an error result.
        try {
            ResponseBody responseBody = response.body();
            InputStream stream = responseBody != null ? responseBody.byteStream() : null;
            XmlNode rootNode = new XmlNode();
            rootNode.parse(stream);
            XmlNode responseNode = rootNode.getChild("response");
            Intrinsics.checkNotNullExpressionValue(responseNode, "rootNode.getChild(\"response\")");
            return new RequestResult(new SuccessResult(responseNode));
        } catch (Exception e) {
            return new RequestResult(new ErrorResult(e));
        } finally {
            // Closed on every path, which frees the connection for reuse.
            response.close();
        }
    }

    public PushRegisterCall(PushServiceClient pushServiceClient, PushRequest pushRequest, String serverUrl, long timeout) {
        this.request = pushRequest;
        this.serverUrl = serverUrl;
        this.client = pushServiceClient;
    }
}
