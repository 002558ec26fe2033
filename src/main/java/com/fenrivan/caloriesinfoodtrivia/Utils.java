/*
 * Helpers that load text into a String, either from an app asset or from a file path.
 */
package com.fenrivan.caloriesinfoodtrivia;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8; any
     * IOException, such as a missing asset, returns null.
     */
    static String getJsonFromAssets(Context context, String fileName) {
        String jsonString;
        try (InputStream is = context.getAssets().open(fileName)) {
            int size = is.available();
            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            is.read(buffer);
            jsonString = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return jsonString;
    }

    /**
     * Appends \n after each line, so CRLF endings become \n and a final newline is always present;
     * an IOException reaches the caller after the reader is closed.
     */
    public static String readFileAsString(String filePath) throws IOException {
        StringBuilder fileData = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        String readData;
        try {
            while ((readData = reader.readLine()) != null) {
                fileData.append(readData+"\n");
            }
        } finally {
            reader.close();
        }
        return fileData.toString();
    }

}
