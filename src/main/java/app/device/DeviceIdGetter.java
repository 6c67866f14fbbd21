/*
 * Resolves the device's OAID and IMEI for the SDK config, each through a chain of sources: the
 * in-memory IdCache fields, then stored preferences, then the device itself. The static
 * application field must be set before the constructor or the fetch methods run, since all of them
 * pass it on as the context. For OAID, a vendor provider is picked from build properties, kept in
 * LogUtil.oaidProvider, and backed by MSA, Google Play services and a stub; it is asked with a
 * handler built around the anonymous callback. Non-empty ids are copied into TanxSdkManager's
 * config, and empty ones leave it unchanged.
 */
package app.device;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.AdErrorCodes;

import deviceid.DeviceInfoHelper;
import deviceid.IdCache;
import deviceid.OaidCallback;
import deviceid.OaidProvider;
import deviceid.OaidResultHandler;
import deviceid.SharedPrefsStore;

import log.LogUtil;

import meizu.MeizuOaidProvider;

import app.sdk.TanxSdkManager;

import support.PrizeOaidProvider;

import system.SystemProps;

import monitor.UtEventReporter;

import vendor.AsusOaidProvider;
import vendor.CoolpadOaidProvider;
import vendor.FreemeOaidProvider;
import vendor.GmsOaidProvider;
import vendor.HuaweiOaidProvider;
import vendor.LenovoOaidProvider;
import vendor.MsaOaidProvider;
import vendor.NubiaOaidProvider;
import vendor.OppoOaidProvider;
import vendor.SamsungOaidProvider;
import vendor.VivoOaidProvider;
import vendor.XiaomiOaidProvider;

public final class DeviceIdGetter {

    public static DeviceIdGetter instance;
    /**
     * Read by the constructor and both fetch methods; while it is null, IdCache gets a null
     * context and fetchImei skips the device read.
     */
    public static Application application;

    public DeviceIdGetter() {
        IdCache idCache = IdCache.getInstance();
        Application app = DeviceIdGetter.application;
        // Runs on every construction, so the latest application always replaces the cache context.
        idCache.context = app;
        // IdCache.initialized makes the helper hand-off and the debug switch-off happen only for
        // the first instance.
        if (!IdCache.initialized) {
            if (app != null) {
                DeviceInfoHelper.Holder.INSTANCE.application = app;
            }
            IdCache.initialized = true;
            UtEventReporter.debug = false;
        }
    }

