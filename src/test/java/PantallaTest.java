import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PantallaTest {

    @Test
    public void laPiezaVuelveACaerTrasUnaPausaLarga() throws InterruptedException {
        ZikTris m = Emulador.juega();
        m.commandAction(m.pausa, m.juego);
        Thread.sleep(2000);
        m.commandAction(m.pausa, m.juego);
        // Ten points means the first piece has landed, so the timer ran again after the two-second
        // pause.
        Emulador.espera(() -> m.juego.damepuntos() == 10);
    }

    @Test
    public void lasTeclasMuevenLaPiezaHastaLaParedYLaDejanCaer() {
        ZikTris m = Emulador.juega();
        Pantalla juego = m.juego;
        // The straight piece stands in column 4: moved by -3 it reaches column 1 and LEFT takes it
        // to 0; moved by +4 it reaches column 8 and RIGHT takes it to 9.
        llevaALaPared(m, Canvas.LEFT, -3, 0);
        llevaALaPared(m, Canvas.RIGHT, 4, 9);

        // On the floor, DOWN lands the piece at once.
        Emulador.coloca(m, desplaza(Emulador.RECTA, 14, 0));
        m.commandAction(m.pausa, juego);
        juego.keyPressed(juego.getKeyCode(Canvas.DOWN));
        // Three pieces have landed, at 10 points each.
        assertEquals(30, juego.damepuntos());
        // The piece lies in rows 14 to 17 of column 4.
        assertEquals(4, celdas(juego, 2, 4, 4));
    }

    @Test
    public void lasLineasLlenasSeBorranYAlObjetivoSubeElNivel() {
        ZikTris m = Emulador.juega();
        Pantalla juego = m.juego;
        // Rows 16 and 17 full but for column 4, marks above them and on the top row, and the
        // straight piece over the gap.
        Emulador.coloca(m, desplaza(Emulador.RECTA, 10, 0));
        llena(juego, 16, 17, 4);
        juego.matriz[15][0] = juego.matriz[0][9] = 9;
        m.commandAction(m.pausa, juego);
        byte[] fila16 = {0, 0, 0, 0, 2, 0, 0, 0, 0, 0};
        byte[] fila17 = {9, 0, 0, 0, 2, 0, 0, 0, 0, 0};
        // The score is 10 for the piece plus 100 and 200 for the two lines. After the two rows
        // clear, rows 14 and 15 move down to 16 and 17, and the mark in row 0 moves down to row 2.
        Emulador.espera(() -> juego.damepuntos() == 10 + 100 + 200
                && Arrays.equals(fila16, juego.matriz[16]) && Arrays.equals(fila17, juego.matriz[17])
                && juego.matriz[0][9] + juego.matriz[1][9] == 0 && juego.matriz[2][9] == 9);

        // Three more lines, in column 5, reach level 1's target of 5: level 2 starts on an empty
        // board.
        Emulador.coloca(m, desplaza(Emulador.RECTA, 11, 1));
        llena(juego, 15, 17, 5);
        m.commandAction(m.pausa, juego);
        // The total is 310 + 10 + 100 + 200 + 300 = 920. With 2 + 3 = 5 lines the level is done,
        // and all 18 × 10 cells are color 0.
        Emulador.espera(() -> juego.damepuntos() == 310 + 10 + 100 + 200 + 300
                && celdas(juego, 0, 0, 9) == 18 * 10);
    }

    @Test
    public void alCompletarElNivel25SeJuegaDeNuevo() {
        ZikTris m = Emulador.juega();
        Pantalla juego = m.juego;
        // Every piece dealt is the straight one, in rows 0 to 3.
        juego.aleat = new Random() {
            public int nextInt() {
                return 0;
            }
        };
        // The 24 calls raise level 1 to 25.
        for (int nivel = 1; nivel < 25; nivel++)
            juego.subenivel();
        // Level 25's 50 lines, four at a time in the rows where the piece stands.
        Emulador.coloca(m, Emulador.RECTA);
        // Thirteen rounds of four lines give 52 lines, which is at least the 50 needed.
        for (int lineas = 0; lineas < 50; lineas += 4) {
            llena(juego, 0, 3, -1);
            juego.compruebalinea();
        }
        // Level 25 again: with no full row, the board stays.
        Emulador.coloca(m, Emulador.RECTA);
        // A single block leaves its row short of full, so compruebalinea must not clear it.
        juego.matriz[17][0] = 9;
        juego.compruebalinea();
        assertEquals(9, juego.matriz[17][0]);
    }

    @Test
    public void subirYCuadradoAleatCambianElTablero() {
        ZikTris m = Emulador.juega();
        Pantalla juego = m.juego;
        m.commandAction(m.pausa, juego);
        juego.serviceRepaints();
        int[] n = new int[1];
        juego.aleat = new Random() {
            public int nextInt() {
                return n[0];
            }
        };
        juego.matriz[16][2] = juego.matriz[17][2] = 5;
        // The highest draw picks column 9, empty: the grey block goes into the last row.
        n[0] = Integer.MAX_VALUE;
        juego.cuadradoaleat();
        juego.serviceRepaints();
        assertEquals(9, juego.matriz[17][9]);
        // This one picks column 2: the block lands on its stack.
        n[0] = -1200000000;
        juego.cuadradoaleat();
        juego.serviceRepaints();
        assertEquals(9, juego.matriz[15][2]);
        // Every column moves up a row, and the lowest draw fills the bottom row with color 1.
        n[0] = Integer.MIN_VALUE;
        juego.subir();
        // Column 2's stack moves from rows 15–17 up to 14–16 and gets 1 below it. Row 13 stays
        // empty.
        assertArrayEquals(new byte[] {0, 0, 9, 5, 5, 1}, new byte[] {juego.matriz[13][2],
                juego.matriz[13][9], juego.matriz[14][2], juego.matriz[15][2], juego.matriz[16][2],
                juego.matriz[17][2]});
        assertEquals(9, juego.matriz[16][9]);
        assertArrayEquals(new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, juego.matriz[17]);
        // A column full to the top row takes no block, and throws nothing.
        juego.matriz[0][9] = 5;
        n[0] = Integer.MAX_VALUE;
        juego.cuadradoaleat();
    }

    @Test
    public void unaPiezaGiradaDosVecesVuelveASusColumnas() {
        ZikTris m = Emulador.juega();
        Pantalla juego = m.juego;
        // The S piece (color 4, rotation code 3) and the straight one, as sacaficha deals them.
        giraDosVecesYDeja(m, 0, 4, 1, 4, 1, 5, 2, 5, 4, 3);
        Emulador.espera(() -> juego.damepuntos() == 10);
        // The S piece covers columns 4 and 5 again, with all four of its cells.
        assertEquals(4, celdas(juego, 4, 4, 5));
        giraDosVecesYDeja(m, Emulador.RECTA);
        Emulador.espera(() -> juego.damepuntos() == 20);
        assertEquals(4, celdas(juego, 2, 4, 4));
    }

    /**
     * Moves the straight piece by some columns, then holds the arrow, which walks it to the wall,
     * and DOWN, which drops it there.
     */
    private static void llevaALaPared(ZikTris m, int flecha, int columnas, int pared) {
        Pantalla juego = m.juego;
        // Each landed piece adds 10 points.
        int puntos = juego.damepuntos() + 10;
        int abajo = juego.getKeyCode(Canvas.DOWN);
        Emulador.coloca(m, desplaza(Emulador.RECTA, 0, columnas));
        // The second Pausa restarts the timer that coloca held.
        m.commandAction(m.pausa, juego);
        juego.keyPressed(juego.getKeyCode(flecha));
        juego.keyPressed(abajo);
        Emulador.espera(() -> juego.damepuntos() == puntos);
        juego.keyReleased(abajo);
        assertEquals(4, celdas(juego, 2, pared, pared));
    }

    private static void giraDosVecesYDeja(ZikTris m, int... pieza) {
        Emulador.coloca(m, pieza);
        m.juego.giro();
        m.juego.serviceRepaints();
        m.juego.giro();
        m.juego.serviceRepaints();
        m.commandAction(m.pausa, m.juego);
    }

    /** The piece moved by rows and columns. */
    private static int[] desplaza(int[] pieza, int filas, int columnas) {
        int[] v = pieza.clone();
        // Only the four cell pairs in v[0..7] move. The color and rotation code stay as they are.
        for (int i = 0; i < 8; i += 2) {
            v[i] += filas;
            v[i + 1] += columnas;
        }
        return v;
    }

    /** Fills the rows with grey blocks, all but the column where the piece falls (-1: none). */
    private static void llena(Pantalla juego, int desde, int hasta, int hueco) {
        for (int f = desde; f <= hasta; f++)
            for (int c = 0; c < 10; c++)
                if (c != hueco)
                    juego.matriz[f][c] = 9;
    }

    /** Counts the board's cells of one color that lie between two columns. */
    private static int celdas(Pantalla juego, int color, int desde, int hasta) {
        // Rows come from matriz.length. The columns must lie within 0..9.
        int n = 0;
        for (int f = 0; f < juego.matriz.length; f++)
            for (int c = desde; c <= hasta; c++)
                if (juego.matriz[f][c] == color)
                    n++;
        return n;
    }
}
