// Stand-in for the Umeng share SDK's image: a bitmap, given or read from a resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage extends BaseMediaObject {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resourceId) {
        this(context, BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void putInto(Intent intent) {
        super.putInto(intent);
        intent.putExtra("media_image", bitmap);
    }
}
