/*
 * At process start, sets up OkGo and the global ImageLoader, whose unlimited disk cache lives in a
 * cache folder under IDatas.APP_PIC_STORAGE_PATH.
 */
package com.valbevan.union;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valbevan.tenma.utils.IDatas;

import java.io.File;

/**
 * 启动时初始化网络请求和图片加载
 */
public class UnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.init(this);
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(IDatas.APP_PIC_STORAGE_PATH + "cache")))
                .build();
        // Done in Application.onCreate, which runs before any activity is created, so ImageLoader
        // is set up before any screen loads an image.
        ImageLoader.getInstance().init(configuration);
    }
}
