/*
 * Drives the MIDlet's screens in the headless emulator: each test starts it through Emulador,
 * presses keys on the Menus canvas or calls commandAction directly, then polls the current
 * Displayable until the expected screen shows. The menu keeps its selection between visits, so
 * later steps count key presses from where earlier ones left it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

public class ZikTrisTest {

    @Test
    public void aceptarEnElMenuAbreElJuego() {
        ZikTris m = Emulador.arranca();
        assertTrue(Emulador.actual() instanceof Menus);
        Emulador.abreJuego(m);
    }

    @Test
    public void lasFlechasRecorrenElMenuDandoLaVuelta() {
        Emulador.arranca();
        Menus menu = (Menus) Emulador.actual();
        int[] teclas = {Canvas.UP, Canvas.LEFT, Canvas.DOWN, Canvas.RIGHT};
        byte[] opciones = new byte[4];
        for (int i = 0; i < 4; i++) {
            menu.keyPressed(menu.getKeyCode(teclas[i]));
            opciones[i] = menu.eleccion;
        }
        // Starting on option 1, UP wraps to 4, LEFT steps back to 3, DOWN steps to 4 and RIGHT
        // wraps past 4 to 1, so LEFT and RIGHT act as UP and DOWN.
        assertArrayEquals(new byte[] {4, 3, 4, 1}, opciones);
    }

    @Test
    public void puntuacionesInstruccionesYJuegoVuelvenAlMenu() {
        ZikTris m = Emulador.arranca();
        Menus menu = (Menus) Emulador.actual();
        int abajo = menu.getKeyCode(Canvas.DOWN);
        menu.keyPressed(abajo);
        m.commandAction(m.aceptar, menu);
        Emulador.espera(() -> Emulador.actual() instanceof HighScores);
        m.commandAction(m.volver, Emulador.actual());
        // Volver brings back the very same Menus instance, with its selection still on option 2.
        Emulador.espera(() -> Emulador.actual() == menu);

        menu.keyPressed(abajo);
        m.commandAction(m.aceptar, menu);
        // The instructions screen is matched by its title, not by its class.
        Emulador.espera(() -> "Instrucciones".equals(Emulador.actual().getTitle()));
        m.commandAction(m.volver, Emulador.actual());
        Emulador.espera(() -> Emulador.actual() == menu);

        // From option 3, two DOWN presses reach 4 and then wrap to 1, the game.
        menu.keyPressed(abajo);
        menu.keyPressed(abajo);
        Emulador.abreJuego(m);
        m.commandAction(m.volvermenu, m.juego);
        Emulador.espera(() -> Emulador.actual() == menu);
    }

    @Test
    public void salirEnElMenuTerminaElMIDlet() {
        ZikTris m = Emulador.arranca();
        Menus menu = (Menus) Emulador.actual();
        menu.keyPressed(menu.getKeyCode(Canvas.UP));
        m.commandAction(m.aceptar, menu);
        // Salir is option 4; the MIDlet has ended once the emulator's current MIDlet is no longer
        // m.
        Emulador.espera(() -> MIDletBridge.getCurrentMIDlet() != m);
    }

    @Test
    public void alFinDelJuegoUnRecordSeGuardaEnLaTabla() {
        ZikTris m = Emulador.juega();
        // Below the lowest score, Continuar shows the table.
        terminaEnLaFilaDeArriba(m);
        m.commandAction(m.continuar, m.juego);
        Emulador.espera(() -> Emulador.actual() instanceof HighScores);

        m.commandAction(m.volver, Emulador.actual());
        Emulador.espera(() -> Emulador.actual() instanceof Menus);
        Emulador.abreJuego(m);
        // With the 10 points a locked piece adds, this game ends at 5010, above the table's lowest
        // score.
        m.juego.sumapuntos(5000);
        terminaEnLaFilaDeArriba(m);
        m.commandAction(m.continuar, m.juego);
        Emulador.espera(() -> "Nuevo Record!".equals(Emulador.actual().getTitle()));
        TextField nombre = (TextField) ((Form) Emulador.actual()).get(1);
        // Item 1 of the form is the name field, capped at seven characters.
        assertEquals(7, nombre.getMaxSize());
        nombre.setString("Nombre");
        m.commandAction(m.introducir, Emulador.actual());
        Emulador.espera(() -> Emulador.actual() instanceof HighScores);

        Scores scores = new Scores();
        assertArrayEquals(new String[] {"Ziklon", "Gudrum", "Wissett", "Nombre", "Banditt"}, scores.names);
        // 5010 sorts between 10000 and 5000, and the table still holds five entries.
        assertArrayEquals(new int[] {30000, 20000, 10000, 5010, 5000}, scores.values);
    }

    /**
     * Lets a straight piece lock in rows 0 to 3, on a block in row 4: the game ends and Continuar
     * replaces Pausa and Salir.
     */
    private static void terminaEnLaFilaDeArriba(ZikTris m) {
        Emulador.coloca(m, Emulador.RECTA);
        // A block under the piece's lowest cell makes it lock at once in the top rows.
        m.juego.matriz[4][4] = 9;
        m.commandAction(m.pausa, m.juego);
        Emulador.espera(() -> comandos().equals(Arrays.asList(m.continuar)));
    }

    private static List<Command> comandos() {
        List<Command> comandos = new ArrayList<>();
        // MIDP gives no getter for a Displayable's commands, so they are read from the emulator's
        // current UI.
        for (Object c : MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrentUI().getCommandsUI())
            comandos.add(((CommandUI) c).getCommand());
        return comandos;
    }
}
