package app.adrequest;

/** One Tanx ad request's slot: the ad position (pid), slot and request ids, how many ads and of which type. */
public final class TanxAdSlot {
    public String pid;
    public String slotId;
    public String reqId;
    public int adCount;
    public int adType;
}
