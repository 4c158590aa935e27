/*
 * Kotlin zero-argument function that builds a DocumentIssueInfo for its owner, which
 * DocumentLibraryItem wraps in a Lazy for getIssueInfo.
 */
package mylibrary.document;

import issues.DocumentIssueInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceInitializer extends Lambda implements Function0 {
    public final DocumentLibraryItem owner;


    public ServiceInitializer(DocumentLibraryItem owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return new DocumentIssueInfo(owner);
    }
}
