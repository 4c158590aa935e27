// Stand-in for Play Core's asset-pack state (renamed): pack name in a, status in d, slices in f.
package z7;

import java.util.List;

public final class m0_2 {
    public final String a;
    public final long b;
    public final long c;
    public int d;
    public final List f;
    public final String g;

    public m0_2(String packName, long packVersion, int status, long totalBytes, List slices, String versionTag) {
        this.a = packName;
        this.b = packVersion;
        this.d = status;
        this.c = totalBytes;
        this.f = slices;
        this.g = versionTag;
    }
}
