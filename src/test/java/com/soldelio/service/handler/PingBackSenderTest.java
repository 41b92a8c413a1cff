package com.soldelio.service.handler;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soldelio.collector.reportor.SendLogKeeper;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The pingback reaches the server replacement, and is kept in SendLogKeeper when it can't. */
@RunWith(RobolectricTestRunner.class)
public class PingBackSenderTest {
    private static final Intent TASK = new Intent("com.soldelio.task.pingback_sender");
    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    private static boolean await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        boolean result;
        while (!(result = done.call()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return result;
    }

    /** The stored pingbacks; taking them empties the store. */
    private static boolean kept() {
        List<String> kept = SendLogKeeper.loadRequests(SendLogKeeper.RequestType.PingBack,
                SendLogKeeper.RequestTarget.BACKEND);
        return !kept.isEmpty() && kept.get(kept.size() - 1).contains("pingback.gif#");
    }

    @Test
    public void pingbackArrivesInReceivedFolder() throws Exception {
        final File received = Files.createTempDirectory("received").toFile();
        server = LocalServer.start(0, new File("stubs/server/files"), received);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        ConnectivityObserver.getInstance().networkAvailable = true;

        new PingBackSender().handle(RuntimeEnvironment.getApplication(), TASK);

        // Through the encrypted gateway: the server keeps the request inside, the pingback's query.
        assertTrue(await(() -> {
            File[] got = received.listFiles((dir, name) -> name.endsWith("pingback.gif.txt"));
            return got != null && got.length > 0 && new String(Files.readAllBytes(got[0].toPath()), "UTF-8").contains("currentlang=");
        }));
    }

    @Test
    public void pingbackKeptWhenOfflineOrServerDown() throws Exception {
        ConnectivityObserver.getInstance().networkAvailable = false;
        new PingBackSender().handle(RuntimeEnvironment.getApplication(), TASK);
        assertTrue(await(PingBackSenderTest::kept));

        // Online, but the server is down: the failed send is kept for the next run.
        server = LocalServer.start(0, new File("stubs/server/files"), Files.createTempDirectory("r").toFile());
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        server.stop();
        server = null;
        ConnectivityObserver.getInstance().networkAvailable = true;
        new PingBackSender().handle(RuntimeEnvironment.getApplication(), TASK);
        assertTrue(await(PingBackSenderTest::kept));
    }

    /** A user log of an earlier day goes to the upload servlet and is removed once sent. */
    @Test
    public void earlierUserLogIsUploadedAndRemoved() throws Exception {
        final File received = Files.createTempDirectory("received").toFile();
        server = LocalServer.start(0, new File("stubs/server/files"), received);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.soldelio.collector.log.LogPersister persister = new com.soldelio.collector.log.LogPersister(app);
        persister.getLogDir().mkdirs();
        File log = new File(persister.getLogDir(), "log_" + new java.text.SimpleDateFormat("yyyyMMdd",
                java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 24 * 3600 * 1000L)));
        Files.write(log.toPath(), "keys=12".getBytes("UTF-8"));
        // The worker's header info is its own nested type.
        Class<?> info = Class.forName("com.soldelio.service.handler.worker.SendUserLog$HeaderInfo");
        java.lang.reflect.Constructor<?> header = info.getDeclaredConstructor();
        header.setAccessible(true);
        java.util.concurrent.Callable<?> send = (java.util.concurrent.Callable<?>) Class
                .forName("com.soldelio.service.handler.worker.SendUserLog")
                .getConstructor(android.content.Context.class, com.soldelio.collector.log.LogPersister.class, info, String.class)
                .newInstance(app, persister, header.newInstance(), "cookie");
        send.call();
        assertTrue(!log.exists());
        File[] got = received.listFiles((dir, name) -> name.contains("UploadServlet") && name.endsWith(".txt"));
        assertTrue(got != null && got.length == 1);
    }
}
