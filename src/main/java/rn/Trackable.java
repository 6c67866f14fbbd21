/*
 * Marker interface implemented by ScrollTracker; it declares no methods.
 */
package rn;

/**
 * 可追踪的滚动状态接口。
 */
public interface Trackable {

    interface Listener {
    }

}
