package com.briletra.dbmb;

import net.minecraftforge.fml.loading.MixinLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Weaves the mixins before JUnit loads any test class, and so any Daily Boss class. */
public class WeavingSession implements LauncherSessionListener {
    /**
     * Called once per launcher session, so the mixins are booted a single time for all tests.
     */
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        MixinLoader.boot();
    }
}
