/*
 * Tests ResourcePack on bytes built in the test: header parsing for both size widths, entry
 * offsets, pack paths, and what a pack that cannot be opened leaves behind.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class ResourcePackTest {

  /**
   * Each value is cast to a byte, so the header bytes can be written as small ints.
   */
  static DataInputStream bytes(int... values) {
    byte[] data = new byte[values.length];
    for (int i = 0; i < values.length; i++) {
      data[i] = (byte) values[i];
    }
    return new DataInputStream(new ByteArrayInputStream(data));
  }

  @Test
  public void readHeaderTakesTwoOrFourByteSizes() {
    ResourcePack pack = new ResourcePack();
    // First byte 0 means 2-byte sizes: count 2, then sizes 1,2 (258) and 0,5 (5), then one flag
    // byte per entry (7 and 9). With splitMode off, no data is read.
    assertTrue(pack.readHeader(bytes(0, 0, 2, 1, 2, 0, 5, 7, 9)));
    assertArrayEquals(new int[] {258, 5}, pack.sizes);
    assertArrayEquals(new byte[] {7, 9}, pack.flags);
    assertNull(pack.data);

    pack.splitMode = true;
    // First byte 1 means 4-byte sizes: count 1, size 0,1,0,0 (65536), then flag 3. In splitMode,
    // the 4-byte length 2 and the bytes 4 and 5 are read as data.
    assertTrue(pack.readHeader(bytes(1, 0, 1, 0, 1, 0, 0, 3, 0, 0, 0, 2, 4, 5)));
    assertArrayEquals(new int[] {65536}, pack.sizes);
    assertArrayEquals(new byte[] {4, 5}, pack.data);
  }

  @Test
  public void offsetOfSumsTheEarlierEntriesOnlyInMemory() {
    ResourcePack pack = new ResourcePack();
    pack.sizes = new int[] {10, 20, 5};
    pack.inMemory = true;
    // In memory, entry 2 starts after entries 0 and 1, at 10 + 20 = 30; otherwise its offset is 0.
    assertEquals(30, pack.offsetOf(2));
    pack.inMemory = false;
    assertEquals(0, pack.offsetOf(2));
  }

  @Test
  public void buildPathNamesThePackAndItsPart() {
    ResourcePack pack = new ResourcePack();
    // Part -1 with no extension names the whole pack; part 2 with "bin" adds a part suffix.
    assertEquals("/RP3.rp", pack.buildPath(3, -1, null));
    assertEquals("/RP12part2.bin", pack.buildPath(12, 2, "bin"));
  }

  @Test
  public void aMissingPackLeavesNoEntries() {
    ResourcePack pack = new ResourcePack();
    // 99 << 10 puts pack 99 in the bits above the low 10; currentPart becomes 99 even though no
    // such pack is read, and sizes stays null.
    pack.ensurePart(99 << 10);
    assertNull(pack.sizes);
    assertEquals(99, ResourcePack.currentPart);
  }
}
