/*
 * A JUnit rule that starts the in-JVM server before each test and clears ShowUtil's toast gate.
 * When fresh is set it also reloads the server's seed data, so the test does not see what earlier
 * tests changed.
 */
package com.zensavan.superbossmb;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Starts the server stand-in (stubs/server) in this JVM before a test: once per JVM, later
 * starts do nothing. Use it as {@code @Rule public final ServerRule server = new ServerRule();},
 * or call {@link #start()} before the first screen (e.g. from the start command).
 * The test JVM needs -Djdk.net.hosts.file=stubs/server/hosts and the trust store the build makes
 * (target/server.jks); pom.xml's surefire argLine passes both.
 */
public class ServerRule extends ExternalResource {

	/** Whether to reload the seed tables (and forget sessions and codes) before each test. */
	private final boolean fresh;

	public ServerRule() {
		// The default keeps the data, sessions and codes that earlier tests left in the same JVM.
		this(false);
	}

	public ServerRule(boolean fresh) {
		this.fresh = fresh;
	}

	public static void start() {
		StubServer.start();
	}

	@Override
	protected void before() throws Throwable {
		start();
		Screens.toastsAgain(); // a toast of the previous test must not silence this one's

		if (fresh) {
			StubServer.reset();
		}
	}
}
