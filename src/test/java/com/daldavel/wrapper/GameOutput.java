/*
 * JUnit rule that tees System.err for each test. Before swaps in a stream that copies every byte
 * into a buffer and on to the previous stream; after puts the previous stream back. awaits polls
 * the buffer for output that arrives later.
 */
package com.daldavel.wrapper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

/** What the game library's stand-in prints on System.err during a test, still passed on. */
public class GameOutput extends ExternalResource {

	private final ByteArrayOutputStream seen = new ByteArrayOutputStream();
	private PrintStream saved;

	@Override
	protected void before() {
		// Saved first, so that after can restore it and each write can pass the byte on.
		saved = System.err;
		System.setErr(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Locked because lines can come from the GL or other threads while the test thread
				// reads.
				synchronized(seen) {
					seen.write(b);
				}
				saved.write(b);
			}
		}, true, StandardCharsets.UTF_8));
	}

	@Override
	protected void after() {
		System.setErr(saved);
	}

	public String text() {
		synchronized(seen) {
			return seen.toString(StandardCharsets.UTF_8);
		}
	}

	public void clear() {
		synchronized(seen) {
			seen.reset();
		}
	}

	/** Whether the line has come within two seconds. */
	public boolean awaits(String line) throws InterruptedException {
		// Up to 40 checks 50 ms apart, 2 s in all, then one last check decides.
		for(int i = 0; i < 40 && !text().contains(line); i++) Thread.sleep(50);
		return text().contains(line);
	}
}
