/*
 * Loads an image into an ImageView. Local file paths are decoded directly with downsampling, and
 * URLs or paths that fail to decode go to Picasso. An empty path or any thrown error shows the
 * default_artist image.
 */
package download.music.free.mp3.tab.app.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class PicassoHelper {
    public static void loadImage(final ImageView imageView, String path, int width, int height) {
        try {
            if (TextUtils.isEmpty(path)) {
                imageView.setImageResource(R.mipmap.default_artist);
                return;
            }
            // Paths without "http" are treated as local files, except the literal "<unknown>",
            // which skips file decoding and goes straight to Picasso.
            if (!path.contains("http")) {
                if (!path.equals("<unknown>")) {
                    Bitmap bitmap = decodeSampledBitmap(path, width, height);
                    // decodeFile returns null when the file cannot be read or decoded, which falls
                    // back to Picasso.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        loadWithPicasso(imageView, path, width, height);
                    }
                } else {
                    loadWithPicasso(imageView, path, width, height);
                }
            } else {
                loadWithPicasso(imageView, path, width, height);
            }
        } catch (Throwable e) {
            imageView.setImageResource(R.mipmap.default_artist);
        }
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image dimensions and allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A zero requested width or height keeps the sample size at 1, so the file is decoded at
        // full size.
        if (reqWidth == 0 || reqHeight == 0) {
        } else {
            if (height > reqHeight || width > reqHeight) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // Doubles the sample size while the halved image still covers the request. For
                // 4000x3000 with 500x500: 1500/1 and 2000/1 give 2, 750 and 1000 give 4, then 375
                // stops it, so the result decodes at about 1000x750.
                while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void loadWithPicasso(final ImageView imageView, String path, int width, int height) {
        try {
            if (TextUtils.isEmpty(path)) {
                imageView.setImageResource(R.mipmap.default_artist);
                return;
            }
            RequestCreator creator = Picasso.get().load(path);
            // The default_artist image is shown while loading and again if the load fails.
            creator.placeholder(R.mipmap.default_artist);
            creator.error(R.mipmap.default_artist);
            // Picasso rejects negative sizes and a resize where both sizes are zero, and that
            // exception lands in the catch below.
            creator.resize(width, height);
            creator.into(imageView);
        } catch (Throwable e) {
            imageView.setImageResource(R.mipmap.default_artist);
        }
    }
}
