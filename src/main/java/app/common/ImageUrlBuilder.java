/*
 * Builds image request URLs by appending optional query parameters to a base URL, and can split
 * the result into its path and query parts. UrlParameters carries the values, and each null field
 * is left out; UrlRequest supplies a base and parameters to buildUrl. buildUrl, build and splitUrl
 * all go through appendParameters, so the order and skipping rules there apply to each of them. A
 * null or empty base yields "" from the first two and null from splitUrl.
 */
package app.common;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.text.StringsKt;

public final class ImageUrlBuilder {
    /**
     * Writes the date parameter as eight digits, year then month then day; fixing Locale.US keeps
     * the output independent of the device locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public final String buildUrl(UrlRequest request) {
        // A request with no base URL gives an empty string without reading its parameters.
        String baseUrl = request.getBaseUrl();
        if (baseUrl == null || baseUrl.length() == 0) {
            return "";
        }
        return appendParameters(baseUrl, request.getParameters());
    }

    /** appendParameters under the name the radio pages presenter calls it by. */
    public final String build(String baseUrl, UrlParameters parameters) {
        return appendParameters(baseUrl, parameters);
    }

    /**
     * Parameters are appended in a fixed order: cid, v, ver, date, page, width, height, ticket.
     * Uri.Builder encodes keys and values, so a cid of "a b" is sent as "a%20b", and any query
     * already in baseUrl is kept with the new pairs after it. Example: base "img" with cid "x1",
     * version 3, page 2 and the rest null gives "img?cid=x1&v=3&page=2".
     */
    public final String appendParameters(String baseUrl, UrlParameters parameters) {
        nn.h_2.e(parameters, "parameters");
        if (baseUrl == null || baseUrl.length() == 0) {
            return "";
        }
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        String str = parameters.cid;
        if (str != null) {
            builder.appendQueryParameter("cid", str);
        }
        // Numbers are written through intValue in plain decimal, so a version of 3 becomes v=3.
        Number number = parameters.version;
        if (number != null) {
            builder.appendQueryParameter("v", String.valueOf(number.intValue()));
        }
        String str2 = parameters.expungeVersion;
        // ver is added only when expungeVersion is non-null and the nn.h_2.a call with "0" returns
        // false.
        if (str2 != null && !nn.h_2.a(str2, "0")) {
            builder.appendQueryParameter("ver", str2);
        }
        // A Date takes precedence; dateAsString is used as given only when date is null, and a
        // null or empty dateAsString adds no date key.
        if (parameters.date != null) {
            builder.appendQueryParameter("date", this.dateFormat.format(parameters.date));
        } else {
            String str3 = parameters.dateAsString;
            if (!(str3 == null || str3.length() == 0)) {
                builder.appendQueryParameter("date", parameters.dateAsString);
            }
        }
        Number number2 = parameters.page;
        if (number2 != null) {
            builder.appendQueryParameter("page", String.valueOf(number2.intValue()));
        }
        Number number3 = parameters.width;
        if (number3 != null) {
            builder.appendQueryParameter("width", String.valueOf(number3.intValue()));
        }
        Number number4 = parameters.height;
        if (number4 != null) {
            builder.appendQueryParameter("height", String.valueOf(number4.intValue()));
        }
        String str4 = parameters.ticket;
        if (str4 != null) {
            builder.appendQueryParameter("ticket", str4);
        }
        String uri = builder.build().toString();
        nn.h_2.d(uri, "parse(baseUrl)\n            .buildUpon()\n            .apply {\n                parameters.cid?.let { appendQueryParameter(KEY_CID, it) }\n                parameters.version?.let { appendQueryParameter(KEY_VERSION, it.toString()) }\n                val expungeVersion = parameters.expungeVersion\n                if (expungeVersion != null && expungeVersion != \"0\") appendQueryParameter(KEY_EXPUNGE_VERSION, expungeVersion)\n                if (parameters.date != null) {\n                    appendQueryParameter(KEY_DATE, dateFormatter.format(parameters.date))\n                } else if (parameters.dateAsString.isNullOrEmpty().not()) {\n                    appendQueryParameter(KEY_DATE, parameters.dateAsString)\n                }\n                parameters.page?.let { appendQueryParameter(KEY_PAGE, it.toString()) }\n                parameters.width?.let { appendQueryParameter(KEY_WIDTH, it.toString()) }\n                parameters.height?.let { appendQueryParameter(KEY_HEIGHT, it.toString()) }\n                parameters.ticket?.let { appendQueryParameter(KEY_TICKET, it) }\n            }\n            .build()\n            .toString()");
        return uri;
    }

    // Splits the built url into the part before '?' and the query string including '?'
    public final kotlin.Pair<String, String> splitUrl(String baseUrl, UrlParameters parameters) {
        // Unlike buildUrl, a null or empty base returns null here rather than a pair, so callers
        // must handle null.
        if (baseUrl == null || baseUrl.length() == 0) {
            return null;
        }
        // The split cuts at every '?', but only the first two pieces are used, and a URL without a
        // query gives the whole URL paired with "". Example: "img?cid=x1&page=2" gives "img" and
        // "?cid=x1&page=2".
        List<String> parts = StringsKt.split(appendParameters(baseUrl, parameters), new char[]{'?'}, false, 0);
        return parts.size() > 1 ? new kotlin.Pair<>(parts.get(0), nn.h_2.j("?", parts.get(1))) : new kotlin.Pair<>(parts.get(0), "");
    }

