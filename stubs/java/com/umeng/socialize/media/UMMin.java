// Stand-in for the Umeng share SDK's WeChat mini program: a web link that also names the
// mini program's original id.
package com.umeng.socialize.media;

import android.content.Intent;

public class UMMin extends UMWeb {
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void putInto(Intent intent) {
        super.putInto(intent);
        intent.putExtra("media_user_name", userName);
    }
}
