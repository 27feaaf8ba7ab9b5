/*
 * Saves objects with Java serialization to a file named by key under the app's files directory and
 * reads them back by the same key. Both directions print and swallow failures, so callers only
 * ever see a missing write or a null read.
 */
package com.rennenix.rennenix.util;

import com.rennenix.rennenix.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in the app's files dir, one file per key.
 */
public class ObjectFileStore {

    /**
     * The key is the file name inside the files directory, so the same key always reaches the same
     * file.
     */
    private static File fileOf(String key) {
        return new File(AppController.getInstance().getFilesDir(), key);
    }

    public static void writeObject(Object object, String key) {
        ObjectOutputStream out = null;
        try {
            // Opening the stream replaces any earlier content under this key; the object and
            // everything it references must be Serializable, or writeObject throws and the error
            // is only printed.
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns null when nothing is stored under the key or the file cannot be read.
     */
    public static Object readObject(String key) {
        File file = fileOf(key);
        // A missing file means nothing was stored under this key, and returns null without
        // printing anything.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller casts the result to the type it wrote; if the stored data no longer
            // deserializes into that class, the catch turns it into null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The return value is computed before this finally runs, so the file is closed on both
            // the success and the failure path.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
