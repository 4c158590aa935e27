package flags;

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

    public Single<String> getFlagUrl(Country country) {
        final String code = country.isoCode == null ? "" : country.isoCode.toLowerCase(Locale.US);
        return ServiceConfig.observe().firstOrError()
                .map(config -> config.baseUrl + "flags/" + code + ".png?width=" + size);
    }
}
