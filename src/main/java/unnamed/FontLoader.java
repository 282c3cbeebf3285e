package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class FontLoader {

    public static TypefaceFactory implementation;
    static {
        // Chosen once at class load, newest API first. On API 24 the legacy factory is used when
        // TypefaceFactoryApi24 is not usable.
        if (Build.VERSION.SDK_INT >= 29) {
            implementation = new FontMatcher();
        } else if (Build.VERSION.SDK_INT >= 28) {
            implementation = new TypefaceFactoryApi28();
        } else if (Build.VERSION.SDK_INT >= 26) {
            implementation = new TypefaceFactoryApi26();
        } else if (Build.VERSION.SDK_INT >= 24 && TypefaceFactoryApi24.isUsable()) {
            implementation = new TypefaceFactoryApi24();
        } else {
            implementation = new LegacyTypefaceFactory();
        }
    }

    /**
     * Shared by all callers. Keys must come from createCacheKey so that puts and getCachedFont
     * agree.
     */
    public static final BoundedCache<String, Typeface> typefaceCache = new BoundedCache<>(16);

    /**
     * Loads the typeface for a font family entry, reports the result to the callback and
     * caches it when one was found.
     */
    public static Typeface requestFont(Context context, FontResourceParser.FamilyEntry request, Resources res, int resourceId,
            String path, int cookie, int style, FontResourceLoader.FontLoadCallback fontCallback, Handler
            handler, boolean isXmlRequest) {
        Typeface typeface;
        if (request instanceof FontResourceParser.ProviderEntry) {
            FontResourceParser.ProviderEntry providerRequest = (FontResourceParser.ProviderEntry) request;
            // A system font with the fallback name wins. It returns before the cache step, so it
            // is never cached.
            typeface = createFromName(providerRequest.getFallbackName());
            if (typeface != null) {
                if (fontCallback != null) {
                    fontCallback.postSuccess(typeface, handler);
                }
                return typeface;
            }
            // XML requests block only for fetch strategy 0. Other requests block only when there
            // is no callback to receive an asynchronous result.
            boolean isBlocking = isXmlRequest
                    ? providerRequest.getFetchStrategy() == 0 : fontCallback == null;
            // Non-XML requests pass -1 as the timeout.
            int timeout = isXmlRequest ? providerRequest.getTimeout() : -1;
            Handler newHandler = FontResourceLoader.FontLoadCallback.getHandler(handler);
            // The wrapper forwards the provider's result to fontCallback and drops it when
            // fontCallback is null.
            CallbackWrapper wrapper = new CallbackWrapper(fontCallback);
            typeface = FontProviderClient.requestFont(context, providerRequest.getRequest(), style, isBlocking, timeout,
                    newHandler, wrapper);
        } else {
            typeface = implementation.createFromFontFamily(context, (FontResourceParser.FilesEntry) request, res,
                    style);
            // On this path a present callback always gets exactly one of success or failure.
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.postSuccess(typeface, handler);
                } else {
                    fontCallback.postFailure(-3, handler);
                }
            }
        }
        // Only non-null results are cached, so a failed load is retried on the next request.
        if (typeface != null) {
            typefaceCache.put(
                    createCacheKey(res, resourceId, path, cookie, style),
                    typeface);
        }
        return typeface;
    }

    /**
     * The context is only checked for null and plays no part in the result.
     */
    public static Typeface createStyled(Context context, Typeface typeface, int style) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return Typeface.create(typeface, style);
    }

    /**
     * Adapts provider results to a FontLoadCallback. A null callback is allowed, and results are
     * then ignored.
     */
    public static class CallbackWrapper extends FontProviderClient.RequestCallback {
        public FontResourceLoader.FontLoadCallback mCallback;

        public CallbackWrapper(FontResourceLoader.FontLoadCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(Typeface typeface) {
            if (mCallback != null) {
                mCallback.onFontRetrieved(typeface);
            }
        }

        @Override
        public void onFailed(int reason) {
            if (mCallback != null) {
                mCallback.onFontRetrievalFailed(reason);
            }
        }
    }

    /** A helper method to retrieve a typeface from cache. */
    public static Typeface getCachedFont(Resources res, int resourceId, String path,
            int cookie, int style) {
        return typefaceCache.get(
                createCacheKey(res, resourceId, path, cookie, style));
    }

    /**
     * Creates a typeface from the given font entries.
     *
     * @param context context to read resources from
     * @param cancellationSignal signal to cancel the operation
     * @param entry the font entries to choose from
     * @param style target style
     * @return the created typeface, or null if one could not be created.
     */
    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
            FontProviderClient.FontFileInfo[] entry, int style) {
        return implementation.createFromFontInfo(context, cancellationSignal, entry, style);
    }

    /**
     * Loads a font from a resource file and caches it when one was found.
     *
     * @param context context to read resources from
     * @param wrapper the resources holding the font
     * @param id resource id
     * @param style target style
     * @return the loaded typeface, or null if one could not be loaded.
     */
    public static Typeface fetchFontSync(Context context, Resources wrapper, int id, String path,
            int cookie, int style) {
        Typeface typeface = implementation.createFromResourceFile(context, wrapper, id, path, style);
        if (typeface != null) {
            String cacheKey = createCacheKey(wrapper, id, path, cookie, style);
            typefaceCache.put(cacheKey, typeface);
        }
        return typeface;
    }

    public static String createCacheKey(Resources res, int id, String value, int cookie,
            int style) {
        // Joins package name, path, cookie, id and style with '-', giving for example
        // "pkg-res/font/a.ttf-3-2131-1". getResourcePackageName throws Resources.NotFoundException
        // for an unknown id.
        return res.getResourcePackageName(id) + '-' + value + '-'
                + cookie + '-' + id + '-' + style;
    }

    public static Typeface createFromName(String fallbackName) {
        // A null or empty name yields null without creating any typeface.
        if (fallbackName != null && !fallbackName.isEmpty()) {
            Typeface typeface = Typeface.create(fallbackName, Typeface.NORMAL);
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            // A result equal to the default typeface counts as not found.
            if (typeface != null && !typeface.equals(defaultTypeface)) {
                return typeface;
            }
        }
        return null;
    }
}
