/*
 * Kotlin Function1 that parses one recommended-publication object by delegating to
 * PublicationRepository.parsePublication. An item lacking a required field or a parseable latest
 * issue comes back as null, and parseItems skips it.
 */
package publications.remote;

import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class PublicationParser extends Lambda implements Function1 {
    public final PublicationRepository repository;

    @Override
    public Object invoke(Object o) {
        JsonObject it = (JsonObject) o;
        return PublicationRepository.parsePublication(repository, it);
    }

    public PublicationParser(PublicationRepository repository) {
        super(1);
        this.repository = repository;
    }
}
