/*
 * Reads the name, mode and hidden flag of a merge-paths entry by matching each key's index in
 * KEYS, then returns them as a MergePaths.
 */
package lottie.parse.shape;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public abstract class MergePathsParser {
  /**
   * The switch in parse treats 0, 1 and 2 as nm, mm and hd, so reordering these names changes
   * which field each key fills.
   */
  public static final JsonReader.Options KEYS = JsonReader.Options.a("nm", "mm", "hd");

  public static MergePaths parse(JsonReader reader) throws IOException {
    String name = null;
    MergePaths.MergePathsMode mode = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.R(KEYS)) {
        case 0:
          name = reader.E();
          break;
        case 1:
          mode = MergePaths.MergePathsMode.forId(reader.z());
          break;
        case 2:
          hidden = reader.s();
          break;
        default:
          reader.T();
          reader.e0();
      }
    }

    return new MergePaths(name, mode, hidden);
  }
}
