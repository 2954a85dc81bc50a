package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The string table, despite its name: a 2-byte count, then the strings in order of their ids.
 */
public class MusicTrack {

  private String[] texts;

  public MusicTrack(DataInputStream in) throws IOException {
    // readShort is signed: a count above 32767 reads as negative and the array creation throws.
    texts = new String[in.readShort()];
    for(int i = 0; i < texts.length; ++i) {
      texts[i] = in.readUTF();
    }
  }

  public String getText(int i) {
    return texts[i];
  }
}
