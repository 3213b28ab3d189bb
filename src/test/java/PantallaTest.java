import static org.junit.Assert.assertEquals;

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

    @Test
    public void unaPiezaGiradaDosVecesVuelveASusColumnas() {
        Pantalla juego = juega();
        // The S piece (color 4, rotation code 3) and the straight one (color 2, code 1), as
        // sacaficha deals them.
        giraDosVecesYDeja(juego, 0, 4, 1, 4, 1, 5, 2, 5, 4, 3);
        Emulador.espera(() -> juego.damepuntos() == 10);
        assertEquals(4, celdas(juego, 4, 4, 5));
        giraDosVecesYDeja(juego, 0, 4, 1, 4, 2, 4, 3, 4, 2, 1);
        Emulador.espera(() -> juego.damepuntos() == 20);
        assertEquals(4, celdas(juego, 2, 4, 4));
    }

    /** Holds the timer, places a piece, turns it twice and lets it fall. */
    private void giraDosVecesYDeja(Pantalla juego, int... v) {
        m.commandAction(m.pausa, juego);
        juego.serviceRepaints();
        juego.creaficha((byte) v[0], (byte) v[1], (byte) v[2], (byte) v[3], (byte) v[4],
                (byte) v[5], (byte) v[6], (byte) v[7], (byte) v[8], (byte) v[9]);
        juego.giro();
        juego.serviceRepaints();
        juego.giro();
        juego.serviceRepaints();
        m.commandAction(m.pausa, juego);
    }

    /** Counts the board's cells of one color that lie between two columns. */
    static int celdas(Pantalla juego, int color, int desde, int hasta) {
        int n = 0;
        for (int f = 0; f < juego.matriz.length; f++)
            for (int c = desde; c <= hasta; c++)
                if (juego.matriz[f][c] == color)
                    n++;
        return n;
    }
}
