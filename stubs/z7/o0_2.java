// Stand-in for Play Core's asset-pack slice state (renamed): id in a, chunk states in d.
package z7;

import java.util.List;

public final class o0_2 {
    public final String a;
    public final String b;
    public final long c;
    public final List d;
    public final int e;
    public final int f;

    public o0_2(String sliceId, String uncompressedHash, long uncompressedSize, List chunks, int compressionFormat, int patchFormat) {
        this.a = sliceId;
        this.b = uncompressedHash;
        this.c = uncompressedSize;
        this.d = chunks;
        this.e = compressionFormat;
        this.f = patchFormat;
    }
}
