/*
 * Checks the high-score table of a started MIDlet: a score equal to 2500 qualifies while 2499 does
 * not, and scores print zero-padded to five digits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoresTest {

    @Test
    public void unEmpateEsRecordYLosPuntosSeEscribenConCincoCifras() {
        Emulador.arranca();
        Scores scores = new Scores();
        assertTrue(scores.isHighScore(2500));
        assertFalse(scores.isHighScore(2499));
        char[] cifras = new char[5];
        Scores.toCharArray(2500, cifras);
        assertEquals("02500", new String(cifras));
    }
}
