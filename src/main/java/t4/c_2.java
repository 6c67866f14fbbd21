package t4;

import app.device.DeviceIdGetter;

/** The ad SDK's device task: reads the device ids (IMEI, then OAID) once, off the main thread. */
public final class c_2 implements Runnable {
    public final DeviceIdGetter getter;

    public c_2(DeviceIdGetter getter) {
        this.getter = getter;
    }

    @Override
    public void run() {
        if (getter.state != 0) {
            return;
        }
        getter.state = 1;
        DeviceIdGetter.fetchImei();
        DeviceIdGetter.fetchOaid();
        getter.state = 2;
    }
}
