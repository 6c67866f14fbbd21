package deviceid;

/** A source of the device's OAID (a vendor service, MSA, Google Play services ...). */
public interface OaidProvider {
    boolean isSupported();

    /** Answers through handler, at once or later. */
    void request(OaidResultHandler handler);
}
