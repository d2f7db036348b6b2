/*
 * Checks the helper tools against real files and a local HTTP server. downloadFile must write into
 * new nested folders, report progress and refuse to overwrite. unzipFile must extract every entry
 * and reject entries that resolve outside the target folder. The remaining tests cover channel
 * lookup from manifest meta-data, the review flow, md5 formatting and permission checks. Each tool
 * reports through script calls named by the test ("ok", "fail"), which calls reads back from the
 * bridge log.
 */
package com.gallezo.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.gallezo.framework.Core.Common.ChannelManager;
import com.gallezo.framework.Core.Tools.DownloadFileManager;
import com.gallezo.framework.Core.Tools.SystemTool;
import com.gallezo.framework.Core.Tools.ZipUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        AppHarness.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
    }

    private static List<String> calls(String fn) {
        // Matches "fn(" and not just fn, so a call to another function whose name starts with "ok"
        // is not counted.
        return AppHarness.scripts().stream().filter(s -> s.startsWith(fn + "(")).collect(Collectors.toList());
    }

    @Test
    public void downloadFileWritesNewNestedFileReportsProgressAndRefusesToOverwrite() throws Exception {
        byte[] body = new byte[5000];
        // Seed 7 gives the same 5000 bytes on every run.
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port; the real one is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", ex -> {
            // Sends Content-Length 5000, so every progress call can report the total as its second
            // argument.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
            // Neither "new" nor "nested" exists yet, so the download must create both folders.
            String store = new File(tmp.getRoot(), "new/nested/file.bin").getPath();

            DownloadFileManager.downloadFile(url, store, "ok", "fail");

            assertArrayEquals(body, Files.readAllBytes(new File(store).toPath()));
            List<String> ok = calls("ok");
            int last = 0;
            // Every call except the last reports progress. For "ok(n, 5000)", substring(3, length
            // - 1) leaves "n, 5000", which splits into n and the total, and n must strictly
            // increase.
            for (String progress : ok.subList(0, ok.size() - 1)) {
                String[] args = progress.substring(3, progress.length() - 1).split(", ");
                int got = Integer.parseInt(args[0]);
                assertTrue(progress, got > last);
                assertEquals(progress, String.valueOf(body.length), args[1]);
                last = got;
            }
            // The last progress call reports the full count, 5000 of 5000.
            assertEquals("ok(" + body.length + ", " + body.length + ")", ok.get(ok.size() - 2));
            // The final call passes undefined first, then an object whose storeFile and file are
            // both the saved path.
            assertEquals("ok(undefined, {url: '" + url + "', storeFile: '" + store + "', file: '" + store + "'})",
                    ok.get(ok.size() - 1));
            assertTrue(calls("fail").isEmpty());

            // The file now exists, so this second download must be refused.
            DownloadFileManager.downloadFile(url, store, "ok", "fail");

            // Exactly one fail call, naming the path, with no new ok call and the file left
            // unchanged.
            assertEquals(List.of("fail({errMsg: 'File exists:" + store + ".', url: '" + url + "'})"), calls("fail"));
            assertEquals(ok.size(), calls("ok").size());
            assertArrayEquals(body, Files.readAllBytes(new File(store).toPath()));
        } finally {
            server.stop(0);
        }
    }

    private File zip(String name, String... entries) throws Exception {
        File zip = new File(tmp.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Entries ending in "/" are folders and get no data; each file holds "data of "
                // followed by its name, in UTF-8.
                if (!entry.endsWith("/")) {
                    out.write(("data of " + entry).getBytes("UTF-8"));
                }
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipFileExtractsEveryEntryUnderSaveDir() throws Exception {
        // "dir/sub" has no entry of its own, so unzipping must create it from the path of
        // inner.txt.
        File zip = zip("a.zip", "top.txt", "dir/", "dir/sub/inner.txt");
        File saveDir = new File(tmp.getRoot(), "out");

        ZipUtils.unzipFile(zip.getPath(), saveDir.getPath(), "ok", "fail");
        // Unzipping again meets the folders that the first run made.
        ZipUtils.unzipFile(zip.getPath(), saveDir.getPath(), "ok", "fail");

        assertEquals("data of top.txt", new String(Files.readAllBytes(new File(saveDir, "top.txt").toPath()), "UTF-8"));
        assertEquals("data of dir/sub/inner.txt",
                new String(Files.readAllBytes(new File(saveDir, "dir/sub/inner.txt").toPath()), "UTF-8"));
        // Two identical ok calls, one per run, where path equals saveDir.
        assertEquals(Collections.nCopies(2, "ok(undefined, {filePath: '" + zip.getPath() + "', saveDir: '" + saveDir.getPath()
                + "', path: '" + saveDir.getPath() + "'})"), calls("ok"));
        assertTrue(calls("fail").isEmpty());
    }

    @Test
    public void unzipFileRejectsEntriesOutsideSaveDirIncludingSiblingWithSamePrefix() throws Exception {
        File saveDir = new File(tmp.getRoot(), "out");
        // "../outside/..." resolves to a sibling whose path starts with saveDir's name.
        for (String entry : new String[]{"../evil.txt", "../outside/evil.txt"}) {
            // The same name is reused on each pass; FileOutputStream truncates, so the zip holds
            // only this entry.
            File zip = zip("evil.zip", entry);

            ZipUtils.unzipFile(zip.getPath(), saveDir.getPath(), "ok", "fail");

            assertEquals(entry, "fail({errMsg: 'Entry is outside of the target dir: " + entry + "', zipFilePath: '"
                    + zip.getPath() + "'})", calls("fail").get(calls("fail").size() - 1));
            // For example, "../evil.txt" would land at the temporary root; it must not exist.
            assertFalse(entry, new File(saveDir, entry).exists());
        }
        // One fail for each zip.
        assertEquals(2, calls("fail").size());
        assertTrue(calls("ok").isEmpty());
    }

    @Test
    public void channelsComeFromManifestMetaDataAndFallBackToOne() {
        // All three channels read "GooglePlay" from the manifest meta-data.
        assertEquals("GooglePlay", ChannelManager.getApkChannel());
        assertEquals("GooglePlay", ChannelManager.getActivateChannel());
        assertEquals("GooglePlay", ChannelManager.getApkUpdateChannel());

        Application app = RuntimeEnvironment.getApplication();
        // The live package info, so changes to its metaData are seen by later lookups.
        Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.remove("APK_UPDATE_CHANNEL");
        meta.putString("ACTIVATE_CHANNEL", "ACTIVATE_CHANNEL"); // an unresolved placeholder

        // A missing key falls back to "1".
        assertEquals("1", ChannelManager.getApkUpdateChannel());
        // A value equal to its own key name also falls back to "1", while APK_CHANNEL keeps
        // "GooglePlay".
        assertEquals("1", ChannelManager.getActivateChannel());
        assertEquals("GooglePlay", ChannelManager.getApkChannel());
    }

    @Test
    public void appInEvaluateRequestsAndLaunchesReviewFlow() {
        SystemTool.appInEvaluate();

        assertTrue(AppHarness.logged("ReviewManager", "requestReviewFlow"));
        assertTrue(AppHarness.logged("ReviewManager", "launchReviewFlow"));
        // The "review" tag gets exactly one message, "Successful", once the flow has launched.
        assertEquals(List.of("Successful"), AppHarness.logs("review"));
    }

    @Test
    public void md5IsZeroPaddedLowercaseHex() {
        // The hash of "jk8ssl" begins with eight zeros; padding keeps all 32 digits, where an
        // unpadded hex string would give only 24.
        assertEquals("0000000018e6137ac2caab16074784a6", SystemTool.md5("jk8ssl"));
    }

    @Test
    public void checkPermissionReportsWhetherGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.VIBRATE);

        assertTrue(SystemTool.checkPermission(android.Manifest.permission.VIBRATE));
        // Only VIBRATE was granted, so CAMERA reports false.
        assertFalse(SystemTool.checkPermission(android.Manifest.permission.CAMERA));
    }
}
