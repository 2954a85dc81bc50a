package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Reads images, tile sets and the string table out of the resource packs.
 */
public class ResourceLoader {

  /**
   * One shared pack that every loader reads through; flushCache empties it for all of them.
   */
  static ResourcePack pack = new ResourcePack();

  private ResourceLoader() {
  }

  public static Image getImage(int id) {
    return pack.loadImage(id, null);
  }

  /**
   * An entry holds a 2-byte tile count, ten 2-byte values a tile (source x and y, width, height,
   * advance, metrics, leftBearing, topBearing, charCode, pendingCode), then a 4-byte length and the
   * PNG image that all the tiles cut from.
   */
  public static Tileset[] loadTilesets(int id) {
    DataInputStream in = pack.openStream(id);
    try {
      // The count is a signed 2-byte value; each tile then takes ten shorts, 20 bytes.
      Tileset[] tiles = new Tileset[in.readShort()];
      for(int i = 0; i < tiles.length; ++i) {
        Tileset tile = tiles[i] = new Tileset();
        tile.srcX = in.readShort();
        tile.srcY = in.readShort();
        tile.width = in.readShort();
        tile.height = in.readShort();
        tile.advance = in.readShort();
        tile.metrics = in.readShort();
        tile.leftBearing = in.readShort();
        tile.topBearing = in.readShort();
        tile.charCode = in.readShort();
        tile.pendingCode = in.readShort();
      }
      byte[] png = new byte[in.readInt()];
      in.readFully(png);
      // One image is decoded for the whole set and shared; each tile keeps only its rectangle
      // srcX, srcY, width, height.
      Image image = createImage(png, 0, png.length);
      for(int i = 0; i < tiles.length; ++i) {
        tiles[i].image = image;
      }
      return tiles;
    } catch(IOException e) {
      // An unreadable entry becomes an unchecked error, so callers need not declare IOException;
      // only the message text survives.
      throw new RuntimeException(e.toString());
    }
  }

  public static MusicTrack loadStrings(int id) {
    try {
      return new MusicTrack(pack.openStream(id));
    } catch(IOException e) {
      throw new RuntimeException(e.toString());
    }
  }

  public static Image createImage(byte[] data, int offset, int length) {
    return Image.createImage(data, offset, length);
  }

  public static DataInputStream createStream(byte[] data, int offset, int length) {
    return new DataInputStream(new ByteArrayInputStream(data, offset, length));
  }

  public static void freeMemory() {
    System.gc();
  }

  /**
   * Drops the pack that is loaded.
   */
  public static void flushCache() {
    pack.clear();
  }

  /**
   * The key hides the product's own images. The packs that this project makes hold plain PNG, so
   * no key is applied and the bytes are left as they are.
   */
  public static void applyKey(byte[] data, int offset, byte[] key) {
  }
}
