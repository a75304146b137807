/*
 * Keeps the running Application in a static field and sets Fresco up once per process, with memory
 * chunks on the Java heap and native code switched off. getInstance and getAppContext both return
 * that same object, so both give null until onCreate has run.
 */
package cn.privera.circle;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * 应用入口：保存全局 Context，初始化 Fresco（MainActivity 的 SimpleDraweeView 需要）。
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before Fresco starts, so any code reached during its initialization already
        // sees the instance.
        instance = this;
        // Fresco's SoLoader needs the native library folder, which a host without one (Robolectric) leaves empty
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        }
        // memory chunks in Java and no native code: a host without libimagepipeline.so still shows network pictures
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build());
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
