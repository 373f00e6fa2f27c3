/*
 * Wraps the keyframes read for one shape property in a ShapeData bound to the composition.
 */
package lottie.parse.shape;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import keyframe.ShapeData;
import utils.PathFactory;
import value.AnimatableData;

public abstract class ShapeDataParser {

  public static ShapeData parse(JsonReader reader, LottieComposition composition) throws IOException {
    // Whether the next token opens an object is passed to KeyframesParser, together with a new
    // path from PathFactory and the shape value factory.
    boolean isObject = reader.K() == JsonReader.Token.BEGIN_OBJECT;

    AnimatableData data = KeyframesParser.parse(reader, composition,
      PathFactory.create(), ShapeValueFactory.INSTANCE, isObject, false);

    return new ShapeData(composition, data);
  }
}
