package com.ralmenex.xgs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownLoadImageTest {
	@Test
	public void cachesADownloadAndRetriesAFailedOne() throws Exception {
		byte[] body = {1, 2, 3, 4};
		AtomicInteger fresh = new AtomicInteger();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 100) {
					fresh.incrementAndGet();
				}
			}
		};
		boolean[] up = {false};
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(up[0] ? 200 : 404, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/poem.png";
			CommonFunction cm = new CommonFunction();
			File cached = new File(cm.getAppBaseDir() + cm.getCacheDir() + url.hashCode());

			new DownLoadImage(handler).execute(url);
			Thread.sleep(500);
			ShadowLooper.idleMainLooper();
			assertEquals(0, fresh.get());
			assertFalse(cached.exists());

			up[0] = true;
			new DownLoadImage(handler).execute(url);
			App.waitFor(() -> fresh.get() == 1);
			assertArrayEquals(body, Files.readAllBytes(cached.toPath()));
		} finally {
			server.stop(0);
		}
	}
}
