package com.lorlanex.android.tiku.kf;

import android.content.Context;
import android.widget.ImageView;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.UnicornGifImageLoader;

public class QYGlideGifImagerLoader implements UnicornGifImageLoader {

    private Context context;

    public QYGlideGifImagerLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadGifImage(String uri, ImageView imageView, String mimeType) {
        if (uri == null || mimeType == null) {
            return;
        }

        DrawableRequestBuilder builder = Glide.with(context).load(uri);
        builder.error(R.mipmap.ic_launcher);
        builder.placeholder(R.mipmap.ic_launcher);
        builder.into(imageView);
    }
}
