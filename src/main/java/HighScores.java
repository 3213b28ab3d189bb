/*
 * Shows the stored high-score table on a full-screen canvas. The constructor loads a background
 * image once. Each paint builds a fresh Scores object, which reads the record store, then draws
 * its five names and values over that background.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScores extends FullCn {

    Image fondo;

    public HighScores() {

        try {
            this.fondo = Image.createImage("/puntuaciones.png");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
    public void paint(Graphics g) {

        // Built on every paint, so entries saved by addHighScore since the last paint are shown.
        Scores scores = new Scores();
        if (this.fondo != null)
            g.drawImage(this.fondo, 0, 0, Graphics.TOP | Graphics.LEFT);

        //Dibuja nombres y puntos
        g.setColor(250, 160, 0);
        // Rows sit 17 pixels apart, from y=42 to y=110. Names are anchored left at x=26 and values
        // anchored right at x=106, so the digits line up. The colour steps from orange toward
        // white down the list.
        g.drawString(scores.names[0], 26, 42, Graphics.TOP | Graphics.LEFT);
        g.drawString(Integer.toString(scores.values[0]), 106, 42, Graphics.TOP | Graphics.RIGHT);
        g.setColor(250, 200, 0);
        g.drawString(scores.names[1], 26, 59, Graphics.TOP | Graphics.LEFT);
        g.drawString(Integer.toString(scores.values[1]), 106, 59, Graphics.TOP | Graphics.RIGHT);
        g.setColor(250, 250, 50);
        g.drawString(scores.names[2], 26, 76, Graphics.TOP | Graphics.LEFT);
        g.drawString(Integer.toString(scores.values[2]), 106, 76, Graphics.TOP | Graphics.RIGHT);
        g.setColor(250, 250, 130);
        g.drawString(scores.names[3], 26, 93, Graphics.TOP | Graphics.LEFT);
        g.drawString(Integer.toString(scores.values[3]), 106, 93, Graphics.TOP | Graphics.RIGHT);
        g.setColor(250, 250, 250);
        g.drawString(scores.names[4], 26, 110, Graphics.TOP | Graphics.LEFT);
        g.drawString(Integer.toString(scores.values[4]), 106, 110, Graphics.TOP | Graphics.RIGHT);

    }
}
