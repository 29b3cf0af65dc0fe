// 代替 youth Banner 库的 com.youth.banner.loader.ImageLoader：由应用把图片加载进 ImageView
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
