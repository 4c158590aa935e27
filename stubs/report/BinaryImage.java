// Stand-in for a binary image of a Crashlytics crash report (renamed): where a library was loaded, its size, name and build id.
package report;

public final class BinaryImage {
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    /** The last argument is the generated builder's marker and is always null. */
    public BinaryImage(Long baseAddress, Long size, String name, String uuid, Object marker) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }
}
