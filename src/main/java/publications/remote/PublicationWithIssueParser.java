/*
 * Kotlin Function1 used for search results. It delegates to PublicationRepository.parsePublication
 * just as PublicationParser does, and returns null for any item parseItems should skip.
 */
package publications.remote;

import com.google.gson.JsonObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class PublicationWithIssueParser extends Lambda implements Function1 {
    public final PublicationRepository repository;

    @Override
    public Object invoke(Object o) {
        JsonObject it = (JsonObject) o;
        return PublicationRepository.parsePublication(repository, it);
    }

    public PublicationWithIssueParser(PublicationRepository repository) {
        super(1);
        this.repository = repository;
    }
}
