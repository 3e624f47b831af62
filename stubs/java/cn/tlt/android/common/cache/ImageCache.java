// Stand-in for the tlt common library's ImageCache: a memory-only bitmap cache (no disk cache).
package cn.tlt.android.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
    private final LruCache<String, Bitmap> memoryCache;

    ImageCache(ImageCacheParams params) {
        long bytes = (long) (Runtime.getRuntime().maxMemory() * params.memCacheSizePercent);
        int maxSize = (int) Math.max(1, Math.min(Integer.MAX_VALUE, bytes));
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    Bitmap get(String key) {
        return memoryCache.get(key);
    }

    void put(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    public static class ImageCacheParams {
        float memCacheSizePercent = 0.1f;

        // The directory name is unused: there is no disk cache here.
        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
        }

        public void setMemCacheSizePercent(float percent) {
            memCacheSizePercent = percent;
        }
    }
}
