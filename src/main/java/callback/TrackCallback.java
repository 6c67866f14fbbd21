package callback;

import android.os.Looper;

import request.TrackRequest;
import track.TrackType;

/** Hears how a tracking request went, on the looper it names (null: the caller's). */
public interface TrackCallback {
    Looper getLooper();

    void onCallback(TrackType type, TrackRequest request, String message);

    void onError(int code, String message, String extra, TrackType type, TrackRequest request);

    void onResult(int code, String message, String extra, TrackType type, TrackRequest request);
}
