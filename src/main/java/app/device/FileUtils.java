/*
 * Groups static file helpers with a few unrelated interface hooks on one shared INSTANCE. The file
 * helpers read, write, list and delete files, for example under the external files or cache dir;
 * deleteExpiredFiles walks a folder through collectFiles and passes each entry to deleteIfExpired,
 * which reports and removes entries older than seven days. The reading, writing and recursive
 * deleting methods are synchronized on the class, so they don't interleave with each other. The
 * ResponseCache part stores nothing, and neighborsOf maps a wrapped model node to its children for
 * a graph search.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.collection.AdErrorCodes;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import bid.BidResponse;

import cache.ResponseCache;

import graph.GraphSearch;

import log.LogUtil;

import model.ModelWrapper;

import report.ExpiredFileReporter;
import report.FileDeleteCallback;

import types.TypeCtor;

import monitor.UtEventReporter;

public final class FileUtils implements ResponseCache, GraphSearch.ClassifierMapper {

    public static final FileUtils INSTANCE = new FileUtils();

    private static final String TAG = "FileUtils";

    /**
     * Builds the not-null failure message from the argument index and always throws
     * IllegalArgumentException. The index picks both the parameter name and the method: 4 gives
     * parameter b of assertEqualTypeConstructors, while 3 falls to the default name a with
     * assertEqualTypeConstructors.
     */
    public static void reportNullArgument(int index) {
        Object[] args = new Object[3];
        switch (index) {
            case 1:
            case 4:
                args[0] = "b";
                break;
            case 2:
            case 7:
                args[0] = "typeCheckingProcedure";
                break;
            case 5:
            case 10:
                args[0] = "subtype";
                break;
            case 6:
            case 11:
                args[0] = "supertype";
                break;
            case 8:
                args[0] = "type";
                break;
            case 9:
                args[0] = "typeProjection";
                break;
            default:
                args[0] = "a";
                break;
        }
        args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl";
        switch (index) {
            case 3:
            case 4:
                args[2] = "assertEqualTypeConstructors";
                break;
            case 5:
            case 6:
            case 7:
                args[2] = "assertSubtype";
                break;
            case 8:
            case 9:
                args[2] = "capture";
                break;
            case 10:
            case 11:
                args[2] = "noCorrespondingSupertype";
                break;
            default:
                args[2] = "assertEqualTypes";
                break;
        }
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }

    /**
     * 删除文件或目录（递归删除目录下的文件和文件夹）
     *
     * @return whether the file or directory was deleted
     */
    public static synchronized boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // Stops at the first child that can't be deleted and returns false,
                        // leaving the directory and any children not yet visited in place.
                        if (!deleteRecursively(files[i])) {
                            return false;
                        }
                    }
                }
            }
            // Reached for a directory once all its children are gone, and for an entry that is
            // neither a file nor a directory.
            return file.delete();
        }
        // A missing path counts as not deleted, so callers can't tell it apart from a failed
        // delete.
        return false;
    }

    /**
     * 获取手机sdcard 路径
     */
    public static File getExternalDir(int type, Context mContext) {
        File sdCardDir = null;
        try {
            // Type 0 selects the app's external files dir and 1 its external cache dir; any other
            // type or a thrown error yields null, as can the platform calls themselves when
            // external storage is unavailable.
            if (type == 0) {
                sdCardDir = mContext.getExternalFilesDir(null);
            } else if (type == 1) {
                sdCardDir = mContext.getExternalCacheDir();
            }
        } catch (Throwable throwable) {
            LogUtil.info("FileUtils", "getExternalDir exception: type = " + type);
        }
        return sdCardDir;
    }

    /**
     * Adds every entry below folderPath depth first, each subdirectory after its own contents:
     * root/a/x.txt gives [root/a/x.txt, root/a]. The root itself is never added, and a path that
     * isn't a directory adds nothing.
     */
    public static void collectFiles(String folderPath, ArrayList<File> paths) {
        File file = new File(folderPath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();

            if (files != null) {
                for (File tempFile : files) {
                    if (tempFile.isDirectory()) {
                        collectFiles(tempFile.getAbsolutePath(), paths);
                    }
                    paths.add(tempFile);
                }
            }
        }
    }

    public static boolean equalTypes(TypeCtor a, TypeCtor b) {
        if (a == null) {
            reportNullArgument(3);
            // reportNullArgument always throws, so this throw is never reached; it only ends the
            // branch for flow analysis.
            throw null;
        }
        if (b == null) {
            reportNullArgument(4);
            throw null;
        }
        return a.equals(b);
    }

    /**
     * Reads the whole file as UTF-8; returns null if it does not exist.
     */
    public static synchronized String readFileText(String filePathStr) {
        String res = "";
        FileInputStream fis = null;
        try {
            File file = new File(filePathStr);
            if (!file.exists()) {
                return null;
            }
            fis = new FileInputStream(filePathStr);
            // The buffer is sized from available(), and any read error returns an empty string,
            // unlike the null for a missing file.
            int len = fis.available();
            byte[] buffer = new byte[len];
            fis.read(buffer);
            res = new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return res;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the file line by line, joining lines without separators; returns null if it does not exist.
     */
    public static synchronized String readFileContent(File file) {
        StringBuilder content = new StringBuilder();
        FileInputStream fis = null;
        try {
            if (!file.exists()) {
                return null;
            }
            fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(isr);
            String line;
            // Line breaks are dropped, so lines a and b come back as ab; a read error keeps what
            // was appended so far.
            while ((line = br.readLine()) != null) {
                content.append(line);
            }
            br.close();
            isr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(fis);
        }

        return content.toString();
    }

    /**
     * Writes content to the file, creating parent directories when needed.
     */
    public static synchronized void saveStringToFile(String filePathStr, String content) {
        // Empty content returns before opening the file, so an existing file is left as it was
        // rather than emptied.
        if (TextUtils.isEmpty(filePathStr) || TextUtils.isEmpty(content)) {
            return;
        }

        FileOutputStream fos = null;
        try {
            File file = new File(filePathStr);
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            // Opened without append mode, so any earlier content is replaced.
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            // Closed here and again in finally; closing an already closed FileOutputStream has no
            // effect.
            fos.close();
        } catch (Exception ex) {
            LogUtil.error(TAG, "saveStrToFile ", ex);
            UtEventReporter.reportError(AdErrorCodes.code(19), TAG, "saveStrToFile " + LogUtil.stackTraceOf(ex), "");
            ex.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * 拼多个地址
     */
    public static String joinPath(String... paths) {
        StringBuilder joinPath = new StringBuilder();
        for (int i = 0; i < paths.length; i++) {
            // No separator goes before the first part: joinPath("a", "b") gives a/b on Android,
            // and no arguments give an empty string.
            String separator = (i > 0) ? File.separator : "";
            joinPath.append(separator).append(paths[i]);
        }
        return joinPath.toString();

    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty permission list returns true; the loop stops at the first permission not
        // granted.
        for (String permission : permissions) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the file if it was last modified more than expireDays ago.
     */
    public static void deleteIfExpired(File file, int expireDays, FileDeleteCallback deleteFileCallback) {
        try {
            if (file != null && file.exists()) {
                // A file dated in the future gives a negative difference and is never deleted.
                // With expireDays 7 the limit is 604800000 ms, so a file last modified eight days
                // ago is removed.
                long diffTime = System.currentTimeMillis() - file.lastModified();
                if (diffTime > TimeUnit.DAYS.toMillis(expireDays)) {
                    if (deleteFileCallback != null) {
                        String fileName = file.getName();
                        // The report, with type 3, goes out before the delete is tried, so it is
                        // sent even if deletion then fails.
                        ExpiredFileReporter.getInstance().report(deleteFileCallback.source, 3, fileName);
                    }
                    LogUtil.info(TAG, "deleteExpiredFile: file = " + file);
                    FileUtils.deleteRecursively(file);
                }
            }
        } catch (Exception exception) {
            LogUtil.printException(exception);
        }
    }

    public static void deleteExpiredFiles(String pPath, final FileDeleteCallback deleteFileCallback) {
        try {
            // Fixed at seven days for every entry.
            int expireDays = 7;
            ArrayList<File> pPathArrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(pPath)) {
                collectFiles(pPath, pPathArrayList);
            }
            LogUtil.info(TAG, "deleteExpiredFiles: expireDays = " + expireDays);
            if (pPathArrayList.size() > 0) {
                for (File file: pPathArrayList) {
                    // Because collectFiles lists children before their directory, children are
                    // checked first, and an expired directory then removes whatever is left
                    // beneath it.
                    deleteIfExpired(file, expireDays, deleteFileCallback);
                }
            }
        } catch (Exception exception) {
            LogUtil.error(TAG, "deleteExpiredFiles: exception.", exception);
            UtEventReporter.reportError(AdErrorCodes.code(19), TAG, "deleteExpiredFiles: exception." + LogUtil.stackTraceOf(exception), "");
        }
    }

    /**
     * Stores nothing; paired with get, which always returns null, every lookup misses.
     */
    @Override
    public void put(String key, BidResponse response) {}

    @Override
    public Iterable neighborsOf(Object node) {
        // Any node that isn't a ModelWrapper makes the cast throw ClassCastException.
        ModelWrapper wrapper = (ModelWrapper) node;
        return wrapper.unwrap().children();
    }

    @Override
    public BidResponse get(String key) {
        return null;
    }

}
