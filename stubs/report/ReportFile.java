// Stand-in for a file attached to a Crashlytics report (renamed): its name and bytes.
package report;

public final class ReportFile {
    public final String filename;
    public final byte[] contents;

    /** The last argument is the generated builder's marker and is always null. */
    public ReportFile(String filename, byte[] contents, Object marker) {
        this.filename = filename;
        this.contents = contents;
    }
}
