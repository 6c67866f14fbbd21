package bid;

/** A bid answer of the ad server, as a ResponseCache keeps it. */
public class BidResponse {
}
