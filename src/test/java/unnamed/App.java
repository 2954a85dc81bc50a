package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.microemu.app.Headless;

/** Starts the MIDlet headless in this JVM and drives it as the emulator does. */
final class App {

  /**
   * Negative codes for the device keys, unlike the '0' to '9' character codes that CalendarTest
   * presses.
   */
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

  static GameCanvas canvas;

  interface Check {
    boolean ok() throws Exception;
  }

  static GameCanvas start() throws Exception {
    // The MIDlet starts only once a JVM; every later call returns the same canvas in whatever
    // state the earlier tests left.
    if (canvas == null) {
      Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240",
          "--propertiesjad", new File("src/test/resources/calendar.jad").getAbsolutePath(), "main.CalendarAppMIDlet"});
      // isLoading is read only after instance is set, since the cast needs a canvas.
      waitFor("loading to end", () -> CanvasBase.instance != null && !((GameCanvas) CanvasBase.instance).isLoading);
      canvas = (GameCanvas) CanvasBase.instance;
    }
    return canvas;
  }

  /** Starts the MIDlet and opens the main menu from the start screen. */
  static OverlayScreen openMenu() throws Exception {
    start();
    // From the start screen, the release of any key opens the menu.
    press(RIGHT);
    waitFor("the menu", () -> canvas.currentScreen == ScreenConstants.altMode && !canvas.overlayScreen.loading);
    return canvas.overlayScreen;
  }

  /** Presses and releases a key, then waits until a frame has taken it. */
  static void press(int keyCode) throws Exception {
    canvas.keyPressed(keyCode);
    canvas.keyReleased(keyCode);
    waitFor("the key " + keyCode + " to be taken", () -> {
      // Read by reflection with setAccessible; the wait ends once no entry is non-zero, when the
      // press and the release have both been handled.
      for (byte key : (byte[]) field(CanvasBase.class, "keyPrevState").get(canvas)) {
        if (key != 0) {
          return false;
        }
      }
      return true;
    });
  }

  static void waitFor(String what, Check check) throws Exception {
    // Ten seconds, polled every 10 ms; a check that throws ends the wait with its own exception.
    long deadline = System.currentTimeMillis() + 10000;
    while (!check.ok()) {
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("timed out waiting for " + what);
      }
      Thread.sleep(10);
    }
  }

  static Field field(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  /** Puts a GlyphFont on the canvas that records every string the screens draw with it. */
  static List<String> recordText() {
    // Synchronized, because frames add to the list while the test reads it.
    final List<String> drawn = Collections.synchronizedList(new ArrayList<String>());
    // This replaces the canvas's font, so only text drawn after this call is recorded.
    canvas.glyphFont = new GlyphFont() {
      public void drawSubstring(Graphics g, String str, int offset, int length, int x, int y, int anchor) {
        drawn.add(str.substring(offset, offset + length));
        super.drawSubstring(g, str, offset, length, x, y, anchor);
      }

      public void drawString(Graphics g, String str, int x, int y, int anchor) {
        drawn.add(str);
        super.drawString(g, str, x, y, anchor);
      }
    };
    // A fresh GlyphFont has no glyphs until it takes the menu font's tiles.
    canvas.glyphFont.setGlyphs(GameCanvas.menuFont);
    return drawn;
  }
}
