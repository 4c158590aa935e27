package app.perflog;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.EncodeStrategy;
import com.google.android.gms.common.api.Status;
import com.evsanor.dravino.android.china.R;

import app.ui.UiUtils;

import barcode.EncoderState;
import barcode.SymbolEncoder;

import bytes.ByteBuffers;

import downloads.DownloadItem;
import downloads.ProgressListener;

import gif.GifImage;

import gmsapi.StatusMapper;

import gmsprovider.InstanceProvider;

import helpers.CodecHelpers;

import imaging.DataEncoder;
import imaging.EncodeOptions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import loading.LoaderRegistry;
import loading.SourceLoader;
import loading.SourceLoaderFactory;

import render.glide.PdfModel;
import render.glide.PdfModelLoader;

import resources.ResourceHolder;

import threading.ThreadFactories;

public class AppBridge implements DataEncoder, StatusMapper, InstanceProvider, SymbolEncoder, SourceLoaderFactory,
        ProgressListener {
    public static AppBridge instance;

    public AppBridge(int kind) {
    }

    /**
     * Reads a Parcelable nested inside the "map_state" bundle, or returns null when that bundle is
     * absent. The class loader is set on both bundles so that app-defined Parcelable classes can
     * be unmarshalled. from must be non-null.
     */
    public static <T extends Parcelable> T getMapStateParcelable(Bundle from, String key) {
        ClassLoader loader = AppBridge.class.getClassLoader();
        Objects.requireNonNull(loader, "null reference");
        from.setClassLoader(loader);
        Bundle mapState = from.getBundle("map_state");
        if (mapState == null) {
            return null;
        } else {
            mapState.setClassLoader(loader);
            return mapState.getParcelable(key);
        }
    }

    /**
     * Does nothing if either bundle is null. Keys missing from from are left as they are in to,
     * not cleared.
     */
    public static void copyMapOptions(Bundle from, Bundle to) {
        if (from != null && to != null) {
            Parcelable options = getMapStateParcelable(from, "MapOptions");
            if (options != null) {
                putMapStateParcelable(to, "MapOptions", options);
            }

            options = getMapStateParcelable(from, "StreetViewPanoramaOptions");
            if (options != null) {
                putMapStateParcelable(to, "StreetViewPanoramaOptions", options);
            }

            Parcelable camera = getMapStateParcelable(from, "camera");
            if (camera != null) {
                putMapStateParcelable(to, "camera", camera);
            }

            if (from.containsKey("position")) {
                to.putString("position", from.getString("position"));
            }

            if (from.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
                to.putBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT",
                        from.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false));
            }
        }
    }

    /**
     * Creates "map_state" when it is missing. The bundle is put back afterwards so that a newly
     * created one is attached to to.
     */
    public static void putMapStateParcelable(Bundle to, String key, Parcelable value) {
        ClassLoader loader = AppBridge.class.getClassLoader();
        Objects.requireNonNull(loader, "null reference");
        to.setClassLoader(loader);
        Bundle mapState = to.getBundle("map_state");
        if (mapState == null) {
            mapState = new Bundle();
        }

        mapState.setClassLoader(loader);
        mapState.putParcelable(key, value);
        to.putBundle("map_state", mapState);
    }

    @Override
    public Exception toException(Status status) {
        return CodecHelpers.exceptionFromStatus(status);
    }

    public void adjustSocialSignInHeight(View v) {
        // Only large screens get the fixed height. requestLayout makes the new height apply, and v
        // must already have layout params.
        if (UiUtils.isLargeScreen()) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = v.getContext().getResources().getDimensionPixelOffset(R.dimen.social_sign_in_web_view_roehampton_height);
            v.requestLayout();
        }
    }

    @Override
    public SourceLoader<PdfModel, InputStream> build(LoaderRegistry factories) {
        return new PdfModelLoader();
    }

    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        // data must be a ResourceHolder wrapping a GifImage, otherwise a ClassCastException is
        // thrown. Writes the decoder's original bytes unchanged. A read-only view is used so the
        // source buffer cannot be modified.
        GifImage drawable = (GifImage) ((ResourceHolder) data).get();
        boolean success = false;

        try {
            ByteBuffers.writeToFile(drawable.state.frameLoader.decoder.getData().asReadOnlyBuffer(), file);
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
        }

        return success;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(EncodeOptions options) {
        // SOURCE matches encode, which writes the original GIF data rather than re-encoding
        // frames.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public void encodeNext(EncoderState ctx) {
        int len = 0;

        // Counts the run of consecutive digits that starts at pos.
        for (int i = ctx.pos; i < ctx.message.length() && CodecHelpers.isDigit(ctx.message.charAt(i)); ++len) {
            ++i;
        }

        if (len >= 2) {
            // Two consecutive digits are packed into a single codeword
            char c1 = ctx.message.charAt(ctx.pos);
            char c2 = ctx.message.charAt(ctx.pos + 1);
            if (CodecHelpers.isDigit(c1) && CodecHelpers.isDigit(c2)) {
                // Packs a digit pair into one codeword, for example "42" gives 42 + 130 = 172. The
                // pairs "00" to "99" map to 130 to 229.
                int c = (((c1 - 48) * 10) + (c2 - 48)) + 130;
                ctx.codewords.append((char) c);
                ctx.pos += 2;
            } else {
                throw new IllegalArgumentException("not digits: " + c1 + c2);
            }
        } else {
            // With fewer than two digits, either one character is encoded or a mode change is
            // emitted.
            int c = ctx.getCurrentChar();
            int mode = CodecHelpers.lookAheadTest(ctx.message, ctx.pos, 0);
            switch (mode) {
                case 0:
                    // Extended characters take two codewords: 235, then (c - 128) + 1. For
                    // example, 200 gives 235 and then 73. A plain 'A' (65) gives 66.
                    if (CodecHelpers.isExtendedAscii((char) c)) {
                        ctx.codewords.append((char) 235);
                        c -= 128;
                        ctx.codewords.append((char) (c + 1));
                        ++ctx.pos;
                    } else {
                        ctx.codewords.append((char) (c + 1));
                        ++ctx.pos;
                    }
                    break;
                case 1:
                    // Mode changes emit one codeword and set newEncoding without advancing pos, so
                    // the current character is encoded by the next mode.
                    ctx.codewords.append((char) 230);
                    ctx.newEncoding = 1;
                    break;
                case 2:
                    ctx.codewords.append((char) 239);
                    ctx.newEncoding = 2;
                    break;
                case 3:
                    ctx.codewords.append((char) 238);
                    ctx.newEncoding = 3;
                    break;
                case 4:
                    ctx.codewords.append((char) 240);
                    ctx.newEncoding = 4;
                    break;
                case 5:
                    ctx.codewords.append((char) 231);
                    ctx.newEncoding = 5;
                    break;
                default:
                    throw new IllegalStateException("Illegal mode: " + mode);
            }
        }
    }

    @Override
    public void onProgress(DownloadItem link, int perc, float speed) {
    }

    @Override
    public void teardown() {
    }

    @Override
    public Object provide() {
        // Each call builds a new single-thread executor, which is owned by the caller. The
        // non-null check follows the @Provides contract named in its message.
        ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT);
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");

        return executor;
    }
}
