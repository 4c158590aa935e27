package mylibrary.document;

import functions.NoArgFunction;

import issues.DocumentIssueInfo;

import runtime.LambdaBase;

/**
 * Supplies the value of DocumentLibraryItem.service. Each invoke creates a new DocumentIssueInfo
 * for the owner.
 */
public final class ServiceInitializer extends LambdaBase implements NoArgFunction {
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
