import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Makes the resource packs /RP<n>.rp that ResourcePack reads (usage: PackMaker SOURCE_DIR OUT_DIR).
 * The art is missing, so every image is a blank placeholder: a plain opaque fill of the size its
 * screen needs. The glyph fonts are rendered from a font of the machine, the string table comes
 * from strings.txt and the title music is a MIDI file with one empty track.
 */
public class PackMaker {

  public static void main(String[] args) throws IOException {
    // args[0] is the folder with strings.txt and args[1] receives the packs; a missing argument
    // throws at once.
    File out = new File(args[1]);
    out.mkdirs();
    // Entries are stored in argument order, so an entry's index is its position in the call.
    pack(out, 2, fill(8, 8, 0x000000), fill(320, 240, 0x102040));
    pack(out, 3, fill(20, 30, 0xc0a040), fill(20, 30, 0xe0c060), fill(120, 20, 0x4060a0),
        fill(320, 30, 0x304080), fill(24, 8, 0xffffff));
    pack(out, 4, font(18, 0xffffff));
    pack(out, 5, font(13, 0xffffff), font(13, 0xff6060));
    pack(out, 6, fill(40, 14, 0x808080), fill(40, 14, 0x808080), fill(40, 14, 0x808080));
    pack(out, 7, strings(new File(args[0], "strings.txt")));
    pack(out, 8, fill(320, 240, 0x203040));
    pack(out, 9, font(15, 0xffff60));
    pack(out, 10, fill(16, 16, 0xc0c0c0), fill(16, 16, 0xc0c0c0));
    pack(out, 11, fill(320, 240, 0x283828));
    // Twelve full-screen pictures in packs 12 to 23, each lighter; i = 11 gives 0x404040 +
    // 0x84582c = 0xc4986c, with no channel carrying into the next.
    for (int i = 0; i < 12; i++) {
      pack(out, 12 + i, fill(320, 240, 0x404040 + i * 0x0c0804));
    }
    pack(out, 24, scrollbar());
    // A standard MIDI file, the type that AudioPlayer opens as audio/midi.
    pack(out, 25, new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
        'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xff, 0x2f, 0});
  }

  /** A pack: 4-byte sizes, the entry count, the sizes, a flag byte an entry, the data's length and the data. */
  static void pack(File dir, int n, byte[]... entries) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // 1 makes every size 4 bytes; with 0 there, readHeader would take 2-byte sizes.
    out.writeByte(1);
    out.writeShort(entries.length);
    int total = 0;
    for (byte[] entry : entries) {
      out.writeInt(entry.length);
      total += entry.length;
    }
    for (byte[] entry : entries) {
      // The flags come after all the sizes, not between them, as readHeader expects.
      out.writeByte(0);
    }
    // The total always equals the sum of the sizes written above, and the data follows it
    // directly.
    out.writeInt(total);
    for (byte[] entry : entries) {
      out.write(entry);
    }
    Files.write(new File(dir, "RP" + n + ".rp").toPath(), bytes.toByteArray());
  }

  static byte[] png(BufferedImage image) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ImageIO.write(image, "png", bytes);
    return bytes.toByteArray();
  }

  static byte[] fill(int w, int h, int rgb) throws IOException {
    // TYPE_INT_RGB has no alpha channel, so every placeholder is fully opaque.
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new Color(rgb));
    g.fillRect(0, 0, w, h);
    g.dispose();
    return png(image);
  }

  /** The string table as MusicTrack reads it: a count, then one string a line of the file. */
  static byte[] strings(File file) throws IOException {
    // Line n of the file, counting from 0, becomes string id n, the number that getText takes.
    List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeShort(lines.size());
    for (String line : lines) {
      // writeUTF throws for a line whose encoded form is longer than 65535 bytes.
      out.writeUTF(line);
    }
    return bytes.toByteArray();
  }

  /** Tiles as ResourceLoader.loadTilesets reads them: ten values a tile, then the image. */
  static byte[] tiles(int[][] tiles, BufferedImage image) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeShort(tiles.length);
    for (int[] tile : tiles) {
      for (int value : tile) {
        out.writeShort(value);
      }
    }
    byte[] png = png(image);
    out.writeInt(png.length);
    out.write(png);
    return bytes.toByteArray();
  }

  /**
   * Characters 32 to 126, one cell each, packed as GlyphFont.setGlyphs unpacks them: the code's
   * delta in leftBearing (high byte) and topBearing (low byte), the real bearings (0) in charCode
   * and pendingCode; metric slots 0 line height, 1 baseline, 2 advance of a missing glyph, 3 the
   * packed marker 255, 6 kerning mode 0.
   */
  static byte[] font(int size, int rgb) throws IOException {
    // If this font is not installed, AWT substitutes another, so the glyph widths depend on the
    // machine.
    Font font = new Font("DejaVu Sans", Font.BOLD, size);
    FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
    int height = fm.getAscent() + fm.getDescent();
    int[][] glyphs = new int[127 - 32][];
    int x = 0;
    for (int c = 32; c < 127; c++) {
      // A zero-width character still gets a one-pixel cell, so no tile has width 0.
      int w = Math.max(1, fm.charWidth(c));
      // The first delta counts from 0, so space gets 32; each later one adds 1, e.g. cell 33 gets
      // 32 + 33 = 65, 'A'.
      int delta = c == 32 ? 32 : 1;
      // Values in the order that loadTilesets reads them; the delta is split so that values over
      // 255 fit in the two bearing slots.
      glyphs[c - 32] = new int[] {x, 0, w, height, w, 0, delta >> 8, delta & 0xff, 0, 0};
      x += w;
    }
    // The metric slots live in the metrics field of the first cells, so a font needs at least
    // seven cells; 95 are made, and slot 6 stays 0.
    glyphs[0][5] = height;
    glyphs[1][5] = fm.getAscent();
    glyphs[2][5] = fm.charWidth(' ');
    glyphs[3][5] = 255;
    BufferedImage image = new BufferedImage(x, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setFont(font);
    g.setColor(new Color(rgb));
    for (int c = 32; c < 127; c++) {
      // Drawn at y = ascent, so the baseline falls where metric slot 1 says.
      g.drawString(String.valueOf((char) c), glyphs[c - 32][0], fm.getAscent());
    }
    g.dispose();
    return tiles(glyphs, image);
  }

  /** The scrollbar: track, end piece and thumb, side by side in one image. */
  static byte[] scrollbar() throws IOException {
    // Three 6-pixel cells give the width of 18; the height is the tallest tile, 12, and the
    // shorter tiles leave unpainted rows beneath them.
    BufferedImage image = new BufferedImage(18, 12, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    int[] colours = {0x606060, 0xa0a0a0, 0xe0e0e0};
    int[] heights = {8, 6, 12};
    int[][] tiles = new int[3][];
    for (int i = 0; i < 3; i++) {
      g.setColor(new Color(colours[i]));
      g.fillRect(i * 6, 0, 6, heights[i]);
      tiles[i] = new int[] {i * 6, 0, 6, heights[i], 6, 0, 0, 0, 0, 0};
    }
    g.dispose();
    return tiles(tiles, image);
  }
}
