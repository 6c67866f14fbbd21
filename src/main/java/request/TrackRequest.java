package request;

/** One tracking request (a click or exposure ping); HandlerDispatcher passes it through unread. */
public final class TrackRequest {
}
