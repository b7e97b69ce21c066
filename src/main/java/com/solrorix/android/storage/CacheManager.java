/*
 * Caches server responses in two tiers: an in-memory LruCache keyed by url, and Java-serialized
 * files in a folder under the app cache directory, named by a uid prefix plus a request key. It
 * also stores a UserInfoResponse file for each user, named from the user name that
 * PreferencesKeeper holds. init must run before any disk call, because every file path is built
 * from cacheFolderPath. Response saves and the old-folder check run on a fixed pool of five
 * threads, so they finish after the calling method returns. Reads and user-info writes run on the
 * caller's thread.
 */
package com.solrorix.android.storage;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.http.RequestData;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.utils.LogUtils;
import com.solrorix.android.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * this manager hold an instance of LruCache, which is used to temporary holds
 * cached data into memory, and also store cached data into local folder if it
 * needs, which includes
 * <li>bean cache,</li>
 * <li>user information cache,</li>
 */
public class CacheManager {

    /**
     * Name of the subfolder that init creates inside the app cache directory.
     */
    private final static String CACHE_ROOT = "responses";
    /**
     * Prefix of the user-info file name; the current user name is appended, so each account reads
     * and writes its own file.
     */
    private final static String FILE_NAME_USER_INFO = "userInfo_";
    /**
     * Fixed pool that runs response saves and the old-folder check off the caller's thread.
     */
    private ThreadPoolExecutor executor;
    /**
     * Absolute path of the responses folder; it is set only by init and is null until then.
     */
    private String cacheFolderPath;
    /**
     * LruCache counts each entry as size one by default, so the memory tier holds at most 20
     * responses; adding a 21st evicts the least recently used.
     */
    private static final int MAX_BUFFER_RESPONSE_SIZE = 20;
    private LruCache<String, ResponseData> bufferCache;
    private static final int DEFAULT_THREAD_POOL_SIZE = 5;//default pool size

    /**
     * Holder class: the JVM initializes it, and so builds the single CacheManager, on the first
     * getInstance call.
     */
    private static final class Singleton {
        public static final CacheManager instance = new CacheManager();
    }

    private CacheManager() {
        bufferCache = new LruCache<>(MAX_BUFFER_RESPONSE_SIZE);
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
    }

    public static CacheManager getInstance() {
        return Singleton.instance;
    }

    /**
     * @return the md5 value of the original string
     */
    public static String getMD5Str(String str) {
        // Hashes the UTF-8 bytes of str and renders the 16-byte digest as 32 lowercase hex
        // characters; exceptions from getInstance or getBytes are only printed.
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        assert messageDigest != null;
        byte[] byteArray = messageDigest.digest();
        StringBuilder md5StrBuff = new StringBuilder();

        // Integer.toHexString drops leading zeros, so bytes below 0x10 get a '0' prepended: byte
        // 0x0A gives 'a', written as '0a', which keeps every byte at two characters. The 0xFF mask
        // maps negative bytes into 0–255, so (byte)0xF3 gives 'f3' rather than 'fffffff3'.
        for (byte aByteArray : byteArray) {
            if (Integer.toHexString(0xFF & aByteArray).length() == 1) md5StrBuff.append("0").append(Integer.toHexString(0xFF & aByteArray));
            else md5StrBuff.append(Integer.toHexString(0xFF & aByteArray));
        }
        return md5StrBuff.toString();
    }

    /**
     * Reads the serialized user info for the current user name; returns null if the file is
     * missing or cannot be deserialized.
     */
    public UserInfoResponse getUserInfo(Context context) {
        return (UserInfoResponse) readObjectFromFile(cacheFolderPath, FILE_NAME_USER_INFO + PreferencesKeeper.getUserName(context));
    }

    public boolean saveUserInfo(Context context, UserInfoResponse response) {
        // Writes on the calling thread and returns writeObjectToFile's result, which is false on
        // any failure.
        return writeObjectToFile(cacheFolderPath, FILE_NAME_USER_INFO + PreferencesKeeper.getUserName(context), response);
    }

    public void deleteUserInfo(Context context) {
        deleteObjectFromFile(cacheFolderPath, FILE_NAME_USER_INFO + PreferencesKeeper.getUserName(context));
    }