    /**
     * Holds the optional query values; a null field means that key is omitted from the URL.
     */
    public static final class UrlParameters {
        public final String cid;
        public final Integer height;
        public final Integer page;
        public final Date date;
        public final String dateAsString;
        public final Integer version;
        public final String expungeVersion;
        public final Integer width;
        public final String ticket;

        /**
         * Arguments are positional and do not follow the field names: str is cid, num is page,
         * num2 is version, num3 is width and num4 is height.
         */
        public UrlParameters(String str, Integer num, Date date, String dateAsString, Integer num2, String expungeVersion, Integer num3, Integer num4, String ticket) {
            this.cid = str;
            this.page = num;
            this.date = date;
            this.dateAsString = dateAsString;
            this.version = num2;
            this.expungeVersion = expungeVersion;
            this.width = num3;
            this.height = num4;
            this.ticket = ticket;
        }

        /**
         * Each mask bit replaces one argument with null, in argument order from bit 1 for str up
         * to bit 128 for num4; mask 6, that is 2 plus 4, drops page and date.
         */
        public UrlParameters(String str, Integer num, Date date, String dateAsString, Integer num2, String expungeVersion, Integer num3, Integer num4, String ticket, int mask) {
            this((mask & 1) != 0 ? null : str, (mask & 2) != 0 ? null : num, (mask & 4) != 0 ? null : date, (mask & 8) != 0 ? null : dateAsString, (mask & 16) != 0 ? null : num2, (mask & 32) != 0 ? null : expungeVersion, (mask & 64) != 0 ? null : num3, (mask & 128) != 0 ? null : num4, null);
        }

        /**
         * Mask 511 covers every bit, so all fields are null and appendParameters adds no query
         * keys.
         */
        public UrlParameters() {
            this(null, null, null, null, null, null, null, null, null, 511);
        }

        /**
         * Compares the nine fields pairwise through nn.h_2.a, in the same order hashCode folds
         * them, and returns false at the first pair the check rejects.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof UrlParameters)) {
                return false;
            }
            UrlParameters parameters = (UrlParameters) obj;
            if (!nn.h_2.a(this.cid, parameters.cid)) {
                return false;
            }
            if (!nn.h_2.a(this.page, parameters.page)) {
                return false;
            }
            if (!nn.h_2.a(this.date, parameters.date)) {
                return false;
            }
            if (!nn.h_2.a(this.dateAsString, parameters.dateAsString)) {
                return false;
            }
            if (!nn.h_2.a(this.version, parameters.version)) {
                return false;
            }
            if (!nn.h_2.a(this.expungeVersion, parameters.expungeVersion)) {
                return false;
            }
            if (!nn.h_2.a(this.width, parameters.width)) {
                return false;
            }
            if (!nn.h_2.a(this.height, parameters.height)) {
                return false;
            }
            return nn.h_2.a(this.ticket, parameters.ticket);
        }

        /**
         * Folds the fields in the order cid, page, date, dateAsString, version, expungeVersion,
         * width, height, ticket as h = h * 31 + fieldHash, with null counting as 0; an instance
         * with every field null hashes to 0.
         */
        @Override
        public int hashCode() {
            String str = this.cid;
            int ticketHash = 0;
            int hashCode = (str == null ? 0 : str.hashCode()) * 31;
            Integer num = this.page;
            int hashCode2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
            Date date = this.date;
            int hashCode3 = (hashCode2 + (date == null ? 0 : date.hashCode())) * 31;
            String str2 = this.dateAsString;
            int hashCode4 = (hashCode3 + (str2 == null ? 0 : str2.hashCode())) * 31;
            Integer num2 = this.version;
            int hashCode5 = (hashCode4 + (num2 == null ? 0 : num2.hashCode())) * 31;
            String str3 = this.expungeVersion;
            int hashCode6 = (hashCode5 + (str3 == null ? 0 : str3.hashCode())) * 31;
            Integer num3 = this.width;
            int hashCode7 = (hashCode6 + (num3 == null ? 0 : num3.hashCode())) * 31;
            Integer num4 = this.height;
            int hashCode8 = (hashCode7 + (num4 == null ? 0 : num4.hashCode())) * 31;
            String str4 = this.ticket;
            if (str4 != null) {
                ticketHash = str4.hashCode();
            }
            return hashCode8 + ticketHash;
        }

        /**
         * Null fields print as "null", so an empty instance starts "Parameters(cid=null,
         * page=null".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("Parameters(cid=");
            builder.append((Object) this.cid);
            builder.append(", page=");
            builder.append(this.page);
            builder.append(", date=");
            builder.append(this.date);
            builder.append(", dateAsString=");
            builder.append((Object) this.dateAsString);
            builder.append(", version=");
            builder.append(this.version);
            builder.append(", expungeVersion=");
            builder.append((Object) this.expungeVersion);
            builder.append(", width=");
            builder.append(this.width);
            builder.append(", height=");
            builder.append(this.height);
            builder.append(", ticket=");
            builder.append((Object) this.ticket);
            builder.append(')');
            return builder.toString();
        }
    }

    /**
     * Supplies the base URL and parameters that buildUrl reads; getParameters is only called when
     * the base URL is non-empty.
     */
    public interface UrlRequest {
        String getBaseUrl();

        UrlParameters getParameters();
    }
}
