package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The start screen: a title and a prompt; a key opens the menu.
 */
public class GameScreen {

  public static int mode;

  private GameCanvas host;

  private boolean active;

  public GameScreen(GameCanvas host) {
    this.host = host;
  }

  /**
   * false means that no key has been pressed yet.
   */
  public void setActive(boolean active) {
    this.active = active;
  }

  public void render(Graphics g) {
    g.setColor(ScreenConstants.blackColor);
    g.fillRect(0, 0, ScreenConstants.screenWidth, ScreenConstants.screenHeight);
    // The title sits at a third of the height and the prompt at two thirds, both centred on half
    // the width.
    host.glyphFont.drawString(g, GameCanvas.strings.getText(0), ScreenConstants.screenWidth >> 1, ScreenConstants.screenHeight / 3, Graphics.TOP | Graphics.HCENTER);
    host.glyphFont.drawString(g, GameCanvas.strings.getText(1), ScreenConstants.screenWidth >> 1, ScreenConstants.screenHeight * 2 / 3, Graphics.TOP | Graphics.HCENTER);
  }

  public void keyPressed(int keyCode) {
    // Any press arms the screen; a release with no press before it opens nothing.
    active = true;
  }

  /**
   * Called every frame, with 0 when nothing was released: the release of a pressed key opens the
   * menu.
   */
  public void keyReleased(int keyCode) {
    if(active && keyCode != 0) {
      host.initOverlay();
      host.currentScreen = ScreenConstants.altMode;
    }
  }
}
