package com.lannerix.iphone;

import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app outside surefire: a plain main() that drives JUnit, which boots the Robolectric
 * sandbox and runs {@link LaunchApp} (not matched by surefire's *Test pattern).
 * Run: mvn -q test-compile exec:exec@launch
 */
public final class Launch {
    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        Result r = core.run(LaunchApp.class);
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
