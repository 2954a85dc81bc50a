/*
 * Reads entries from packed resource files found on the classpath. An entry id carries the pack
 * number in its bits above the low ten and the entry index in the low ten. ensurePart loads a
 * pack's header when the pack changes: entry sizes, flag bytes and, in split mode, the whole data
 * block. Entries are then copied, streamed or decoded as images from that block, located by
 * summing the sizes of the entries before them; without the block, an entry is read from a file of
 * its own.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ResourcePack {

  public static int currentPart = -1;

  public boolean splitMode;

  public boolean inMemory;

  public int[] sizes;

  public byte[] data;

  public byte[] flags;

  private static StringBuffer pathBuffer = new StringBuffer(8);

  /**
   * When the block is held in memory, the image is decoded straight from it at the entry's offset.
   * Otherwise getData reads a fresh buffer and the offset is 0.
   */
  public Image loadImage(int id, byte[] buf) {
    ensurePart(id);
    id &= 1023;
    byte[] data = getData(id);
    int offset = offsetOf(id);
    // the key is applied before decoding and again afterwards to restore the packed bytes
    ResourceLoader.applyKey(data, offset, buf);
    Image result = ResourceLoader.createImage(data, offset, sizes[id]);
    ResourceLoader.applyKey(data, offset, buf);
    return result;
  }

  /**
   * Returns a separate copy of one entry; memory is freed before the buffer of sizes[id] bytes is
   * allocated.
   */
  public byte[] readBytes(int id) {
    ensurePart(id);
    id &= 1023;
    ResourceLoader.freeMemory();
    byte[] buf = new byte[sizes[id]];
    if(inMemory) {
      System.arraycopy(data, offsetOf(id), buf, 0, buf.length);
    } else {
      readInto(id, buf);
    }
    return buf;
  }

  public void readInto(int id, byte[] buf) {
    String path = partPath(currentPart, id);
    DataInputStream in = openResource(path);
    try {
      in.readFully(buf, 0, buf.length);
    } catch(Exception e) {
      throw new RuntimeException(e.toString());
    } finally {
      try {
        in.close();
      } catch(Exception e) {
      }
    }
  }

  public DataInputStream openStream(int id) {
    ensurePart(id);
    id &= 1023;
    byte[] data = getData(id);
    return ResourceLoader.createStream(data, offsetOf(id), sizes[id]);
  }

  /**
   * Sum of the sizes of all earlier entries in the block. Example: sizes {10, 20, 5} give 30 for
   * entry 2. When the block isn't in memory the result is 0, since the entry then sits alone in
   * its own buffer.
   */
  public int offsetOf(int id) {
    ensurePart(id);
    id &= 1023;
    int offset = 0;
    if(inMemory)
      while(--id >= 0) {
        offset += sizes[id];
      }
    return offset;
  }

  public byte getFlag(int id) {
    ensurePart(id);
    return flags[id & 1023];
  }

  public int getSize(int id) {
    ensurePart(id);
    return sizes[id & 1023];
  }

  public byte[] getData(int id) {
    ensurePart(id);
    return (inMemory ? data : readBytes(id));
  }

  /**
   * Example: id 2053 selects pack 2, entry 5. Pack 0 and the current pack leave the loaded header
   * untouched. currentPart is set to the requested pack even when reading the header throws.
   */
  public void ensurePart(int id) {
    // the bits above the low ten select the pack file
    int part = id >> 10;
    if(part != 0 && part != currentPart) {
      clear();
      if(part > 0) {
        try {
          ResourceLoader.freeMemory();
          DataInputStream in = openPart(part);
          if(in != null) {
            readHeader(in);
            in.close();
          }
          in = null;
          ResourceLoader.freeMemory();
          ResourceLoader.freeMemory();
        } catch(Exception e) {
        }
        currentPart = part;
      }
    }
  }

  public void onReset() {
  }

  /**
   * Header layout: one byte whose low bit picks 2- or 4-byte sizes, a char entry count, the
   * big-endian sizes, one flag byte per entry and, in split mode, an int length followed by the
   * data block. Example: width 2 and bytes 01 2C give size 300. On failure everything is cleared
   * and false is returned.
   */
  public boolean readHeader(DataInputStream in) {
    clear();
    currentPart = 0;
    try {
      int width = (1 + (in.read() & 1)) << 1;
      char count = in.readChar();
      byte[] buf = new byte[width * count];
      in.readFully(buf);
      sizes = new int[count];
      int i, j = 0, offset = 0;
      for(i = 0; i < count; ++i) {
        for(int k = width - 1; k >= 0; --k) {
          sizes[i] |= (0xff & buf[offset++]) << (k << 3);
        }
        j += sizes[i];
      }
      flags = new byte[count];
      in.readFully(flags);
      if(splitMode) {
        data = new byte[in.readInt()];
        in.readFully(data);
      }
      return true;
    } catch(Exception e) {
      clear();
    }
    return false;
  }

  public void clear() {
    sizes = null;
    flags = null;
    data = null;
    currentPart = -1;
    onReset();
    ResourceLoader.freeMemory();
  }

  public DataInputStream openResource(String path) {
    InputStream in = getClass().getResourceAsStream(path);
    if(in != null) {
      return new DataInputStream(in);
    }
    return null;
  }

  public DataInputStream openPart(int id) {
    splitMode = true;
    inMemory = true;
    String path = partPath(id, -1);
    return openResource(path);
  }

  public String partPath(int id, int part) {
    return buildPath(id, part, null);
  }

  /**
   * Builds '/RP', the id, then 'part' and the part number unless part is -1, then '.' and the
   * extension ('rp' when null). The buffer is shared, but toString returns a separate string.
   */
  public String buildPath(int id, int part, String ext) {
    pathBuffer.setLength(0);
    pathBuffer.append('/');
    pathBuffer.append("RP");
    CanvasBase.appendInt(pathBuffer, id);
    if(part != -1) {
      pathBuffer.append("part");
      CanvasBase.appendInt(pathBuffer, part);
    }
    pathBuffer.append('.');
    if(ext == null) {
      ext = "rp";
    }
    pathBuffer.append(ext);
    return pathBuffer.toString();
  }

}
