package com.solravel.member.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the backend replacement before the first test of each test JVM (registered with surefire). */
public class ServerListener extends RunListener {
	@Override
	public void testRunStarted(Description description) {
		Server.start();
	}
}
