// Stand-in for Play Core's asset-pack bundle keys (renamed): a key of a pack, or of a pack's slice, in the service's bundles.
package n5;

public final class a_2 {
    private a_2() {
    }

    public static String t(String key, String packName) {
        return key + ":" + packName;
    }

    public static String w(String key, String packName, String sliceId) {
        return key + ":" + packName + ":" + sliceId;
    }
}
