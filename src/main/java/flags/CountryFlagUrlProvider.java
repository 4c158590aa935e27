package flags;

import app.bookdetails.CatalogStep;
import app.catalog3.Country;

import io.reactivex.Single;

import java.util.Locale;

import services.ServiceConfig;

/**
 * The URL of a country's flag image, size pixels wide, on the image server of the service
 * configuration (once that configuration has arrived).
 */
public final class CountryFlagUrlProvider {

    public final int size;

    public CountryFlagUrlProvider(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /**
     * The part of a flag's URL after the image server: the flag of the country (ISO code, lower
     * case) at the given width.
     */
    public String buildSuffix(int size, String isoCode) {
        final String code = isoCode == null ? "" : isoCode.toLowerCase(Locale.US);
        return "flags/" + code + ".png?width=" + size;
    }

    public Single<String> getFlagUrl(Country country) {
        return ServiceConfig.observe().firstOrError()
                .map(config -> config.baseUrl)
                .map(new CatalogStep(this, country));
    }
}
