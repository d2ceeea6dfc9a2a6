package com.talsatec.personal.util;

import android.content.Context;

import com.talsatec.personal.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件存取：应用私有文件（openFileOutput/openFileInput）、序列化对象文件、缓存目录
 */
public class StorageUtils {

    private static final String TAG = "StorageUtils";

    /**
     * 把字符串保存为应用私有文件 name（覆盖原内容）
     */
    public static void saveFileToInternalStorage(String name, String content) {
        OutputStream out = null;
        try {
            out = Application.instance.openFileOutput(name, Context.MODE_PRIVATE);
            out.write(content.getBytes(Charset.forName("UTF-8")));
            out.flush();
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        } finally {
            close(out);
        }
    }

    /**
     * 读取应用私有文件 name 的内容，文件不存在时返回 null
     */
    public static String getStringFromInternalStorage(String name) {
        InputStream in = null;
        try {
            in = Application.instance.openFileInput(name);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int length;
            while ((length = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, length);
            }
            return new String(buffer.toByteArray(), Charset.forName("UTF-8"));
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void deleteFileFromInternalStorage(String name) {
        Application.instance.deleteFile(name);
    }

    /**
     * 把可序列化对象写入 path，父目录不存在时创建
     */
    public static void saveSerObjectToFile(Object object, String path) {
        ObjectOutputStream out = null;
        try {
            createFile(path);
            out = new ObjectOutputStream(new FileOutputStream(path));
            out.writeObject(object);
            out.flush();
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        } finally {
            close(out);
        }
    }

    /**
     * 读取 path 中的序列化对象，文件不存在或读取失败时返回 null
     */
    public static Object readSerObjectFromFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 创建文件（包括父目录），已存在时不做处理
     */
    public static void createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /**
     * 启动图缓存目录
     */
    public static String getSplashCacheDir() {
        return getDir(Application.instance.getCacheDir(), "splash");
    }

    /**
     * 临时文件目录（压缩、裁剪的图片等）
     */
    public static String getTempCacheDir() {
        return getDir(Application.instance.getCacheDir(), "temp");
    }

    /**
     * 持久缓存（CacheManager）的目录
     */
    public static String getTextCacheDir() {
        return getDir(Application.instance.getFilesDir(), "text");
    }

    /**
     * 应用文件根目录，以 "/" 结尾
     */
    public static String getRootPath() {
        return Application.instance.getFilesDir().getAbsolutePath() + File.separator;
    }

    private static String getDir(File root, String name) {
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.e(TAG, e);
            }
        }
    }
}
