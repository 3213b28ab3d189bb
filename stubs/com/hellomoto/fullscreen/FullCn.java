// Stand-in for the phone maker's full-screen canvas, which no registry serves: a plain MIDP Canvas.
// Full-screen mode stays off, so the soft keys keep choosing the screens' commands.
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
}
