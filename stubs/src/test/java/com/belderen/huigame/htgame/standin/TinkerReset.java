package com.belderen.huigame.htgame.standin;

import com.tencent.tinker.lib.tinker.Tinker;

import java.lang.reflect.Field;

/**
 * Test helper (host's part): Robolectric keeps one sandbox, with its static fields, for the tests
 * of a run, while a real process installs Tinker once. Each test builds a new application whose
 * onCreate installs Tinker again, so after a test this forgets the earlier install (Tinker's
 * sInstance and sInstalled) as a new process would.
 */
public final class TinkerReset {
    private TinkerReset() {
    }

    public static void forgetInstall() {
        try {
            Field instance = Tinker.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field installed = Tinker.class.getDeclaredField("sInstalled");
            installed.setAccessible(true);
            installed.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
