package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.List;

/** Subclass of {@link Picasso} for image loading and caching. */
public class IxteviaPicasso extends Picasso
{

    /**
     * Constructs an instance of {@link com.squareup.picasso.IxteviaPicasso} with specified values.
     *
     * @param context Context used for resource access.
     * @param dispatcher Dispatcher instance which dispatches {@link Action} instances.
     * @param cache {@link Cache} implementation
     * @param listener Optional listener which will handle any failure to load an image. May be {@code
     * null}
     * @param requestTransformer Optional transformation during submission time of a {@link
     * Request}. May be {@code null}
     * @param extraRequestHandlers Optional collection of {@link RequestHandler} for custom or
     * extended image loading. May be {@code null}
     * @param stats Optional statistics instance for debugging request handling. May be {@code null}
     * @param defaultBitmapConfig the preferred configuration of bitmaps.
     * @param indicatorsEnabled State of indicator debugging.
     * @param loggingEnabled State of system logging debugging.
     */
    IxteviaPicasso(Context context, Dispatcher dispatcher, Cache cache, Listener listener,
            Picasso.RequestTransformer requestTransformer,
            List<RequestHandler> extraRequestHandlers, Stats stats,
            Bitmap.Config defaultBitmapConfig, boolean indicatorsEnabled, boolean loggingEnabled)
    {
        // This class lives in com.squareup.picasso so it can reach Picasso's package-private
        // constructor and types such as Dispatcher and Stats. All values are passed through
        // unchanged.
        super(context, dispatcher, cache, listener, requestTransformer, extraRequestHandlers, stats,
                defaultBitmapConfig, indicatorsEnabled, loggingEnabled);
    }


    /**
     * Retrieve the singleton {@link Picasso} instance.
     */
    public static Picasso with(Context context)
    {
        // Returns Picasso's shared singleton, not a IxteviaPicasso. The load overrides below
        // therefore apply only to instances built through the constructor.
        return Picasso.with( context );
    }

    /**
     * Each load overload forwards to Picasso unchanged.
     */
    @Override
    public RequestCreator load(File file)
    {
        return super.load(file);
    }


    @Override
    public RequestCreator load(String path)
    {
        return super.load(path);
    }


    @Override
    public RequestCreator load(int resourceId)
    {
        return super.load(resourceId);
    }


    @Override
    public RequestCreator load(Uri uri)
    {
        return super.load(uri);
    }
}
