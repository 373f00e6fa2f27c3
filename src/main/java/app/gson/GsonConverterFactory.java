package app.gson;

import bl.f_2;
import bl.t_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter factory backed by a single Gson instance; the request converter from c and the
 * response converter from d both use the same adapter lookup.
 */
public final class GsonConverterFactory extends f_2.a_2 {
    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // Passing null fails here, when the factory is created, rather than at the first
        // conversion.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public f_2<?, RequestBody> c(Type type, Annotation[] parameterAnnotations,
                                 Annotation[] methodAnnotations, t_2 retrofit) {
        // The adapter is resolved once, when the converter is built, so a type Gson cannot handle
        // fails here and not on each request.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public f_2<ResponseBody, ?> d(Type type, Annotation[] annotations,
                                  t_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
