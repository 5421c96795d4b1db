package com.netcompss.loader;

import android.content.Context;
import android.util.Log;

import com.netcompss.ffmpeg4android.CommandValidationException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ffmpeg4android's LoadJNI (its native library is not published): run hands the
 * arguments to Debian's ffmpeg program, waits for it and leaves its output in workFolder + "vk.log".
 */
public class LoadJNI {
    private Process process;

    public void run(String[] args, String workFolder, Context ctx) throws CommandValidationException {
        File log = new File(workFolder, "vk.log");
        log.delete();
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectInput(new File("/dev/null"))
                .redirectOutput(log);
        int status;
        try {
            synchronized (this) {
                process = builder.start();
            }
            status = process.waitFor() == 0 ? 0 : 1;
        } catch (IOException e) {
            throw new CommandValidationException("ffmpeg could not start: " + e.getMessage());
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            status = 2;
        }
        // The last line tells how the run ended: 0 done, 1 failed, 2 stopped
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write("ffmpeg4android: " + status + "\n");
        } catch (IOException e) {
            Log.w("ffmpeg4android", "vk.log not written: " + e.getMessage());
        }
        if (status != 0) {
            throw new CommandValidationException("ffmpeg ended with status " + status + ", see " + log);
        }
    }

    /** Stops a running ffmpeg. */
    public synchronized void fExit(Context ctx) {
        if (process != null) {
            process.destroy();
        }
    }
}
