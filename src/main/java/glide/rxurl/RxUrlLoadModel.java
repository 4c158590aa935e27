/*
 * Value pair of an RxJava Single of a String and a string key: the model loader builds its cache
 * key from the key, and the fetcher subscribes to the Single. Equality and hashing cover both
 * fields.
 */
package glide.rxurl;

import io.reactivex.Single;

import java.util.Objects;

public final class RxUrlLoadModel {
    public final io.reactivex.Single<String> source;
    public final String objectKey;

    public RxUrlLoadModel(io.reactivex.Single<String> source, String objectKey) {
        this.source = source;
        this.objectKey = objectKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RxUrlLoadModel)) {
            return false;
        }
        RxUrlLoadModel other = (RxUrlLoadModel) o;
        if (!Objects.equals(source, other.source)) {
            return false;
        }
        if (!Objects.equals(objectKey, other.objectKey)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines as 31 times the source hash plus the key hash, the same two fields equals
        // compares, and needs both to be non-null.
        int result = source.hashCode() * 31;
        return objectKey.hashCode() + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("RxUrlLoadModel(source=").append(source).append(", objectKey=").append(objectKey)
                .append(')').toString();
    }
}
