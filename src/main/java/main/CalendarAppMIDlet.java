/*
 * MIDlet entry point: the first startApp builds the GameCanvas, stores the MIDlet-Name and
 * MIDlet-Version properties in static fields, and shows the canvas. Later starts and pauses go to
 * the canvas as show and hide notifications.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CanvasBase;
import unnamed.GameCanvas;

public class CalendarAppMIDlet extends MIDlet {

  private CanvasBase canvas;

  public static String appName;

  public static String appVersion;

  public CalendarAppMIDlet() {
  }

  public void startApp() {
    if(canvas == null) {
      canvas = new GameCanvas(this);
      appName = getAppProperty("MIDlet-Name");
      appVersion = getAppProperty("MIDlet-Version");
      Display.getDisplay(this).setCurrent(canvas);
    } else {
      canvas.showNotify();
    }
  }

  public void destroyApp(boolean unconditional) {
    canvas.handleVisibility(3);
  }

  public void pauseApp() {
    canvas.hideNotify();
  }
}
