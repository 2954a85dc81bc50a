package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One tile of an image: a glyph of a font or a piece of the scrollbar.
 */
public class Tileset {

  public int metrics;

  public int leftBearing;

  public int topBearing;

  public int charCode;

  public int pendingCode;

  public int advance;

  public int width;

  public int height;

  Image image;

  int srcX;

  int srcY;

  private int[] pixels;

  /**
   * Draws the tile at x + leftBearing, y + topBearing with a Sprite transform; kept pixels are
   * drawn with their alpha.
   */
  public void drawTile(Graphics g, int x, int y, int transform) {
    // Kept pixels serve only untransformed draws; a mirrored or rotated tile is drawn from the
    // image and shows no alpha that was set.
    if(pixels != null && transform == 0) {
      CanvasBase.drawPixels(g, pixels, 0, width, x + leftBearing, y + topBearing, width, height, true);
    } else {
      g.drawRegion(image, srcX, srcY, width, height, transform, x + leftBearing, y + topBearing, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Keeps each tile's pixels, once, so that they can be given an alpha.
   */
  public static void cacheAll(Tileset[] tiles) {
    for(int i = 0; i < tiles.length; ++i) {
      Tileset tile = tiles[i];
      if(tile.pixels == null) {
        // Scanline is width, so row r of the tile starts at index r * width.
        tile.pixels = new int[tile.width * tile.height];
        tile.image.getRGB(tile.pixels, 0, tile.width, tile.srcX, tile.srcY, tile.width, tile.height);
      }
    }
  }

  /**
   * Gives every pixel that is not transparent the alpha (0 to 255); needs cacheAll first.
   */
  public void setAlpha(int alpha) {
    for(int i = 0; i < pixels.length; ++i) {
      // Fully transparent pixels stay at alpha 0, so the outline keeps its shape; alpha 128 turns
      // 0xff336699 into 0x80336699.
      if((pixels[i] >>> 24) != 0) {
        pixels[i] = (alpha << 24) | (pixels[i] & 0xffffff);
      }
    }
  }
}
