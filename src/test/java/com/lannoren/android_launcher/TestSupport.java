package com.lannoren.android_launcher;

import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServer;

/** Shared by the tests: the stand-in server, a fresh storage folder, waiting for background work. */
final class TestSupport {
	private static StandInServer server;
	private static File base;

	/** Starts the stand-in server once per JVM on a free port and points the JVM's HTTP proxy at it. */
	static synchronized StandInServer server() {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		return server;
	}

	/** Mounted external storage and a fresh base folder (the last test's is removed) that every Config path points into. */
	static File storage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (base != null) Utils.delete(base, true);
		base = Files.createTempDirectory("oslw").toFile();
		Config.setBaseDir(base.getAbsolutePath());
		Config.getActiveLwp();
		Config.defaultColor = 0xFF000000;
		Config.photoFolders = "";
		return base;
	}

	interface Condition {
		boolean met() throws Exception;
	}

	/** Runs the main looper until the condition holds (background threads post to it); fails after 10 s. */
	static void await(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (c.met()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
