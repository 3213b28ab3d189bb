import org.junit.Test;

public class PantallaTest {

    private ZikTris m;

    /** Starts the MIDlet and a game through the menu's Aceptar. */
    private Pantalla juega() {
        m = Emulador.arranca();
        m.commandAction(m.aceptar, Emulador.actual());
        Emulador.espera(() -> m.juego != null && Emulador.actual() == m.juego);
        return m.juego;
    }

    @Test
    public void laPiezaVuelveACaerTrasUnaPausaLarga() throws InterruptedException {
        Pantalla juego = juega();
        m.commandAction(m.pausa, juego);
        Thread.sleep(2000);
        m.commandAction(m.pausa, juego);
        Emulador.espera(() -> juego.damepuntos() == 10);
    }
}
