/*
 * Main menu canvas that holds a selection from 1 to 4. Key presses move the selection with
 * wrap-around, sound a short tone and request a repaint, and paint shows the image for the current
 * option. The title background is drawn only while inicio is true. The MIDlet reads eleccion and
 * sets inicio again when an option is confirmed.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Menus extends FullCn {

        private Image im;
        private Image op1; //Jugar
        private Image op2; //Puntuaciones
        private Image op3; //Instrucciones
        private Image op4; //Salir
        /**
         * Current option, kept in the range 1 to 4; images op1 to op4 match the values 1 to 4.
         */
        byte eleccion;
        boolean inicio = true;

        private Player mp; //Music object


        public Menus() {
            this.eleccion=1;

            try {
            this.im = Image.createImage("/tetris1.png");
            this.op1 = Image.createImage("/menu1.png");
            this.op2 = Image.createImage("/menu2.png");
            this.op3 = Image.createImage("/menu3.png");
            this.op4 = Image.createImage("/menu4.png");
            } catch (Exception e) {
            System.out.println(e.getMessage());
            }
        }

    public void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == RIGHT) {
            // Right and down both advance the selection; from 4 the value passes through 5 and
            // wraps to 1.
            eleccion++;
            if (eleccion==5)
                eleccion=1;
        }
        if (getGameAction(keyCode) == DOWN) {
            eleccion++;
            if (eleccion==5)
                eleccion=1;
        }
        if (getGameAction(keyCode) == UP) {
            // Up and left both step back; from 1 the value passes through 0 and wraps to 4.
            eleccion--;
            if (eleccion==0)
                eleccion=4;
        }
        if (getGameAction(keyCode) == LEFT) {
            eleccion--;
            if (eleccion==0)
                eleccion=4;
        }

        try {
            // Sounds on every key, including keys that do not move the selection; in the media
            // API, note 60 is middle C, played here for 100 ms at full volume.
            Manager.playTone(60, 100, 100);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        
        repaint();

        }
    public void update(Graphics g) {
       paint(g);
    }

    public void paint(Graphics g) {

        // The background is drawn once and inicio is cleared, so later paints draw only the option
        // image at (60,60) until inicio is set again.
        if(inicio){
            g.drawImage(this.im, 0, 0, Graphics.TOP | Graphics.LEFT);
            inicio = false;
        }

        if (eleccion==1)
            g.drawImage(this.op1, 60,60, Graphics.TOP | Graphics.LEFT);
        else if (eleccion==2)
            g.drawImage(this.op2, 60,60, Graphics.TOP | Graphics.LEFT);
        else if (eleccion==3)
            g.drawImage(this.op3, 60,60, Graphics.TOP | Graphics.LEFT);
        else if (eleccion==4)
            g.drawImage(this.op4, 60,60, Graphics.TOP | Graphics.LEFT);

    }

}
