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

    /** The straight piece, color 2 and rotation code 1, standing in column 4 from row 0. */
    static final int[] RECTA = {0, 4, 1, 4, 2, 4, 3, 4, 2, 1};

    static ZikTris arranca() {
        // The wait covers a MIDlet that is current but has not set its first screen yet.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "ZikTris"});
        espera(() -> MIDletBridge.getCurrentMIDlet() instanceof ZikTris && actual() != null);
        return (ZikTris) MIDletBridge.getCurrentMIDlet();
    }

    /** Aceptar on the menu, at its first option: waits for the new game screen. */
    static ZikTris abreJuego(ZikTris m) {
        m.commandAction(m.aceptar, actual());
        espera(() -> actual() == m.juego);
        return m;
    }

    static ZikTris juega() {
        return abreJuego(arranca());
    }

    /**
     * Holds the game's timer with Pausa and places a piece as sacaficha does: four cells as row
     * and column, its color and its rotation code. Pausa again lets it go on.
     */
    static void coloca(ZikTris m, int... v) {
        m.commandAction(m.pausa, m.juego);
        // Pending paints are serviced before creaficha changes the board under them.
        m.juego.serviceRepaints();
        // v needs at least ten values, and each one is cast to byte.
        m.juego.creaficha((byte) v[0], (byte) v[1], (byte) v[2], (byte) v[3], (byte) v[4],
                (byte) v[5], (byte) v[6], (byte) v[7], (byte) v[8], (byte) v[9]);
    }

    static Displayable actual() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static void espera(BooleanSupplier condicion) {
        // The limit is 60 s and the check runs every 10 ms (10,000,000 ns); running out fails the
        // test.
        long fin = System.currentTimeMillis() + 60000;
        while (!condicion.getAsBoolean()) {
            assertTrue("time-out", System.currentTimeMillis() < fin);
            LockSupport.parkNanos(10000000);
        }
    }
}
