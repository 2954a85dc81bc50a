/*
 * Checks that keys are ignored while the emulated display is not 320 wide, and work again once it
 * returns to 320 by 240.
 */
package unnamed;

import static unnamed.App.press;
import static unnamed.App.waitFor;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class ScreenWidthTest {

  /**
   * Both the display and paint rectangles are set, then sizeChanged tells the running MIDlet its
   * new size.
   */
  static void resize(int w, int h) {
    J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
    display.setDisplayRectangle(new Rectangle(0, 0, w, h));
    display.setDisplayPaintable(new Rectangle(0, 0, w, h));
    MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
  }

  @Test
  public void aScreenNot320WideTakesNoKeys() throws Exception {
    App.openMenu();
    GameCanvas canvas = App.canvas;
    resize(240, 320);
    waitFor("the switch-screen message", () -> canvas.wrongOrientation);
    press(App.RIGHT);
    resize(320, 240);
    waitFor("the menu again", () -> !canvas.wrongOrientation);
    PauseTest.waitForResume();
    // The cursor reaching 1 after this one press shows the press made in portrait was not applied.
    press(App.RIGHT);
    waitFor("one step of the cursor", () -> OverlayScreen.cursor == 1);
  }
}