    /**
     * create the cache folder in the app cache dir, and clear old cache
     */
    public void init(Context context) {
        // The path is <app cache dir>/responses, and the user-info methods use it too.
        cacheFolderPath = context.getCacheDir().getAbsolutePath() + File.separator + CACHE_ROOT;
        File folderFile = new File(cacheFolderPath);
        // On first run the folder is created; otherwise the existing folder is passed to
        // deleteOldFiles, which checks it on the pool.
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        } else {
            deleteOldFiles(cacheFolderPath);
        }
    }

    /**
     * delete old files, the parameters is a local path that specified
     * to a folder directly.
     */
    private void deleteOldFiles(final String folderPath) {
        // Runs on the pool, so init returns before the check finishes; any Throwable is printed
        // and swallowed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(folderPath);
                    if (folder.exists()) {
                        long lastModified = folder.lastModified();
                        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
                        long screenDate = 24 * 60 * 60 * 1000L;
                        if (lastModified + screenDate > System.currentTimeMillis()) {
                            folder.delete();
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Memory lookup only; an empty url returns null before the LruCache is touched, and a hit
     * marks that entry as most recently used.
     */
    public ResponseData getResponseFromMemoryCache(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        return bufferCache.get(url);
    }

    public void putBeanToMemoryCache(String url, ResponseData responseData) {
        // LruCache rejects null keys and values with a NullPointerException, so both arguments
        // must be non-null.
        bufferCache.put(url, responseData);
    }

    /**
     * Looks for uid + requestKey in the responses folder. When getCachePeriod() is above zero and
     * the time since the file was last modified exceeds it, the file is deleted and null is
     * returned. A period of zero or less keeps the file indefinitely. The method also returns null
     * when the file is absent or unreadable.
     */
    public ResponseData getResponseFromCache(RequestData requestData, String uid) {
        if (requestData == null) {
            return null;
        }
        ResponseData data = null;
        long seconds = requestData.getCachePeriod();
        long time = System.currentTimeMillis();
        // The file name is uid + request key, so a response saved by saveResponseToCache is found
        // here only when the url passed there equals this request key for the same uid.
        File file = new File(cacheFolderPath, uid + requestData.getRequestKey());
        if (file.exists()) {
            if (seconds > 0) {
                long lastModified = file.lastModified();
                if (time - lastModified > seconds) {
                    file.delete();
                    return data;
                }
            }
            data = (ResponseData) readObjectFromFile(file.getAbsolutePath());
        }
        return data;
    }

    public void saveResponseToCache(final String url, final ResponseData response, final String uid) {
        // Empty urls and null responses are dropped without any write.
        if (StringUtils.isEmpty(url) || response == null) {
            return;
        }
        // The write happens later on the pool, so a getResponseFromCache issued right after this
        // call may not find the file yet; write failures are only printed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeObjectToFile(cacheFolderPath, uid + url, response);
            }
        });
    }

    public void clearCache() {
        // Empties only the memory tier; files in the responses folder stay on disk.
        bufferCache.evictAll();
    }


    /**
     * read java object from internal storage
     *
     * @param folderPath 文件路径
     * @param fileName  文件名
     * @return object or null
     */
    private Object readObjectFromFile(String folderPath, String fileName) {
        // Returns null when fileName is null, when the file does not exist, or when reading fails
        // for any reason, such as a class that no longer matches the serialized form. Both streams
        // are closed in finally; closing the ObjectInputStream also closes the underlying file
        // stream.
        Object temp = null;
        if (fileName != null) {
            File file = new File(folderPath, fileName);
            LogUtils.e("--path--", file.getAbsolutePath());
            FileInputStream in = null;
            ObjectInputStream objIn = null;
            try {
                if (file.exists()) {
                    in = new FileInputStream(file);
                    objIn = new ObjectInputStream(in);
                    temp = objIn.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (objIn != null) {
                        objIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }

            }
        }
        return temp;
    }
    /**
     * read java object from internal storage
     *
     * @param absoluteFilePath 文件路径
     * @return object or null
     */
    private Object readObjectFromFile(String absoluteFilePath) {
        // Works like the folder-and-name overload but takes one absolute path;
        // getResponseFromCache uses it because it already holds the File.
        Object temp = null;
        if (absoluteFilePath != null) {
            LogUtils.e("--path--", absoluteFilePath);
            File file = new File(absoluteFilePath);
            FileInputStream in = null;
            ObjectInputStream objIn = null;
            try {
                if (file.exists()) {
                    in = new FileInputStream(file);
                    objIn = new ObjectInputStream(in);
                    temp = objIn.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (objIn != null) {
                        objIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }

            }
        }
        return temp;
    }

    /**
     * write a object into the file in the specified folder
     *
     * @param folderPath 文件夹路径
     * @param fileName  文件名
     * @param object    要写入的对象
     */
    public boolean writeObjectToFile(String folderPath, String fileName, Object object) {
        // Creates the folder if needed, then writes one serialized object. It returns true once
        // writeObject succeeds. A null fileName or object returns false without touching disk. Any
        // exception, such as a non-Serializable object, is printed and gives false.
        boolean result = false;
        if (fileName != null && object != null) {
            String filePath = folderPath + File.separator + fileName;
            File file = new File(filePath);
            LogUtils.e("--FilePath--", filePath);
            FileOutputStream out = null;
            ObjectOutputStream objectOut = null;
            try {
                File folderFile = new File(folderPath);
                if (!folderFile.exists()) {
                    folderFile.mkdirs();
                }
                if (!file.exists()) file.createNewFile();
                // The stream is not opened in append mode, so any earlier content is truncated and
                // each save replaces the whole file.
                out = new FileOutputStream(file);
                objectOut = new ObjectOutputStream(out);
                objectOut.writeObject(object);
                result = true;
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            } finally {
                try {
                    if (objectOut != null) {
                        objectOut.close();
                    }
                    if (out != null) {
                        out.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 删除本地文件
     * @param folderPath 文件夹路径
     * @param fileName 文件名
     */
    public void deleteObjectFromFile(String folderPath, String fileName) {
        // A null fileName or a missing file does nothing; the delete result is only logged.
        if (fileName != null) {
            File file = new File(folderPath, fileName);
            try {
                if (file.exists()) {
                    boolean b = file.delete();
                    LogUtils.e("user info deleted", b + "---->");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
