// Stand-in for Luban: compresses images to smaller JPEG files (sampled decode, EXIF rotation, quality 60).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Luban {
    /** Longest side, in pixels, that a compressed image keeps at most (halving steps). */
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 60;
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /** Sources: File, path String or Uri (file or content). */
        public <T> Builder load(List<T> list) {
            for (T item : list) {
                if (!(item instanceof File || item instanceof String || item instanceof Uri)) {
                    throw new IllegalArgumentException("Luban can not load " + item);
                }
                sources.add(item);
            }
            return this;
        }

        /** Images of at most this many KB are handed back as they are. */
        public Builder ignoreBy(int sizeKb) {
            ignoreBy = sizeKb;
            return this;
        }

        /** Directory for the compressed files; the cache directory when null. */
        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        /** Sources whose path the predicate rejects are handed back uncompressed. */
        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a background thread; each source reports onStart, then onSuccess or onError. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final Object source : sources) {
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onStart();
                                }
                            }
                        });
                        try {
                            final File file = compress(source);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(file);
                                    }
                                }
                            });
                        } catch (final IOException | RuntimeException e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onError(e);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }

        /** Compresses on the calling thread. */
        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            for (Object source : sources) {
                files.add(compress(source));
            }
            return files;
        }

        private File compress(Object source) throws IOException {
            String path = pathOf(source);
            File original = fileOf(source);
            boolean skip = predicate != null && !predicate.apply(path);
            if (original != null && (skip || original.length() <= ignoreBy * 1024L)) {
                return original;
            }
            byte[] bytes = read(source, original);
            if (skip || bytes.length <= ignoreBy * 1024L) {
                return write(bytes, extensionOf(path));
            }
            return write(compressJpeg(bytes, path), ".jpg");
        }

        private static String pathOf(Object source) {
            if (source instanceof File) {
                return ((File) source).getAbsolutePath();
            }
            if (source instanceof Uri) {
                Uri uri = (Uri) source;
                return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            }
            return (String) source;
        }

        private static File fileOf(Object source) {
            if (source instanceof File) {
                return (File) source;
            }
            if (source instanceof Uri) {
                Uri uri = (Uri) source;
                return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
            }
            return new File((String) source);
        }

        private byte[] read(Object source, File original) throws IOException {
            InputStream in = original != null ? new FileInputStream(original)
                    : context.getContentResolver().openInputStream((Uri) source);
            if (in == null) {
                throw new IOException("Luban can not open " + source);
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        }

        private static byte[] compressJpeg(byte[] bytes, String path) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("Luban: not an image: " + path);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap == null) {
                throw new IOException("Luban: can not decode " + path);
            }
            int degrees = new ExifInterface(new ByteArrayInputStream(bytes)).getRotationDegrees();
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = rotated;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            bitmap.recycle();
            return out.toByteArray();
        }

        private File write(byte[] bytes, String extension) throws IOException {
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Luban can not create " + dir);
            }
            File file = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + extension);
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return file;
        }

        private static String extensionOf(String path) {
            int dot = path.lastIndexOf('.');
            return dot > path.lastIndexOf('/') ? path.substring(dot) : ".jpg";
        }
    }
}
