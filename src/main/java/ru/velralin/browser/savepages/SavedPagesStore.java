/*
 * Keeps the list of saved pages, stores it in a small binary file and opens an archived page in a
 * tab. It is a lazily created singleton whose context field must be set before load, save or
 * getStorageDir, since the storage directory comes from context.getFilesDir. Child mode and normal
 * mode use separate files, sp_child and spinf, under the sp directory, so each mode sees its own
 * list. load refills the same pages object in place, which keeps adapters built over it attached.
 */
package ru.velralin.browser.savepages;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.util.ChildModeChecker;

public final class SavedPagesStore {

    public static volatile SavedPagesStore instance;

    public Context context;

    public static SavedPagesStore getInstance() {
        if (instance == null) {
            instance = new SavedPagesStore();
        }
        return instance;
    }

    public ArrayList<SavedPage> pages = new ArrayList<SavedPage>();

    private SavedPagesStore() {
    }

    /**
     * Returns true whenever the archive file exists, even if parsing or loading fails afterwards;
     * a missing file leaves the tab untouched and returns false.
     */
    public final boolean open(Tab tab, SavedPage page) {
        boolean opened = false;
        boolean fileExists = fileExists(page.path);
        if (fileExists) {
            opened = true;
            // older WebViews cannot open the archive directly, so it is parsed and served by hand
            if (isPreKitKat()) {
                InputStream is;
                try {
                    is = new FileInputStream(page.path);
                    MhtmlArchive archive = new MhtmlArchive() {};
                    if (archive.parse(is)) {
                        // Set before loading starts, so the page's resource requests can be
                        // answered from the archive.
                        tab.resourceInterceptor = new MhtmlResourceHandler(archive);
                        archive.loadInto(tab.webView);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String url = "file://" + page.path;
                tab.webView.loadUrl(url);
            }
        }

        return opened;
    }

    /**
     * File layout: an int count, then path, title and url for each page as writeUTF strings, the
     * order load reads back; two pages give 4 bytes plus six length-prefixed strings. The file is
     * overwritten, not appended to.
     */
    public final void save() {
        if (null != pages) {
            try {
                FileOutputStream fos;
                if (ChildModeChecker.isChildMode(context)) {
                    fos = new FileOutputStream(
                            getStorageDir() + File.separator + "sp_child",
                            false);
                } else {
                    fos = new FileOutputStream(
                            getStorageDir() + File.separator + "spinf",
                            false);
                }

                DataOutputStream writer = new DataOutputStream(fos);
                int count = pages.size();
                writer.writeInt(count);
                for (int i = 0; i < count; ++i) {
                    SavedPage page = pages.get(i);
                    // writeUTF limits each string to 65535 encoded bytes; a longer one throws
                    // UTFDataFormatException, caught below as an IOException.
                    writer.writeUTF(page.path);
                    writer.writeUTF(page.title);
                    writer.writeUTF(page.url);
                }
                writer.flush();
                writer.close();
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("Browser", "failed saving saved pages info to disk: " + e);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Browser", "failed saving saved pages info to disk: " + e);
            }
        }
    }

    /**
     * A missing file leaves pages unchanged. The count is read before clearing, so an empty or
     * unreadable file keeps the old list, while a file that ends early leaves only the pages read
     * before the failure.
     */
    public final void load() {
        File file = null;
        if (ChildModeChecker.isChildMode(context)) {
            file = new File(
                    getStorageDir() + File.separator + "sp_child");
        } else {
            file = new File(
                    getStorageDir() + File.separator + "spinf");
        }
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                {
                    DataInputStream reader = new DataInputStream(fis);
                    {
                        pages.size();
                        int newCount = reader.readInt();

                        pages.clear();
                        for (int i = 0; i < newCount; ++i) {
                            String path = reader.readUTF();
                            String title = reader.readUTF();
                            String url = reader.readUTF();
                            SavedPage page = new SavedPage(url, title, path);
                            pages.add(page);
                        }
                    }

                    reader.close();
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                Log.e("Browser", "failed loading saved pages info from disk: " + e);
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("Browser", "failed loading saved pages info from disk: " + e);
                e.printStackTrace();
            }
        }
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Creates the sp directory under the files directory on first use; returns null if it still is
     * not a directory.
     */
    public final String getStorageDir() {
        String path = null;
        File dir = context.getFilesDir();
        File spDir = new File(dir, "sp");
        spDir.mkdirs();
        if (spDir.isDirectory()) {
            path = spDir.getAbsolutePath();
        }

        return path;
    }

    public static boolean isPreKitKat() {
        // True below KitKat, where open parses the archive by hand.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT);
    }

    public final String resolveUrl(String url) {
        String targetUrl = url;
        if (url.indexOf("file://") == 0) {
            String targetPath = url.substring("file://".length());
            SavedPage resolvedSavedPage = null;
            for (SavedPage sp : pages) {
                if (TextUtils.equals(sp.path, targetPath)) {
                    resolvedSavedPage = sp;
                    break;
                }
            }

            if (resolvedSavedPage != null) {
                targetUrl = resolvedSavedPage.url;
            }
        }

        return targetUrl;
    }

}
