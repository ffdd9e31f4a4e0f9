/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served: how it asks the app to show a GIF. */
package com.qiyukf.unicorn.api;

import android.widget.ImageView;

public interface UnicornGifImageLoader {
    void loadGifImage(String uri, ImageView imageView, String mimeType);
}
