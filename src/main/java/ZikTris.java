/*
 * Runs the game's screens. The constructor shows the menu. commandAction then switches between the
 * menu, the instructions, the high-score table, a Pantalla game screen and a name-entry form,
 * depending on which Command fired. Commands are told apart by identity with the fields, so each
 * field must hold the instance last attached to a screen. When continuar fires, the score from
 * juego.damepuntos() is checked against Scores. introducir saves that score with the typed name
 * before showing the table.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class ZikTris extends MIDlet implements CommandListener {

    Command aceptar;
    Command volver;
    Command pausa;
    Command volvermenu;
    Command continuar;
    Command introducir;

    /**
     * Obtained in the field initializer, which runs before the constructor body, so the
     * constructor can already show the menu.
     */
    private Display display = Display.getDisplay(this);

    private Menus menu;
    Pantalla juego;
    private TextField mitext;

    public ZikTris() {

        aceptar = new Command("Aceptar", Command.OK, 1);
        continuar = new Command("Continuar", Command.SCREEN, 1);
        
        menu = new Menus();
        menu.addCommand(aceptar);
        menu.setCommandListener(this);
        display.setCurrent(menu);

    }

    public void startApp() {

    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {

    }

    public void instrucciones() {
        Form instrucciones = new Form("Instrucciones");
        instrucciones.append("El juego consiste en conseguir el mayor numero de lineas posibles, y ");
        instrucciones.append("finalizara en el momento de que las fichas alcancen la parte superior ");
        instrucciones.append("de la pantalla.\n");
        instrucciones.append("Rotar -> Presionar el joystick o el numero 5\n");
        instrucciones.append("Mover derecha -> Mover el joystick a la derecha o pulsar el numero 6\n");
        instrucciones.append("Mover izquierda -> Mover el joystick a la izquierda o pulsar el numero 4\n");
        instrucciones.append("Bajar rapido -> Joystick hacia abajo o el numero 2\n");

        display.setCurrent(instrucciones);

        // A new instance replaces the field on each call. Because commandAction compares against
        // the field, the command just added to this form is the one that matches.
        volver = new Command("Volver", Command.BACK, 1);

        instrucciones.addCommand(volver);
        instrucciones.setCommandListener(this);
    }

    public void finalizar() {
        // notifyDestroyed does not make the platform call destroyApp, so destroyApp is run here
        // first.
        destroyApp(false);
        notifyDestroyed();
    }

    public void muestrapuntos() {
         HighScores puntuaciones = new HighScores();

        display.setCurrent(puntuaciones);

        volver = new Command("Volver", Command.BACK, 1);

        puntuaciones.addCommand(volver);
        puntuaciones.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        
        if (c==volver){
            display.setCurrent(menu);
        } else if (c == pausa) {
            juego.pausar();
        } else if (c == volvermenu) {
            display.setCurrent(menu);
        } else if (c==introducir) {
            Scores puntuaciones = new Scores();
            puntuaciones.addHighScore(juego.damepuntos(), mitext.getString());
            puntuaciones = null;
            muestrapuntos();
        } else if (c==continuar) {
            Scores puntuaciones = new Scores();
            if(puntuaciones.isHighScore(juego.damepuntos())){
                Form record = new Form("Nuevo Record!");
                record.append("Has conseguido un nuevo record, introduce tu nombre");
                
                // The name is limited to 7 characters of any input type, with no label and no
                // initial text.
                mitext = new TextField(null, null, 7, TextField.ANY);
                record.append(mitext);

                display.setCurrent(record);
                introducir = new Command("Aceptar", Command.OK, 1);
                record.addCommand(introducir);
                record.setCommandListener(this);
            } else 
                muestrapuntos();
            puntuaciones = null;
            
        }
        else if (c==aceptar) {
            // Makes the menu redraw its title background the next time it paints.
            menu.inicio = true;
            // eleccion values 1 to 4 map to play, scores, instructions and exit, the same order as
            // op1 to op4.
            if (menu.eleccion==1)
                comenzar();
            else if (menu.eleccion==2)
                muestrapuntos();
            else if (menu.eleccion==3)
                instrucciones();
            else if (menu.eleccion==4)
                finalizar();
        }


    }

    public void comenzar() {
        // A fresh game screen for each start. juego keeps it so that later pause and score
        // commands reach the current game.
        juego = new Pantalla(this);

        pausa = new Command("Pausa", Command.SCREEN, 1);
        juego.addCommand(pausa);
        volvermenu = new Command("Salir", Command.SCREEN, 1);
        juego.addCommand(volvermenu);
        juego.setCommandListener(this);

        display.setCurrent(juego);
    }

}
