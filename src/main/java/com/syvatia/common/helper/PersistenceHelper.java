package com.syvatia.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.syvatia.batterycalibration.common.helpers.BaseHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Helper class for preference management.
 */

public class PersistenceHelper
{
    /** TAG name. */
    private static final String TAG_SHARED_PREF = "LocalPersistence";

    /** TAG name. */
    private static final String TAG = TAG_SHARED_PREF;

    /** Preference, auto assign shared preference on first call. */
    private static SharedPreferences sharedpreferences = null;

    /**
     * Saves the preference locally.
     *
     * @param key
     *            the global key of the preference
     * @param value
     *            the value of the preferences
     */
    public static void savePreference(final String key, final String value)
    {
        // Lazily opens the "LocalPersistence" file. BaseHelper.getContext() must already return a
        // context on the first call. This check and assignment are not synchronized and are
        // repeated in every accessor.
        if(sharedpreferences == null)
        {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }
        // save the configuration
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        // apply() updates memory at once, so a following load sees the value, but it writes to
        // disk asynchronously and reports no failure.
        editor.apply();
    }

    /**
     * Loads the global settings.
     *
     * @param key
     *            the global key of the preference
     * @param defaultValue
     *            the default value to return in case the preference is not found
     *
     * @return the value of the preference if the preference exists, or the defaultValue otherwise
     */
    public static String loadPreference(final String key, final String defaultValue)
    {
        if(sharedpreferences == null)
        {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }
        // A key stored through a different overload (int or boolean) makes getString throw
        // ClassCastException, so each key must keep one type.
        return sharedpreferences.getString(key, defaultValue);
    }

    /**
     * Saves the preference locally.
     *
     * @param key
     *            the global key of the preference
     * @param value
     *            the value of the preferences
     */
    public static void savePreference(final String key, final int value)
    {
        if(sharedpreferences == null)
        {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }
        // save the configuration
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Loads the global settings.
     *
     * @param key
     *            the global key of the preference
     * @param defaultValue
     *            the default value to return in case the preference is not found
     *
     * @return the value of the preference if the preference exists, or the defaultValue otherwise
     */
    public static int loadPreference(final String key, final int defaultValue)
    {
        if(sharedpreferences == null)
        {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }
        // As with the String overload, the key must have been saved as an int.
        return sharedpreferences.getInt(key, defaultValue);
    }

    /**
     * Saves the preference locally.
     *
     * @param key
     *            the global key of the preference
     * @param value
     *            the value of the preferences
     */
    public static void savePreference(final String key, final boolean value)
    {
        if(sharedpreferences == null)
        {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }
        // save the configuration
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Loads the global settings.
     *
     * @param key
     *            the global key of the preference
     * @param defaultValue
     *            the default value to return in case the preference is not found
     *
     * @return the value of the preference if the preference exists, or the defaultValue otherwise
     */
    public static boolean loadPreference(final String key, final boolean defaultValue)
    {
        if(sharedpreferences == null)
        {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }
        // As with the String overload, the key must have been saved as a boolean.
        return sharedpreferences.getBoolean(key, defaultValue);
    }

    /**
     * Writes an object into a file, using a GZipOutputStream.
     *
     * @param object
     *            the object to write
     * @param fileName
     *            the filename to write
     */
    public static void writeToObject(final Object object, final String fileName)
    {
        final Context context = BaseHelper.getContext();

        ObjectOutputStream objectOutputStream = null;
        try
        {
            // MODE_PRIVATE replaces any existing file as soon as it is opened. If serialization
            // then fails, the old content is already gone.
            final OutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Layering is object, gzip, buffer, file. readObject must unwrap in the same order.
            objectOutputStream = new ObjectOutputStream(new GZIPOutputStream(new BufferedOutputStream(fileOutputStream)));
            // The whole graph must be Serializable; otherwise NotSerializableException, an
            // IOException, reaches the catch below.
            objectOutputStream.writeObject(object);
            // force write
            ((FileOutputStream) fileOutputStream).getFD().sync();
        }
        catch(final IOException ioEx)
        {
            // Failures are only logged; the caller gets no signal that nothing or only part was
            // written.
            Log.e(TAG, "Error has happened in output serialization - " + fileName + "\n" + ioEx.getMessage());
            ioEx.printStackTrace();
        }
        finally
        {
            // Closing the outermost stream writes the gzip trailer and flushes the buffer into the
            // file. A failure at this point is ignored.
            if(objectOutputStream != null)
            {
                try
                {
                    objectOutputStream.close();
                }
                catch(final IOException e)
                {
                }
            }
        }
    }

    /**
     * Reads an Object from the file, unzipping the stream.
     *
     * @param filename
     *            the name of the file to read the object from
     *
     * @return the object saved in the file read
     */
    public static Object readObject(final String filename)
    {
        final Context context = BaseHelper.getContext();

        // Stays null when the file is missing (FileNotFoundException is an IOException),
        // unreadable, or its class is unknown. Callers must handle null.
        Object object = null;
        ObjectInputStream objectInputStream = null;
        try
        {
            final InputStream file = context.openFileInput(filename);
            objectInputStream = new ObjectInputStream(new GZIPInputStream(new BufferedInputStream(file)));
            // The caller casts the result to the type it wrote.
            object = objectInputStream.readObject();
        }
        catch(IOException | ClassNotFoundException ex)
        {
            Log.e(TAG, "While reading the object - " + filename + "\n" + ex.getMessage());
        }
        finally{
            if(objectInputStream != null)
            {
                try
                {
                    objectInputStream.close();
                }
                catch(final IOException e)
                {
                }
            }
        }
        return object;
    }
}
