package com.netcompss.ffmpeg4android;

/** Stand-in for ffmpeg4android's CommandValidationException: LoadJNI.run throws it when ffmpeg fails. */
public class CommandValidationException extends Exception {
    public CommandValidationException(String message) {
        super(message);
    }
}
