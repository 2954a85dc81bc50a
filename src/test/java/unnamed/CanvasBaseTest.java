/*
 * Checks two CanvasBase helpers: appendInt's zero padding around a sign, and how a key pressed and
 * released between two frames is seen across two nextFrame calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CanvasBaseTest {

  @Test
  public void appendIntWritesTheSignBeforeTheMinimumDigits() {
    // appendInt keeps what the buffer already holds. The sign is not counted in the minimum
    // digits, so -7 with 3 gives -007, and -123456 with 8 gives -00123456.
    StringBuffer out = new StringBuffer("x");
    CanvasBase.appendInt(out, -7, 3);
    assertEquals("x-007", out.toString());
    out.setLength(0);
    CanvasBase.appendInt(out, -123456, 8);
    assertEquals("-00123456", out.toString());
  }

  @Test
  public void aPressAndReleaseWithinOneFrameIsSeenOnceEach() throws Exception {
    // A second canvas, never shown: its frame loop waits to be shown, so only the test steps its keys.
    CanvasBase keys = new CanvasBase(App.start().midlet) {
      public void update() {
      }

      public void render(javax.microedition.lcdui.Graphics g) {
      }
    };
    keys.keyPressed(App.FIRE);
    keys.keyReleased(App.FIRE);
    keys.nextFrame();
    // A tap inside one frame shows as both held and released in the next frame, and is cleared in
    // the frame after it.
    assertTrue(keys.isKeyHeld((byte) 8));
    assertTrue(keys.isKeyReleased((byte) 8));
    keys.nextFrame();
    assertFalse(keys.isKeyHeld((byte) 8));
    assertFalse(keys.isKeyReleased((byte) 8));
  }
}
