import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts ZikTris in MicroEmulator without a window, as the host starts it, with its record store
 * in memory, and waits for conditions on the running MIDlet.
 */
class Emulador {

    static ZikTris arranca() {
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "ZikTris"});
        espera(() -> MIDletBridge.getCurrentMIDlet() instanceof ZikTris && actual() != null);
        return (ZikTris) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable actual() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static void espera(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 60000;
        while (!condicion.getAsBoolean()) {
            assertTrue("time-out", System.currentTimeMillis() < fin);
            LockSupport.parkNanos(10000000);
        }
    }
}
