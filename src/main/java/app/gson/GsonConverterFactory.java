/*
 * Builds Retrofit converters that map request and response bodies to and from JSON with one Gson
 * instance. Each converter request resolves a Gson TypeAdapter for the declared Java type. It then
 * wraps that adapter and the Gson in a converter object that does the actual writing or reading,
 * so custom adapters registered on the Gson apply to every call.
 */
package app.gson;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter factory backed by a single Gson instance; the request converter from requestBodyConverter and the
 * response converter from responseBodyConverter both use the same adapter lookup.
 */
public final class GsonConverterFactory extends Converter.Factory {
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // Only this path rejects a null Gson; the public constructor stores whatever it is given.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                 Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                  Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
