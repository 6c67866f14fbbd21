package report;

/** Who asked for expired files to be deleted (source), named in the deletion reports. */
public final class FileDeleteCallback {
    public final String source;

    public FileDeleteCallback(String source) {
        this.source = source;
    }
}
