package com.briroza.tjk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

/**
 * Robolectric uses "Test" + the manifest's application class name (same package) when such a
 * class is on the test class path. The app's own onCreate, with its unchanged Fresco.initialize
 * call, runs first and succeeds. Then, only so that images really load in tests, Fresco is
 * re-initialised for the JVM:
 *  - the JVM has no libimagepipeline.so, and the default NATIVE_MEMORY chunks would die on a
 *    Fresco thread with UnsatisfiedLinkError -> Java ByteBuffer chunks + Java transcoder;
 *  - Robolectric's (default, legacy) BitmapFactory ignores options.inBitmap, which Fresco's
 *    DefaultDecoder treats as an IllegalStateException -> a plain BitmapFactory decoder.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .setImageDecoder((encoded, length, quality, options) -> {
                    Bitmap bitmap = BitmapFactory.decodeStream(encoded.getInputStream());
                    return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(),
                            quality, encoded.getRotationAngle());
                })
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);
    }
}
