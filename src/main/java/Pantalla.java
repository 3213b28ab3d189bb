/*
 * Runs a falling-block puzzle on a full-screen canvas. An 18-by-10 byte grid holds the settled
 * squares, four row/column pairs hold the falling piece, and a second set holds the next-piece
 * preview. A thread started by the constructor drives gravity and the timed level effects, while
 * key callbacks move or rotate the piece through synchronized methods. Each move sets a flag that
 * only paint clears, so at most one move is applied per repaint. A landing piece is locked into
 * the grid and scored, and full rows are cleared; then either the next piece spawns or the level
 * advances once the line target reaches zero.
 */
import com.hellomoto.fullscreen.FullCn;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Pantalla extends FullCn implements Runnable
{
	/**
	 * Sets the flags and score, loads the background image and the vibration player, and builds
	 * level 1, which also spawns the first piece. Only after that is the game thread started, so
	 * run never sees an empty grid. If the image fails to load, fondo stays null, which paint
	 * checks. If the player fails, vibrador stays null, and its later start call sits inside a
	 * catch.
	 */
	public Pantalla(ZikTris zk)
	{
		anterior = zk;
		findejuego=false;
		pausa=false;
		cayendo=false;
		pintando=false;
		pintatodo=false;
		primerpintado=true;
		movimiento=false;
		// inicio stays true until the first paint. While it is true, sacaficha draws an extra
		// random code so the first current piece is random as well.
		inicio=true;
		tsubir=0;
		lineas=0;
		puntos=0;
		nivel=1;
		try
		{
			fondo = Image.createImage("/pantalla.png");
		}catch (Exception e){System.out.println(e.getMessage());}
		try 
		{
			InputStream is= this.getClass().getResourceAsStream("vibra.imy");
			vibrador=Manager.createPlayer(is, "audio/imelody"); 
			vibrador.setLoopCount(1);
		}
		catch(Exception e){System.out.println(e);}
		inicianivel();
		reloj=new Thread(this);
		reloj.start();
	}

	//--- atributos --------------------------------------------------------------------

	private ZikTris anterior;

	private Thread reloj;
	private boolean inicio;
	/**
	 * True while paint runs; update skips painting during that time.
	 */
	private boolean pintando;
	/**
	 * Requests a redraw of the next-piece preview: set by sacaficha, cleared by paint.
	 */
	private boolean primerpintado;
	/**
	 * Move gate: every move method sets it and the end of paint clears it; while it is true,
	 * caida, derecha, izquierda and gira do nothing.
	 */
	private boolean movimiento;
	/**
	 * Requests a full board redraw instead of the incremental erase-and-draw of the falling piece.
	 */
	private boolean pintatodo;
	private volatile boolean pausa;
	private boolean findejuego;
	private boolean cayendo;
	/**
	 * True while the right or left key is held; run repeats the move every 40 ms.
	 */
	private boolean movder;
	private boolean movizq;
	/**
	 * Dirty flags for the level, lines and score text; paint redraws a value only when its flag is
	 * set.
	 */
	private boolean cambialineas;
	private boolean cambianivel;
	private boolean cambiapuntos;
	/**
	 * Set on a key press so the next run step skips one repeat, because keyPressed already moved
	 * once.
	 */
	private boolean primerapulsacion;

	/**
	 * Values shown before the last change; paint redraws them in the background colour to erase
	 * them.
	 */
	private int objantes;
	private int lineasantes;
	private int puntosantes;

	/**
	 * Row (f) and column (c) of each of the four squares of the falling piece.
	 */
	private byte c1f,c1c,c2f,c2c,c3f,c3c,c4f,c4c;
	/**
	 * Positions before the last move; the incremental paint blacks these out before drawing the
	 * new ones.
	 */
	private byte c1fa,c1ca,c2fa,c2ca,c3fa,c3ca,c4fa,c4ca;
	/**
	 * Preview squares as row/column inside the preview box, plus (next line) their previous values
	 * for erasing.
	 */
	private byte ic1f,ic1c,ic2f,ic2c,ic3f,ic3c,ic4f,ic4c;
	private byte ic1fa,ic1ca,ic2fa,ic2ca,ic3fa,ic3ca,ic4fa,ic4ca;
	private final byte filas=18;
	private final byte columnas=10;
	/**
	 * Pixel offset of board cell (0,0). Cells sit at a 6-px pitch and are drawn 5 px wide, leaving
	 * a 1-px gap; column 3 starts at x = 20 + 3*6 = 38.
	 */
	private final byte desplazhor=20;
	private final byte desplazver=10;
	private final byte tficha=6;
	private final byte tficha2=5;
	private int puntos;
	/**
	 * Tick counter and period for rising rows; the next pair does the same for gray blocks. A
	 * period of 0 turns the effect off.
	 */
	private byte tsubir;
	private byte tiemposubir;
	private byte taleat;
	private byte tiempoaleat;
	/**
	 * Milliseconds run sleeps between gravity ticks.
	 */
	private short velocidad;
	private byte nivel;
	private int lineas;
	private byte color;
	private byte colorinfo;
	/**
	 * Lines still needed to finish the level.
	 */
	private byte objetivo;
	/**
	 * Rotation state (1 to 4) within the rotation family held in codigooperacion.
	 */
	private byte cuentamov;
	private byte codigooperacion;
	private byte maxfil,minfil;

	private Image fondo;

	Player vibrador;
	/**
	 * Grid cells: 0 is empty, 1 to 7 are piece colours, and 9 is a gray block from cuadradoaleat.
	 */
	byte matriz[][];
	private int mivector[] = new int[2];
	Random aleat = new Random();

	//--- métodos ----------------------------------------------------------------------

	public void inicianivel()
	{
		// Clears the board and the tick counters, then loads the settings for nivel. A nivel
		// outside 1 to 25 matches no branch and keeps the previous values. All text flags and
		// pintatodo are set so the next paint redraws everything.
		System.gc();
		pintatodo=true;
		cambianivel=true;
		cambialineas=true;
		cambiapuntos=true;
		pintando=false;
		tsubir=0;
		taleat=0;
		matriz=new byte[filas][columnas];
		if(nivel==1)
		{
			velocidad=420;
			objetivo=5;
			tiemposubir=0;
			tiempoaleat=0;
		}
		else if(nivel==2)
		{
			velocidad=400;
			objetivo=10;
			tiemposubir=0;
			tiempoaleat=0;
		}
		else if(nivel==3)
		{
			velocidad=380;
			objetivo=15;
			tiemposubir=0;
			tiempoaleat=0;
		}
		else if(nivel==4)
		{
			velocidad=400;
			objetivo=5;
			tiemposubir=0;
			tiempoaleat=30;
		}
		else if(nivel==5)
		{
			velocidad=380;
			objetivo=10;
			tiemposubir=0;
			tiempoaleat=28;
		}
		else if(nivel==6)
		{
			velocidad=360;
			objetivo=15;
			tiemposubir=0;
			tiempoaleat=25;
		}
		else if(nivel==7)
		{
			velocidad=440;
			objetivo=5;
			// From level 7 on, rows can rise: at 440 ms per tick and a period of 30, a row rises
			// about every 13.2 s of undisturbed falling.
			tiemposubir=30;
			tiempoaleat=0;
		}
		else if(nivel==8)
		{
			velocidad=420;
			objetivo=10;
			tiemposubir=35;
			tiempoaleat=0;
		}
		else if(nivel==9)
		{
			velocidad=400;
			objetivo=15;
			tiemposubir=40;
			tiempoaleat=0;
		}
		else if(nivel==10)
		{
			velocidad=260;
			objetivo=5;
			tiemposubir=0;
			tiempoaleat=0;
		}
		else if(nivel==11)
		{
			velocidad=240;
			objetivo=10;
			tiemposubir=0;
			tiempoaleat=0;
		}
		else if(nivel==12)
		{
			velocidad=220;
			objetivo=15;
			tiemposubir=0;
			tiempoaleat=0;
		}
		else if(nivel==13)
		{
			velocidad=320;
			objetivo=5;
			tiemposubir=0;
			tiempoaleat=20;
		}
		else if(nivel==14)
		{
			velocidad=300;
			objetivo=10;
			tiemposubir=0;
			tiempoaleat=22;
		}
		else if(nivel==15)
		{
			velocidad=280;
			objetivo=15;
			tiemposubir=0;
			tiempoaleat=24;
		}
		else if(nivel==16)
		{
			velocidad=300;
			objetivo=5;
			tiemposubir=20;
			tiempoaleat=0;
		}
		else if(nivel==17)
		{
			velocidad=280;
			objetivo=10;
			tiemposubir=24;
			tiempoaleat=0;
		}
		else if(nivel==18)
		{
			velocidad=260;
			objetivo=15;
			tiemposubir=28;
			tiempoaleat=0;
		}
		else if(nivel==19)
		{
			velocidad=280;
			objetivo=5;
			tiemposubir=24;
			tiempoaleat=15;
		}
		else if(nivel==20)
		{
			velocidad=260;
			objetivo=10;
			tiemposubir=24;
			tiempoaleat=15;
		}
		else if(nivel==21)
		{
			velocidad=240;
			objetivo=15;
			tiemposubir=24;
			tiempoaleat=15;
		}
		else if(nivel==22)
		{
			velocidad=220;
			objetivo=20;
			tiemposubir=24;
			tiempoaleat=15;
		}
		else if(nivel==23)
		{
			velocidad=220;
			objetivo=25;
			tiemposubir=22;
			tiempoaleat=15;
		}
		else if(nivel==24)
		{
			velocidad=220;
			objetivo=30;
			tiemposubir=22;
			tiempoaleat=13;
		}
		else if(nivel==25)
		{
			velocidad=220;
			objetivo=50;
			tiemposubir=22;
			tiempoaleat=13;
		}
		// Clearing pausa here re-enables caida after subenivel paused it.
		pausa=false;
		sacaficha();
	}
	public void run()
	{
		while(!findejuego)
		{
			try 
			{
				if(!pausa)
				{
					// While a key is held, the loop steps every 40 ms instead of velocidad. The
					// pass right after a press only clears primerapulsacion, which gives a short
					// delay before auto-repeat.
					if(cayendo||movder||movizq)
					{
						Thread.sleep(40);
						if(!primerapulsacion)
						{
							if(movder)derecha();
							if(movizq)izquierda();
							if(cayendo)caida();
						}
						primerapulsacion=false;
					}
					else
					{
						Thread.sleep(velocidad);
						// The rise and gray-block counters advance only in this branch, so holding
						// keys postpones both effects.
						if(tiemposubir>0)
						{
							if(++tsubir==(tiemposubir))
							{
								subir();
								tsubir=0;
							}
						}
						if(tiempoaleat>0)
						{
							if(++taleat==(tiempoaleat))
							{
								cuadradoaleat();
								taleat=0;
							}
						}
						caida();
					}
				}
			}
			catch (InterruptedException e){}
		}
	}

	public int damepuntos(){return puntos;}

	public void sacaficha()
	{
		// *******************************************************************
		// Vector de 2 casillas: en [0] el código aleatorio segun el cual
		// saco la siguiente ficha, y en [1] el código de la ficha que hay
		// que sacar ahora.
		// *******************************************************************
		if(inicio)mivector[0] = aleat.nextInt();
		// The old preview code becomes the current piece and a new random code becomes the
		// preview.
		mivector[1] = mivector[0];
		mivector[0] = aleat.nextInt();
		// Seven bands of the int range pick the preview shape. The last argument of info is its
		// colour, which matches the colour creaficha gets for the same band.
		if(mivector[0] < -1533916892)
		info((byte)0,(byte)0,(byte)0,(byte)1,(byte)0,(byte)2,(byte)1,(byte)1,(byte)1);
		else if(mivector[0] >= -1533916892 && mivector[0] < -920350136)
		info((byte)0,(byte)0,(byte)1,(byte)0,(byte)1,(byte)1,(byte)2,(byte)1,(byte)4);
		else if(mivector[0] >= -920350136 && mivector[0] < -306783380)
		info((byte)1,(byte)0,(byte)2,(byte)0,(byte)0,(byte)1,(byte)1,(byte)1,(byte)5);
		else if(mivector[0] >= -306783380 && mivector[0] < 306783380)
		info((byte)0,(byte)0,(byte)1,(byte)0,(byte)2,(byte)0,(byte)3,(byte)0,(byte)2);
		else if(mivector[0] >= 306783376 && mivector[0] < 920350132)
		info((byte)0,(byte)0,(byte)1,(byte)0,(byte)0,(byte)1,(byte)1,(byte)1,(byte)3);
		else if(mivector[0] >= 920350132 && mivector[0] < 1533916892)
		info((byte)0,(byte)1,(byte)1,(byte)1,(byte)2,(byte)1,(byte)2,(byte)2,(byte)6);
		else if(mivector[0] >= 1533916892)
		info((byte)0,(byte)1,(byte)1,(byte)1,(byte)2,(byte)1,(byte)2,(byte)0,(byte)7);

		// The same bands spawn the current piece at the top, in columns 4 to 6. The last two
		// arguments are its colour and its rotation family; for example, the middle band gives the
		// vertical bar (0,4) to (3,4) in colour 2 with family 1.
		if(mivector[1] < -1533916892)
		creaficha((byte)0,(byte)4,(byte)0,(byte)5,(byte)0,(byte)6,(byte)1,(byte)5,(byte)1,(byte)5);
		else if(mivector[1] >= -1533916892 && mivector[1] < -920350136)
		creaficha((byte)0,(byte)4,(byte)1,(byte)4,(byte)1,(byte)5,(byte)2,(byte)5,(byte)4,(byte)3);
		else if(mivector[1] >= -920350136 && mivector[1] < -306783380)
		creaficha((byte)1,(byte)4,(byte)2,(byte)4,(byte)0,(byte)5,(byte)1,(byte)5,(byte)5,(byte)4);
		else if(mivector[1] >= -306783380 && mivector[1] < 306783376)
		creaficha((byte)0,(byte)4,(byte)1,(byte)4,(byte)2,(byte)4,(byte)3,(byte)4,(byte)2,(byte)1);
		else if(mivector[1] >= 306783376 && mivector[1] < 920350132)
		creaficha((byte)0,(byte)4,(byte)1,(byte)4,(byte)0,(byte)5,(byte)1,(byte)5,(byte)3,(byte)2);
		else if(mivector[1] >= 920350132 && mivector[1] < 1533916892)
		creaficha((byte)0,(byte)5,(byte)1,(byte)5,(byte)2,(byte)5,(byte)2,(byte)6,(byte)6,(byte)6);
		else if(mivector[1] >= 1533916892)
		creaficha((byte)0,(byte)5,(byte)1,(byte)5,(byte)2,(byte)5,(byte)2,(byte)4,(byte)7,(byte)7);

		// Flags the preview for redraw; paint erases the old preview cells kept by info.
		primerpintado=true;
		repaint();
	}

	public void sumapuntos(int n)
	{
		puntos+=n;
		// Marks the score for redraw; paint erases the value in puntosantes first.
		cambiapuntos=true;
	}

	public void keyReleased(int keyCode)
	{
		// Each release checks both the game action and the numeric key, so either layout stops a
		// held move.
		if(getGameAction(keyCode)==DOWN || keyCode==KEY_NUM8)
		{
			cayendo=false;
		}
		else if(getGameAction(keyCode)==LEFT || keyCode==KEY_NUM4)
		{
			movizq=false;
		}
		else if(getGameAction(keyCode)==RIGHT || keyCode==KEY_NUM6)
		{
			movder=false;
		}
	}

	public void keyPressed(int keyCode)
	{
		// Keys are ignored while paused, which includes after game over.
		if(!pausa)
		{
			switch(getGameAction(keyCode))
			{
				case UP:
					giro();
					return;
				case FIRE:
					giro();
					return;
				case DOWN:
					// Sets the hold flag and moves once at once; primerapulsacion makes the run
					// loop skip its next repeat.
					cayendo=true;
					primerapulsacion=true;
					caida();
					return;
				case LEFT:
					movizq=true;
					primerapulsacion=true;
					izquierda();
					return;
				case RIGHT:
					movder=true;
					primerapulsacion=true;
					derecha();
					return;
				// Keys with no game action fall back to the numeric pad: 2 and 5 rotate, 8 drops,
				// 4 and 6 move.
				case 0:
					// Sin acción de juego: miro el teclado numérico
					switch(keyCode)
					{
						case KEY_NUM2:
							giro();
							break;
						case KEY_NUM5:
							giro();
							break;
						case KEY_NUM8:
							cayendo=true;
							primerapulsacion=true;
							caida();
							break;
						case KEY_NUM4:
							movizq=true;
							primerapulsacion=true;
							izquierda();
							break;
						case KEY_NUM6:
							movder=true;
							primerapulsacion=true;
							derecha();
							break;
					}
					break;
			}
		}
	}

	public synchronized void caida()
	{
		// Ignored while a move still waits for repaint, or while paused.
		if(!movimiento && !pausa)
		{
			movimiento=true;
			puntosantes=puntos;
			// The piece lands if any square is on the last row or above an occupied cell. In each
			// pair the row test comes first, so matriz is not indexed at row filas.
			if(c1f+1==filas||matriz[c1f+1][c1c]>0||c2f+1==filas||matriz[c2f+1][c2c]>0||c3f+1==filas||matriz[c3f+1][c3c]>0||c4f+1==filas||matriz[c4f+1][c4c]>0)
			{
				matriz[c1f][c1c]=color;
				matriz[c2f][c2c]=color;
				matriz[c3f][c3c]=color;
				matriz[c4f][c4c]=color;
				// Each landed piece scores 10.
				sumapuntos(10);
				// Landing with a square still in row 0 ends the game. The loop stops, pausa stays
				// on, volvermenu and pausa are removed from anterior.juego and continuar is added.
				if(c1f==0||c2f==0||c3f==0||c4f==0)
				{
					findejuego=true;
					pausa=true;
					anterior.juego.removeCommand(anterior.volvermenu);
					anterior.juego.removeCommand(anterior.pausa);
					anterior.juego.addCommand(anterior.continuar);

				}
				// compruebalinea then either spawns the next piece or advances the level.
				compruebalinea();
			}
			else
			{
				// Saving the old cells lets the incremental paint black them out.
				c1fa=c1f;
				c1ca=c1c;
				c2fa=c2f;
				c2ca=c2c;
				c3fa=c3f;
				c3ca=c3c;
				c4fa=c4f;
				c4ca=c4c;
				c1f+=1;
				c2f+=1;
				c3f+=1;
				c4f+=1;
				repaint();
			}
		}
	}

	public synchronized void derecha()
	{
		if(!movimiento)
		{
			movimiento=true;
			// Blocked by the right edge or by a settled cell. The edge test comes first in each
			// pair, so no column past the grid is read.
			if(c1c+1==columnas||matriz[c1f][c1c+1]>0||c2c+1==columnas||matriz[c2f][c2c+1]>0||c3c+1==columnas||matriz[c3f][c3c+1]>0||c4c+1==columnas||matriz[c4f][c4c+1]>0)
			{
				// Stops the held move and still repaints; paint is what clears movimiento, so
				// without the repaint every later move would stay blocked.
				movder=false;
				repaint();
			}
			else
			{
				c1fa=c1f;
				c1ca=c1c;
				c2fa=c2f;
				c2ca=c2c;
				c3fa=c3f;
				c3ca=c3c;
				c4fa=c4f;
				c4ca=c4c;
				c1c+=1;
				c2c+=1;
				c3c+=1;
				c4c+=1;
				repaint();
			}
		}		
	}

	public synchronized void izquierda()
	{
		if(!movimiento)
		{
			movimiento=true;
			// Same test as derecha, for the left edge (column -1) and the cells to the left.
			if(c1c-1==-1||matriz[c1f][c1c-1]>0||c2c-1==-1||matriz[c2f][c2c-1]>0||c3c-1==-1||matriz[c3f][c3c-1]>0||c4c-1==-1||matriz[c4f][c4c-1]>0)
			{
				movizq=false;
				repaint();
			}
			else
			{
				c1fa=c1f;
				c1ca=c1c;
				c2fa=c2f;
				c2ca=c2c;
				c3fa=c3f;
				c3ca=c3c;
				c4fa=c4f;
				c4ca=c4c;
				c1c-=1;
				c2c-=1;
				c3c-=1;
				c4c-=1;
				repaint();
			}
		}		
	}

	public void maxminfil()
	{
		// Row span of the landed piece; only these rows can have just become full.
		minfil=maxfil=c1f;
		if(c2f<minfil)minfil=c2f;
		if(c3f<minfil)minfil=c3f;
		if(c4f<minfil)minfil=c4f;
		if(c2f>maxfil)maxfil=c2f;
		if(c3f>maxfil)maxfil=c3f;
		if(c4f>maxfil)maxfil=c4f;
	}

	public void gira(int i,int j,int m1,int n1,int m2,int n2,int m3,int n3,int m4,int n4,byte mov)	
	{
		// (i,j) is the anchor from giro, each (m,n) pair is a new square relative to it, and mov
		// is the rotation state stored on success.
		if(!movimiento)
		{
			movimiento=true;
			// The bounds check and then the free-cell check must both pass, or nothing changes.
			// repaint runs either way so movimiento is released.
			if(i+m1<filas&&i+m2<filas&&i+m3<filas&&i+m4<filas&&j+n1>-1&&j+n2>-1&&j+n3>-1&&j+n4>-1&&j+n1<columnas&&j+n2<columnas&&j+n3<columnas&&j+n4<columnas)
				if(matriz[i+m1][j+n1]==0&&matriz[i+m2][j+n2]==0&&matriz[i+m3][j+n3]==0&&matriz[i+m4][j+n4]==0)
				{
					c1fa=c1f;
					c1ca=c1c;
					c2fa=c2f;
					c2ca=c2c;
					c3fa=c3f;
					c3ca=c3c;
					c4fa=c4f;
					c4ca=c4c;
					c1f=(byte)(i+m1); c1c=(byte)(j+n1);
					c2f=(byte)(i+m2); c2c=(byte)(j+n2);
					c3f=(byte)(i+m3); c3c=(byte)(j+n3);
					c4f=(byte)(i+m4); c4c=(byte)(j+n4);
					cuentamov=mov;
				}
			repaint();
		}		
	}

	public synchronized void giro()
	{
		// Anchor: the topmost square, taking the leftmost one on ties.
		int i=c1f;
		int j=c1c;
		if(c2f<i||c2f==i&&c2c<j){i=c2f;j=c2c;}
		if(c3f<i||c3f==i&&c3c<j){i=c3f;j=c3c;}
		if(c4f<i||c4f==i&&c4c<j){i=c4f;j=c4c;}
		// Example, family 1 (bar): vertical (0,4) to (3,4) has anchor (0,4), so state 1 gives
		// (2,4),(2,5),(2,6),(2,3) and state 2. That row's anchor is (2,3), so state 2 gives
		// (2,4),(1,4),(3,4),(4,4), vertical again. Family 2 reproduces the same 2x2 cells.
		if(codigooperacion==1&&cuentamov==1) 		gira(i,j,2,0,2,1,2,2,2,-1,(byte)2);
		else if(codigooperacion==1&&cuentamov==2) 	gira(i,j,0,1,-1,1,1,1,2,1,(byte)1); 
		else if(codigooperacion==2) 				gira(i,j,0,0,1,0,0,1,1,1,(byte)1); 

		else if(codigooperacion==3&&cuentamov==1) 	gira(i,j,1,2,2,1,1,1,2,0,(byte)2); 
		else if(codigooperacion==3&&cuentamov==2) 	gira(i,j,-1,-1,0,-1,0,0,1,0,(byte)1); 

		else if(codigooperacion==4&&cuentamov==1) 	gira(i,j,1,-2,1,-1,2,-1,2,0,(byte)2);
		else if(codigooperacion==4&&cuentamov==2) 	gira(i,j,0,1,0,2,1,1,-1,2,(byte)1); 


		else if(codigooperacion==5&&cuentamov==1) 	gira(i,j,0,1,1,2,2,1,1,1,(byte)2); 
		else if(codigooperacion==5&&cuentamov==2) 	gira(i,j,1,-1,1,0,0,0,1,1,(byte)3); 
		else if(codigooperacion==5&&cuentamov==3) 	gira(i,j,1,-1,1,0,2,0,0,0,(byte)4); 
		else if(codigooperacion==5&&cuentamov==4) 	gira(i,j,1,-1,1,1,2,0,1,0,(byte)1); 

		else if(codigooperacion==6&&cuentamov==1) 	gira(i,j,1,1,2,1,2,0,2,-1,(byte)2); 
		else if(codigooperacion==6&&cuentamov==2) 	gira(i,j,0,0,0,-1,1,0,2,0,(byte)3); 
		else if(codigooperacion==6&&cuentamov==3) 	gira(i,j,1,0,0,0,0,1,0,2,(byte)4); 
		else if(codigooperacion==6&&cuentamov==4) 	gira(i,j,1,1,1,0,0,0,-1,0,(byte)1); 

		else if(codigooperacion==7&&cuentamov==1) 	gira(i,j,1,-2,1,-1,1,0,2,0,(byte)2); 
		else if(codigooperacion==7&&cuentamov==2) 	gira(i,j,0,1,0,2,1,1,2,1,(byte)3); 
		else if(codigooperacion==7&&cuentamov==3) 	gira(i,j,0,0,1,0,1,1,1,2,(byte)4); 
		else if(codigooperacion==7&&cuentamov==4) 	gira(i,j,1,0,1,1,0,1,-1,1,(byte)1); 
	}

	public void creaficha(byte m1, byte n1, byte m2, byte n2, byte m3, byte n3, byte m4, byte n4, byte valor, byte codigo)
	{
		// cuentamov is reset to 1 so each new piece starts in the first state of its family.
		c1f=m1; c1c=n1;
		c2f=m2; c2c=n2;
		c3f=m3; c3c=n3;
		c4f=m4; c4c=n4;
		// Previous cells are set to (0,0), so the locked piece's squares are not erased by the
		// next incremental paint.
		c1fa=c1ca=0;
		c2fa=c2ca=0;
		c3fa=c3ca=0;
		c4fa=c4ca=0;
		color=valor;
		codigooperacion=codigo;
		cuentamov=1;
	}

	public void info(byte m1, byte n1, byte m2, byte n2, byte m3, byte n3, byte m4, byte n4, byte valor)
	{
		// The old preview cells are kept so paint can black them out before drawing the new shape.
		ic1fa=ic1f;ic1ca=ic1c;
		ic2fa=ic2f;ic2ca=ic2c;
		ic3fa=ic3f;ic3ca=ic3c;
		ic4fa=ic4f;ic4ca=ic4c;
		ic1f=m1;ic1c=n1;
		ic2f=m2;ic2c=n2;
		ic3f=m3;ic3c=n3;
		ic4f=m4;ic4c=n4;
		colorinfo=valor;
	}

	public void subir()
	{
		// Holds the move gate until the repaint shows the shifted board.
		movimiento=true;

		// Moves every column up one row; whatever was in row 0 is dropped.
		for(int f = 0 ; f < columnas ; f++)
			for(int g=1 ; g < filas ; g++)
				matriz[g-1][f]=matriz[g][f];
		// Fills the new bottom row from int bands with colours 1 to 7; the last band leaves a cell
		// empty.
		for(int i = 0 ; i < columnas ; i++)
		{
			int n = aleat.nextInt();
			if(n < -1833916892) matriz[filas-1][i]=1;
			else if(n >= -1833916892 && n < -1420350136) matriz[filas-1][i]=2;
			else if(n >= -1420350136 && n < -1006783380) matriz[filas-1][i]=3;
			else if(n >= -1006783380 && n < -706783380)   matriz[filas-1][i]=4;
			else if(n >= -706783376 && n < -306783376)   matriz[filas-1][i]=5;
			else if(n >= -306783376 && n < 0)   matriz[filas-1][i]=6;
			else if(n >= 0 && n < 533916892)   matriz[filas-1][i]=7;
			else matriz[filas-1][i]=0;
		}
		pintatodo=true;
		repaint();
	}

	public void cuadradoaleat()
	{
		movimiento=true;
		int i;
		int c=0;
		int n = aleat.nextInt();
		if(n < -1833916892) i=0;
		else if(n >= -1833916892 && n < -1420350136) i=1;
		else if(n >= -1420350136 && n < -1006783380) i=2;
		else if(n >= -1006783380 && n < -606783380)   i=3;
		else if(n >= -606783376 && n < -206783376)   i=4;
		else if(n >= -206783376 && n < 233916892)   i=5;
		else if(n >= 233916892 && n < 633916892)   i=6;
		else if(n >= 633916892 && n < 1033916892)   i=7;
		else if(n >= 1033916892 && n < 1433916892)   i=8;
		else i=9;

		while(matriz[c][i]==0&&c+1<filas)c++;
		// c stops at the first occupied row from the top. In an empty column it becomes filas, so
		// the block lands in the bottom row. Example: if the top square of column i is at row 12,
		// the gray block goes into row 11.
		if(c+1==filas&&matriz[c][i]==0)c++;
		// A column already full to the top row takes no block.
		if(c>0)matriz[c-1][i]=9;
		// Full redraw, because the change is outside the falling piece.
		pintatodo=true;
		repaint();
	}

	public void compruebalinea()
	{
		maxminfil();
		int conta;
		// Each further full row in one landing is worth 100 more: one row gives 100, two give 300,
		// four give 1000.
		int multiplicador=1;
		lineasantes=lineas;
		objantes=objetivo;
		// Scans top to bottom. Clearing row i shifts only the rows above it, so rows below still
		// hold their content. The test 1..9 lets gray blocks count toward a full row.
		for(int i=minfil; i <= maxfil ; i++)
		{
			conta=0;
			for(int j=0; j < columnas ; j++)
				if(matriz[i][j]>0&&matriz[i][j]<10) conta++;

			if(conta==columnas)
			{
				sumapuntos(100*multiplicador);
				multiplicador++;
				lineas++;
				objetivo--;
				cambialineas=true;
				pintatodo=true;
				try
				{
					vibrador.start();
				}catch (Exception e){System.out.println(e.getMessage());}
				// Each row above i moves down one and row 0 is emptied.
				for(int f = i-1; f >= 0 ; f--)
					for(int g=0 ; g < columnas ; g++)
						matriz[f+1][g]=matriz[f][g];
				for(int g=0 ; g < columnas ; g++)
					matriz[0][g]=0;
			}
		}
		repaint();
		// The level advances only after the objetivo text has been repainted.
		if(objetivo<1)subenivel();
		else sacaficha();
	}

	public void subenivel()
	{
		// Pauses caida while the board is rebuilt; inicianivel clears pausa again.
		pausa=true;
		pintando=false;
		repaint();
		// Level 25 is the last one: completing it plays it again.
		if(nivel<25)nivel++;
		inicianivel();
	}

	public void update(Graphics g)
	{
		// Skips the request while a paint is in progress, so two paints never overlap.
		if(!pintando)paint(g);
	}

	public void pausar()
	{
		// After game over, pause cannot be toggled off.
		if(!findejuego)pausa=!pausa;
	}

	public void paint(Graphics g)
	{
		if(inicio)
		{
			// The background is drawn only once; after that, every part is erased and redrawn by
			// hand.
			if(fondo!=null)g.drawImage(fondo, 0, 0, g.TOP | g.LEFT);
			inicio=false;
		}
		pintando=true;
		// Borro la información anterior, (que de todas
		// formas estará dentro del cuadro).
		// Pinto la información nueva
		if(primerpintado)
		{
			// Blacks out the old preview squares, which sit at a 6-px pitch from (96,17).
			g.setColor(0,0,0);
			g.fillRect(96+(ic1ca*tficha),17+(ic1fa*tficha),tficha2,tficha2);
			g.fillRect(96+(ic2ca*tficha),17+(ic2fa*tficha),tficha2,tficha2);
			g.fillRect(96+(ic3ca*tficha),17+(ic3fa*tficha),tficha2,tficha2);
			g.fillRect(96+(ic4ca*tficha),17+(ic4fa*tficha),tficha2,tficha2);

			// Para pintar la información nueva, hay que tener en cuenta
			// el color de la ficha.

			if(colorinfo==1)g.setColor(0,225,90);
			else if(colorinfo==2)g.setColor(250,0,0);
			else if(colorinfo==3)g.setColor(25,50,250);
			else if(colorinfo==4)g.setColor(0,220,190);
			else if(colorinfo==5)g.setColor(225,180,0);
			else if(colorinfo==6)g.setColor(250,0,225);
			else if(colorinfo==7)g.setColor(255,240,0);

			g.fillRect(96+(ic1c*tficha),17+(ic1f*tficha),tficha2,tficha2);
			g.fillRect(96+(ic2c*tficha),17+(ic2f*tficha),tficha2,tficha2);
			g.fillRect(96+(ic3c*tficha),17+(ic3f*tficha),tficha2,tficha2);
			g.fillRect(96+(ic4c*tficha),17+(ic4f*tficha),tficha2,tficha2);
			primerpintado=false;
		}

		// si han cambiado todos los puntos del tablero (pueden o no
		// tener que desaparecer líneas) pinto todo el tablero

		//*******************************************************************
		if(pintatodo)
		{
			// Empty cells are painted at the full 6 px so the gaps are cleared too. The falling
			// piece is not drawn in this branch; it comes back on the next incremental paint.
			for(int i = 0 ; i < filas ; i++)
				for(int j = 0 ; j < columnas ; j++)
				{
					if(matriz[i][j]==1)
						pintacuadrado(g,0,225,90,desplazhor+j*tficha,desplazver+i*tficha,tficha2,tficha2);
					else if(matriz[i][j]==2)
						pintacuadrado(g,250,0,0,desplazhor+j*tficha,desplazver+i*tficha,tficha2,tficha2);
					else if(matriz[i][j]==3)
						pintacuadrado(g,25,0,250,desplazhor+j*tficha,desplazver+i*tficha,tficha2,tficha2);
					else if(matriz[i][j]==4)
						pintacuadrado(g,0,225,190,desplazhor+j*tficha,desplazver+i*tficha,tficha2,tficha2);
					else if(matriz[i][j]==5)
						pintacuadrado(g,225,180,0,desplazhor+j*tficha,desplazver+i*tficha,tficha2,tficha2);			
					else if(matriz[i][j]==6)
						pintacuadrado(g,250,0,225,desplazhor+j*tficha,desplazver+i*tficha,tficha2,tficha2);
					else if(matriz[i][j]==7)
						pintacuadrado(g,255,240,0,desplazhor+j*tficha,desplazver+i*tficha,tficha2,tficha2);
					// Y el especial (el 9) en gris.
					else if(matriz[i][j]==9)
						pintacuadrado(g,190,190,190,desplazhor+j*tficha,desplazver+i*tficha,tficha2,tficha2);
					else if(matriz[i][j]==0)
						pintacuadrado(g,0,0,0,desplazhor+j*tficha,desplazver+i*tficha,tficha,tficha);
				}
			pintatodo=false;
		}
		else
		{
			// Blacks out the squares at the previous positions, then draws the piece at its
			// current ones.
			pintacuadrado(g,0,0,0,desplazhor+c1ca*tficha,desplazver+c1fa*tficha,tficha2,tficha2);
			pintacuadrado(g,0,0,0,desplazhor+c2ca*tficha,desplazver+c2fa*tficha,tficha2,tficha2);
			pintacuadrado(g,0,0,0,desplazhor+c3ca*tficha,desplazver+c3fa*tficha,tficha2,tficha2);
			pintacuadrado(g,0,0,0,desplazhor+c4ca*tficha,desplazver+c4fa*tficha,tficha2,tficha2);

			if(color==1)g.setColor(0,225,90);
			else if(color==2)g.setColor(250,0,0);
			else if(color==3)g.setColor(25,0,250);
			else if(color==4)g.setColor(0,220,190);
			else if(color==5)g.setColor(225,180,0);
			else if(color==6)g.setColor(250,0,225);
			else if(color==7)g.setColor(255,240,0);

			g.fillRect(desplazhor+c1c*tficha,desplazver+c1f*tficha,tficha2,tficha2);
			g.fillRect(desplazhor+c2c*tficha,desplazver+c2f*tficha,tficha2,tficha2);
			g.fillRect(desplazhor+c3c*tficha,desplazver+c3f*tficha,tficha2,tficha2);
			g.fillRect(desplazhor+c4c*tficha,desplazver+c4f*tficha,tficha2,tficha2);
		}	

		//pinto el nivel
		if(cambianivel)
		{
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			g.setColor(110,160,140);
			// The previous level number is overdrawn first, then the new one is drawn on top.
			g.drawString(""+(nivel-1),105,59,g.TOP | g.HCENTER);
			g.setColor(250,250,0);
			g.drawString(""+nivel,105,59,g.TOP | g.HCENTER);
			cambianivel=false;
		}
		// pinto las líneas de abajo.
		if(cambialineas)
		{
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			// The old values are redrawn in the background colour to erase them.
			g.setColor(5,10,50);
			// Solución provisional:limpio con el color de fondo
			g.drawString(""+lineasantes,105,82,g.TOP | g.HCENTER);
			g.drawString(""+objantes,10,105,g.TOP | g.HCENTER);

			g.setColor(250,250,00);
			g.drawString(""+lineas,105,82,g.TOP | g.HCENTER);
			// objetivo turns to warning colours at 3, 2 and 1; other values keep the yellow set
			// just above.
			if(objetivo==3)			g.setColor(240,250,50);
			else if(objetivo==2)	g.setColor(250,170,50);
			else if(objetivo==1)	g.setColor(250,0,0);
			g.drawString(""+objetivo,10,105,g.TOP | g.HCENTER);
			cambialineas=false;
		}
		// pinto los puntos.
		if(cambiapuntos)
		{
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			g.setColor(0,0,0);
			g.drawString(""+puntosantes,105,106,g.TOP | g.HCENTER);
			g.setColor(250,250,00);
			g.drawString(""+puntos,105,106,g.TOP | g.HCENTER);
			cambiapuntos=false;
		}
		// Clearing movimiento here lets the next move through.
		movimiento=false;
		pintando=false;
	}

	public void pintacuadrado(Graphics g,int rojo,int verde,int azul,int x,int y,int ancho,int alto)
	{
		g.setColor(rojo,verde,azul);
		g.fillRect(x,y,ancho,alto);
	}
}
