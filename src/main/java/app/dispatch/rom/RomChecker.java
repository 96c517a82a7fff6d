/*
 * Detects the device's ROM vendor and starts the matching vendor push integration, recording in a
 * process-wide flag whether one was started. checkRom reads the app's manifest meta-data and asks
 * RomDetector for the ROM type. Xiaomi/Redmi, OPPO/OnePlus/Realme and Vivo pass the context and
 * meta-data to their initializer and set romHandled; every other type is only logged. Companion
 * also exposes a static MessageSink callback and a static cache map, both shared across the
 * process.
 */
package app.dispatch.rom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.push.rom.RomDetector;
import app.push.rom.RomType;
import app.push.oppo.OppoPush;
import app.push.vivo.VivoPush;
import app.push.log.PushInitializer;

import java.util.HashMap;

public final class RomChecker {

    public static String tag = "CheckRomChannel";

    public static final Companion Companion = new Companion();

    /**
     * Null until setCallback is called; one value is shared by every caller.
     */
    public static MessageSink callback;
    /**
     * One map for the whole process; getCache returns this same instance, so callers read and
     * write it directly.
     */
    public static final HashMap<String, Object> cache = new HashMap<>();

    /**
     * Set to true only by the three push-initializing branches of checkRom; checkRom never clears
     * it, so it stays true until setHandled(false).
     */
    public static boolean romHandled;

    public static final class Companion {

        public final void checkRom(Context context) {
            final ApplicationInfo appInfo;
            try {
                // GET_META_DATA is needed for appInfo.metaData to be filled, and the vendor
                // initializers receive that meta-data.
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException exception) {
                // NameNotFoundException is checked; rethrowing it through sneakyThrow lets
                // checkRom omit a throws clause, and the "throw" keeps the compiler's flow
                // analysis satisfied.
                throw sneakyThrow(exception);
            }
            RomType romType = RomDetector.INSTANCE.detectRom();
            // A branch that sets no flag leaves romHandled as it was, so a later call on a
            // non-matching ROM does not reset an earlier true.
            switch (romType) {
                case XIAOMI:
                case REDMI: {
                    Log.i(tag, "rom----xiaomi");
                    romHandled = true;
                    PushInitializer.Companion.initPush(context, appInfo);
                    break;
                }
                case HUAWEI: {
                    Log.i(tag, "rom----" + romType.getManufacturer());
                    break;
                }
                case LENOVO: {
                    Log.i(tag, "rom----" + romType.getManufacturer());
                    break;
                }
                case OPPO:
                case ONEPLUS:
                case REALME: {
                    Log.i(tag, "rom----OPPO");
                    romHandled = true;
                    OppoPush.companion.init(context, appInfo);
                    break;
                }
                case SONY: {
                    Log.i(tag, "rom----" + romType.getManufacturer());
                    break;
                }
                case MEIZU: {
                    Log.i(tag, "rom----" + romType.getManufacturer());
                    break;
                }
                case SAMAUNG: {
                    Log.i(tag, "rom----" + romType.getManufacturer());
                    break;
                }
                case VIVO: {
                    Log.i(tag, "rom----vivo");
                    romHandled = true;
                    VivoPush.companion.init(context, appInfo);
                    break;
                }
                case NUBIA: {
                    Log.i(tag, "rom----" + romType.getManufacturer());
                    break;
                }
                case OTHER: {
                    Log.i(tag, "rom----Other");
                    break;
                }
                case GENERIC: {
                    Log.i(tag, "rom----" + romType.getManufacturer());
                    break;
                }
            }
        }

        public final boolean isHandled() {
            return romHandled;
        }

        public final void setHandled(boolean handled) {
            romHandled = handled;
        }

        public final MessageSink getCallback() {
            return callback;
        }

        public final void setCallback(MessageSink callback) {
            RomChecker.callback = callback;
        }

        public final HashMap<String, Object> getCache() {
            return cache;
        }

        // Rethrows a checked exception unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, and T is inferred as an unchecked type at the
            // call site, so the original exception propagates with no wrapping; the method never
            // actually returns.
            throw (T) thrown;
        }
    }

}