    public static void fetchOaid() {
        // Captured by the callback so its log line shows the milliseconds elapsed since this call
        // started.
        long startTime = System.currentTimeMillis();
        String oaid = TanxSdkManager.getConfig().oaid;
        if (!TextUtils.isEmpty(oaid)) {
            TanxSdkManager.getConfig().oaid = oaid;
        }
        IdCache idCache = IdCache.getInstance();
        Context context = application;
        OaidCallback callback = new OaidCallback() {
            @Override
            public void onError(Exception exception) {
                LogUtil.warn("DeviceIdGetUtil-oaidGet", exception);
                // Errors are always logged but reported to UtEventReporter only on Android 10 (API
                // 29) and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    UtEventReporter.reportError(AdErrorCodes.code(19), "DeviceIdGetUtil-oaidGet", LogUtil.stackTraceOf(exception), "");
                }
            }

            @Override
            public void onResult(String oaid) {
                // An empty result is only logged, leaving any OAID already in the config in place.
                if (!TextUtils.isEmpty(oaid)) {
                    TanxSdkManager.getConfig().oaid = oaid;
                }
                LogUtil.info("DeviceIdGetUtil-oaidGet", oaid + "\ntime-> " + (System.currentTimeMillis() - startTime));
            }
        };
        // Lookup order is memory, then DeviceInfoHelper's holder, then stored KEY_OAID, and only
        // then a provider request; each later step runs only while the value is still empty.
        if (TextUtils.isEmpty(IdCache.oaid)) {
            String cachedOaid = DeviceInfoHelper.Holder.INSTANCE.oaid;
            // A null holder value becomes an empty string so the checks below see empty rather
            // than null.
            IdCache.oaid = cachedOaid == null ? "" : cachedOaid;
            if (TextUtils.isEmpty(IdCache.oaid)) {
                IdCache.oaid = SharedPrefsStore.getInstance(idCache.context).getString("KEY_OAID");
            }
            if (TextUtils.isEmpty(IdCache.oaid)) {
                OaidResultHandler handler = new OaidResultHandler(callback);
                // A provider kept from an earlier call is reused, so the vendor detection below
                // runs again only while LogUtil.oaidProvider is null.
                OaidProvider provider = LogUtil.oaidProvider;
                if (provider == null) {
                    // Choose a vendor provider from manufacturer, brand and ROM properties
                    String manufacturer = Build.MANUFACTURER;
                    // Tests run in a fixed order and the first match wins: Lenovo/ZUK/MOTOLORA,
                    // Meizu or Flyme, Nubia, Xiaomi/Redmi/MIUI/BlackShark, Samsung, Vivo, Asus,
                    // Huawei/Honor/EMUI, Oppo/Realme/OnePlus, then Coolpad, Prize and Freeme. For
                    // example, manufacturer HUAWEI with brand HONOR fails every earlier test and
                    // reaches the Huawei provider.
                    boolean lenovo = manufacturer.equalsIgnoreCase("LENOVO")
                            || Build.BRAND.equalsIgnoreCase("LENOVO")
                            || Build.BRAND.equalsIgnoreCase("ZUK");
                    OaidProvider vendorProvider;
                    if (!lenovo && !(manufacturer.equalsIgnoreCase("MOTOLORA")
                            || Build.BRAND.equalsIgnoreCase("MOTOLORA"))) {
                        if (manufacturer.equalsIgnoreCase("MEIZU") || Build.BRAND.equalsIgnoreCase("MEIZU")
                                || Build.DISPLAY.toUpperCase().contains("FLYME")) {
                            vendorProvider = new MeizuOaidProvider(context);
                        } else if (manufacturer.equalsIgnoreCase("NUBIA") || Build.BRAND.equalsIgnoreCase("NUBIA")) {
                            vendorProvider = new NubiaOaidProvider(context);
                        } else {
                            boolean xiaomi = manufacturer.equalsIgnoreCase("XIAOMI")
                                    || Build.BRAND.equalsIgnoreCase("XIAOMI")
                                    || Build.BRAND.equalsIgnoreCase("REDMI");
                            // A MIUI version property alone also selects Xiaomi, so a device of
                            // another brand running MIUI gets the Xiaomi provider.
                            if (!xiaomi && TextUtils.isEmpty(SystemProps.get("ro.miui.ui.version.name", ""))
                                    && !(manufacturer.equalsIgnoreCase("BLACKSHARK")
                                    || Build.BRAND.equalsIgnoreCase("BLACKSHARK"))) {
                                if (manufacturer.equalsIgnoreCase("SAMSUNG") || Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
                                    vendorProvider = new SamsungOaidProvider(context);
                                } else if (manufacturer.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("VIVO")
                                        || !TextUtils.isEmpty(SystemProps.get("ro.vivo.os.version", ""))) {
                                    vendorProvider = new VivoOaidProvider(context);
                                } else if (manufacturer.equalsIgnoreCase("ASUS") || Build.BRAND.equalsIgnoreCase("ASUS")) {
                                    vendorProvider = new AsusOaidProvider(context);
                                } else {
                                    boolean huawei = manufacturer.equalsIgnoreCase("HUAWEI")
                                            || Build.BRAND.equalsIgnoreCase("HUAWEI")
                                            || Build.BRAND.equalsIgnoreCase("HONOR");
                                    if (!huawei && TextUtils.isEmpty(SystemProps.get("ro.build.version.emui", ""))) {
                                        boolean oppo = manufacturer.equalsIgnoreCase("OPPO")
                                                || Build.BRAND.equalsIgnoreCase("OPPO")
                                                || Build.BRAND.equalsIgnoreCase("REALME")
                                                || !TextUtils.isEmpty(SystemProps.get("ro.build.version.opporom", ""));
                                        if (!oppo && !(manufacturer.equalsIgnoreCase("ONEPLUS")
                                                || Build.BRAND.equalsIgnoreCase("ONEPLUS"))) {
                                            // Coolpad is detected by its device-id support
                                            // package: getPackageInfo throws when the package is
                                            // not installed, and the catch leaves the flag false.
                                            boolean coolpad = false;
                                            try {
                                                context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
                                                coolpad = true;
                                            } catch (Exception ignored) {
                                            }
                                            if (coolpad) {
                                                vendorProvider = new CoolpadOaidProvider(context);
                                            } else if (SystemProps.get("ro.odm.manufacturer", "").equalsIgnoreCase("PRIZE")) {
                                                vendorProvider = new PrizeOaidProvider(context, 3);
                                            } else if (!TextUtils.isEmpty(SystemProps.get("ro.build.freeme.label", ""))) {
                                                vendorProvider = new FreemeOaidProvider(context);
                                            } else {
                                                // No vendor matched; the null provider sends control
                                                // to the MSA fallback below.
                                                vendorProvider = null;
                                            }
                                        } else {
                                            vendorProvider = new OppoOaidProvider(context);
                                        }
                                    } else {
                                        vendorProvider = new HuaweiOaidProvider(context);
                                    }
                                }
                            } else {
                                vendorProvider = new XiaomiOaidProvider(context);
                            }
                        }
                    } else {
                        vendorProvider = new LenovoOaidProvider(context);
                    }
                    // Stored before the support check; the fallback below overwrites it when the vendor is
                    // unsupported.
                    LogUtil.oaidProvider = vendorProvider;
                    // A vendor provider is used only if it reports support; otherwise control
                    // takes the same fallback as when no vendor matched.
                    if (vendorProvider != null && vendorProvider.isSupported()) {
                        UtEventReporter.log("Manufacturer interface has been found: ".concat(LogUtil.oaidProvider.getClass().getName()));
                        provider = LogUtil.oaidProvider;
                    } else {
                        // Fall back to MSA, then Google Play services, then an unsupported stub
                        MsaOaidProvider msaProvider = new MsaOaidProvider(context);
                        provider = msaProvider;
                        if (msaProvider.isSupported()) {
                            UtEventReporter.log("Mobile Security Alliance has been found: ".concat(MsaOaidProvider.class.getName()));
                        } else {
                            GmsOaidProvider gmsProvider = new GmsOaidProvider(context);
                            provider = gmsProvider;
                            if (gmsProvider.isSupported()) {
                                UtEventReporter.log("Google Play Service has been found: ".concat(GmsOaidProvider.class.getName()));
                            } else {
                                // Even the unsupported stub is stored and asked, so later calls
                                // skip detection instead of repeating it.
                                provider = new LogUtil();
                                UtEventReporter.log("OAID/AAID was not supported: ".concat(LogUtil.class.getName()));
                            }
                        }
                        LogUtil.oaidProvider = provider;
                    }
                }
                // Reached only when all cached sources were empty; the handler is built around the
                // same callback that logs the final value below.
                provider.request(handler);
            }
        }
        // Guards against a null from the stored-preferences read so the callback never receives
        // null.
        if (IdCache.oaid == null) {
            IdCache.oaid = "";
        }
        // Called on every path, so a cached OAID is copied into the config and logged without any
        // provider request.
        callback.onResult(IdCache.oaid);
    }

    public static void fetchImei() {
        IdCache idCache = IdCache.getInstance();
        Application app = application;
        // Same memory-then-preferences-then-device order as fetchOaid, but with no callback or
        // provider.
        if (TextUtils.isEmpty(IdCache.imei)) {
            IdCache.imei = SharedPrefsStore.getInstance(idCache.context).getString("KEY_IMEI");
            if (TextUtils.isEmpty(IdCache.imei)) {
                String deviceImei;
                // On Android 10 (API 29) and above the device read is skipped outright, so only an
                // IMEI cached or stored earlier can be returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    UtEventReporter.log("IMEI/MEID not allowed on Android 10+");
                    deviceImei = "";
                } else if (app != null) {
                    // Without READ_PHONE_STATE the read is skipped and the IMEI stays empty.
                    if (app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        UtEventReporter.log("android.permission.READ_PHONE_STATE not granted");
                        deviceImei = "";
                    } else {
                        if (UtEventReporter.debug) {
                            Log.d("TanxSDK-OnlyId - ".concat("OnlyId"), "getIMEI");
                        }
                        // getImei exists from API 26; below it the legacy device id is read.
                        try {
                            deviceImei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getImei() : "";
                            if (TextUtils.isEmpty(deviceImei)) {
                                // Falls back to the helper when getImei returns empty or doesn't
                                // exist, not when it throws.
                                deviceImei = DeviceInfoHelper.getDeviceId(app);
                            }
                        } catch (Exception exception) {
                            UtEventReporter.log(exception);
                            deviceImei = "";
                        } catch (Error error) {
                            // Errors as well as exceptions end with an empty IMEI instead of
                            // propagating to the caller.
                            UtEventReporter.log(error);
                            deviceImei = "";
                        }
                    }
                } else {
                    deviceImei = "";
                }
                IdCache.imei = deviceImei;
                // Even an empty result is stored, but an empty stored value fails the isEmpty
                // check on the next call, so the device read is retried on each call until it
                // yields a value.
                SharedPrefsStore.getInstance(idCache.context).putString("KEY_IMEI", IdCache.imei);
            }
        }
        if (IdCache.imei == null) {
            IdCache.imei = "";
        }
        String imei = IdCache.imei;
        // Only a non-empty IMEI reaches the config; the log line gets it either way.
        if (!TextUtils.isEmpty(imei)) {
            TanxSdkManager.getConfig().imei = imei;
        }
        LogUtil.info("DeviceIdGetUtil-imeiGet", imei);
    }

    public volatile int state = 0;

}
