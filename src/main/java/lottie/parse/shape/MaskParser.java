/*
 * Builds a Mask from one JSON object by reading its keys in a loop, keeping each recognised value
 * in a local and passing all four to the Mask constructor once the loop ends. Keys may come in any
 * order, and a key that never appears leaves its value null, or false for the inversion flag.
 */
package lottie.parse.shape;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;
import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import utils.Logger;

public abstract class MaskParser {

  public static Mask parse(JsonReader reader, LottieComposition composition) throws IOException {
    AnimatableShapeValue maskPath = null;
    AnimatableIntegerValue opacity = null;
    Mask.MaskMode maskMode = null;
    boolean inverted = false;

    // reader.i() here and reader.r() after the loop bracket the key loop, and any key other than
    // the four handled below goes to reader.e0().
    reader.i();
    while (reader.hasNext()) {
      switch (reader.B()) {
        case "mode":
          String modeName = reader.E();
          // Each mode letter maps to one mask mode, and "i" also passes a message to
          // composition.a. Any other letter is logged and mapped to add, so once "mode" is seen,
          // maskMode is never left null.
          switch (modeName) {
            case "a":
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
              break;
            case "s":
              maskMode = Mask.MaskMode.MASK_MODE_SUBTRACT;
              break;
            case "i":
              composition.a("Animation contains intersect masks. They are not supported but will be treated like add masks.");
              maskMode = Mask.MaskMode.MASK_MODE_INTERSECT;
              break;
            case "n":
              maskMode = Mask.MaskMode.MASK_MODE_NONE;
              break;
            default:
              Logger.warning("Unknown mask mode " + modeName + ". Defaulting to Add.");
              maskMode = Mask.MaskMode.MASK_MODE_ADD;
          }
          break;
        case "pt":
          maskPath = AnimatableValueParser.parseShapeData(reader, composition);
          break;
        case "o":
          opacity = AnimatableValueParser.parseInteger(reader, composition);
          break;
        case "inv":
          inverted = reader.s();
          break;
        default:
          reader.e0();
      }
    }
    reader.r();

    // If the object had no "mode" key, maskMode is still null here.
    return new Mask(maskMode, maskPath, opacity, inverted);
  }
}
