/*
 * A Result holding a payload of type T, passing null to the Result constructor. toString prints
 * "Success(data=…)", and hashCode is the payload's hash, or 0 when the payload is null.
 */
package app.common;

public final class SuccessResult<T> extends Result {
    public final T data;

    public SuccessResult(final T data) {
        super(null);
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Success(data=");
        builder.append(this.data);
        builder.append(')');

        return builder.toString();
    }

    @Override
    public int hashCode() {
        int r0;
        if(this.data==null) {
            r0=0;
        } else {
            r0=this.data.hashCode();
        }
        return r0;
    }

    @Override
    public boolean equals(final Object o) {
        if(this==o) {
            return true;
        }

        // The class is final, so only another SuccessResult can be equal, never some other kind of
        // Result.
        if(!(o instanceof SuccessResult)) {
            return false;
        }

        if(!nn.h_2.a(this.data,(((SuccessResult)o)).data)) {
            return false;
        }

        return true;
    }
}
