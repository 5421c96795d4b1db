package com.netcompss.ffmpeg4android;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for ffmpeg4android's GeneralUtils: only the file copy the app calls. */
public class GeneralUtils {

    /** Copies the file into the folder under its own name and returns the copy's path. */
    public static String copyFileToFolder(String filePath, String folderPath) {
        File source = new File(filePath);
        File target = new File(folderPath, source.getName());
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.w("ffmpeg4android", "copy failed: " + e.getMessage());
        }
        return target.getAbsolutePath();
    }
}
