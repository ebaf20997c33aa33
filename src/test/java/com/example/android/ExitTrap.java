package com.example.android;

import java.security.Permission;

/** Catches the app's System.exit calls, which would otherwise end the test JVM. */
public final class ExitTrap {
    private static final class ExitCalled extends SecurityException {
    }

    private ExitTrap() {
    }

    /** Runs the action and tells whether it called System.exit. */
    public static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
            return false;
        } catch (ExitCalled e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
