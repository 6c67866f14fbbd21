package rn;

/**
 * 触摸滚动追踪器。
 * <p>
 * 跟踪触屏滚动操作的状态，包括触摸位置、滚动距离、轴锁定和灵敏度。
 * </p>
 */
public final class ScrollTracker implements Trackable {

    /** 当前触摸位置 [x, y] */
    public final float[] lastTouch = new float[]{0.0f, 0.0f};
    /** 按下时的触摸位置 [x, y] */
    public final float[] downTouch = new float[]{0.0f, 0.0f};
    /** 当前触点数量 */
    public int pointerCount = 0;
    /**
     * Pointer index from the last event; not read or written by any method of this class.
     */
    public int pointerIndex = 0;
    public int downIndex = -1;
    public int upIndex = -1;
    /** 按下时记录的触点数量 */
    public int lastPointerCount = 0;
    /** 是否正在触摸 */
    public boolean touching = false;
    /** 当前轴锁定方向 */
    public int axisLock = 0;
    /** 向前滚动灵敏度 */
    public float forwardSensitivity = 1.65f;
    /** 向后滚动灵敏度 */
    public float backwardSensitivity = 1.65f;
    /**
     * Mode and scale/offset fields below are plain state; no method here reads or changes them.
     */
    public int pendingMode = 0;
    public int activeMode = 0;
    public int fromMode = 0;
    public int toMode = 0;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float minScale = 1.0f;
    public float maxScale = 1.0f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;

    /**
     * 是否存在触点。
     *
     * @return 触点数大于 0 时返回 true
     */
    public final boolean hasPointers() {
        return pointerCount > 0;
    }

    /**
     * 检查是否是指定数量的触点。
     *
     * @param count 要检查的触点数量
     * @return 如果当前触点数等于指定值返回 true
     */
    public final boolean hasPointerCount(int count) {
        return pointerCount == count;
    }

    /**
     * 处理触摸按下事件。
     *
     * @param x 触摸位置 X 坐标
     * @param y 触摸位置 Y 坐标
     */
    public final void onTouchDown(float x, float y) {
        touching = true;
        // Takes the pointer count as it stands at press time, so update pointerCount before
        // calling this if the new count should be recorded.
        lastPointerCount = pointerCount;
        // Both points reset to the press point, so the first move's delta is measured from where
        // the finger went down.
        lastTouch[0] = x;
        lastTouch[1] = y;
        downTouch[0] = x;
        downTouch[1] = y;
    }

    /**
     * 处理触摸移动事件，计算滚动距离。
     * <p>
     * 根据轴锁定方向和滑动方向应用不同的灵敏度，
     * 计算最终的滑动量。
     * </p>
     *
     * @param x 当前触摸位置 X 坐标
     * @param y 当前触摸位置 Y 坐标
     */
    public final void onTouchMove(float x, float y) {
        // Deltas are taken from the previous move, not from downTouch, so each call yields only
        // the step since the last event.
        float deltaX = x - lastTouch[0];
        float deltaY = y - lastTouch[1];

        // A locked axis picks one sensitivity whatever the sign of deltaY. With no lock, the sign
        // chooses.
        if (axisLock == 2) {
            scrollAmount = deltaY / forwardSensitivity;
        } else if (axisLock == 1) {
            scrollAmount = deltaY / backwardSensitivity;
        } else if (deltaY > 0) {
            // deltaY 33 with sensitivity 1.65 gives scrollAmount 20.
            scrollAmount = deltaY / forwardSensitivity;
        } else if (deltaY < 0) {
            scrollAmount = deltaY / backwardSensitivity;
        } else {
            // Zero movement gives scrollAmount 0 with no division.
            scrollAmount = deltaY;
        }

        // Stores the raw deltas. The sensitivity only scales scrollAmount.
        this.x = deltaX;
        this.y = deltaY;
        lastTouch[0] = x;
        lastTouch[1] = y;
    }

    /**
     * 触点 X 坐标增量。
     */
    public float x;
    /**
     * 触点 Y 坐标增量。
     */
    public float y;
    /**
     * 滚动量的最终计算结果。
     */
    public float scrollAmount;
}
