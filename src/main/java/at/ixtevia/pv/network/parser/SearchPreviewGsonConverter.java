/*
 * Retrofit converter that rewrites a search preview body into plain JSON before passing it to the
 * normal GsonConverter; the body arrives wrapped in a callback call and uses single-quoted
 * strings. fromBody reads the body as text, rewrites it, wraps the bytes in JsonTypedInput and
 * delegates, so the Gson passed to the constructor decides how the result is built.
 */
package at.ixtevia.pv.network.parser;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public class SearchPreviewGsonConverter extends GsonConverter {
    public SearchPreviewGsonConverter(Gson gson) {
        super(gson);
    }

    public SearchPreviewGsonConverter(Gson gson, String charset) {
        super(gson, charset);
    }

    @Override
    public Object fromBody(TypedInput rawBody, Type type) throws ConversionException {

        String json = toString(rawBody);
        if (json == null) {
            throw new ConversionException("Unable to read search preview body");
        }

        // The steps run in a fixed order: strip the callback prefix, turn real double quotes into
        // ” so they cannot end a string, turn single quotes into double quotes, drop the last
        // character (the closing parenthesis), then remove trailing commas. For
        // ghac.cb([['a','b'],]) this gives [["a","b"]]. Swapping the two quote steps would turn
        // every converted quote into ”.
        String dirty = json.replace("ghac.cb(", "");
        dirty = dirty.replaceAll("\"", "”");
        dirty = dirty.replaceAll("'", "\"");
        // An empty body makes this substring throw StringIndexOutOfBoundsException.
        dirty = dirty.substring(0, dirty.length() - 1);
        dirty = dirty.replaceAll(",]", "]");

        // The text is encoded as UTF-8 to match the charset JsonTypedInput reports.
        TypedInput body = new JsonTypedInput(dirty.getBytes(Charset.forName("UTF-8")));

        return super.fromBody(body, type);
    }


    private class JsonTypedInput implements TypedInput {
        private final byte[] mStringBytes;

        JsonTypedInput(byte[] stringBytes) {
            mStringBytes = stringBytes;
        }

        @Override
        public String mimeType() {
            return "application/json; charset=UTF-8";
        }

        @Override
        public long length() {
            return mStringBytes.length;
        }

        @Override
        public InputStream in() throws IOException {
            return new ByteArrayInputStream(mStringBytes);
        }
    }

    /**
     * Reads the body line by line and joins the lines without separators, so line breaks vanish.
     * InputStreamReader uses the platform default charset. The reader is closed in finally on both
     * the normal and the error path.
     */
    private String toString(TypedInput body) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(body.in()));
            String line = "";

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            // A read error is logged and null is returned instead of partial text.
            e.printStackTrace();
            return null;

        } finally {
            if (reader != null) {
                try {
                    reader.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }
}
