// Stand-in for the Umeng share SDK's media: what a share hands to the platform's app.
package com.umeng.socialize.media;

import android.content.Intent;

public abstract class BaseMediaObject {
    protected String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Puts the media into the intent that starts the platform's app. */
    public void putInto(Intent intent) {
        intent.putExtra("media_url", url);
        intent.putExtra("media_title", title);
        intent.putExtra("media_description", description);
        if (thumb != null) {
            intent.putExtra("media_thumb", thumb.getBitmap());
        }
    }
}
