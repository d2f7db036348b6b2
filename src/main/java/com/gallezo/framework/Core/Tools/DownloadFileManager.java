/*
 * Downloads a URL into a local file on the calling thread and reports back by evaluating
 * JavaScript calls whose function names the caller passes in. successCall receives both progress,
 * as (bytesSoFar, totalSize), and completion, as (undefined, resultObject). Any failure, including
 * a target that already exists, goes to failCall with an object holding errMsg and url.
 */
package com.gallezo.framework.Core.Tools;

import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileManager extends ToolBase {

    public static void downloadFile(String url, String storeFile, String successCall, String failCall) {
        try {
            File rf = new File(storeFile);
            // An existing target counts as a failure and is not overwritten.
            if(rf.exists()) {
                throw new Exception("File exists:" + storeFile + ".");
            }

            URL updateUrl = new URL(url);
            URLConnection conn = updateUrl.openConnection();
            // getContentLength gives -1 when the server sends no length, and progress calls then
            // report -1 as the total.
            int fileSize = conn.getContentLength();

            try (InputStream is = updateUrl.openStream();
                 FileOutputStream fos = openFileOutput(storeFile)) {

                byte buf[] = new byte[1024];
                int downLoadFileSize = 0;

                do {
                    int numRead = is.read(buf);
                    if(numRead <= 0) {
                        break;
                    }
                    fos.write(buf, 0, numRead);

                    downLoadFileSize += numRead;

                    // Called after each chunk. For a 2500-byte file read in full 1024-byte chunks,
                    // the calls are (1024, 2500), (2048, 2500), (2500, 2500).
                    CocosJavascriptJavaBridge.evalString(successCall + "(" + downLoadFileSize + ", " + fileSize + ")");
                } while(true);
            }

            // storeFile is reported under both the storeFile and file keys.
            String results = "{url: '" + escapeJs(url) + "', storeFile: '" + escapeJs(storeFile) + "', file: '" + escapeJs(storeFile) + "'}";
            CocosJavascriptJavaBridge.evalString(successCall + "(" + "undefined" + ", " + results + ")");
        } catch (Exception e) {
            String ex = e.getMessage();
            String results = "{errMsg: '" + escapeJs(ex) + "', url: '" + escapeJs(url) + "'}";
            CocosJavascriptJavaBridge.evalString(failCall + "("  + results + ")");
        }
    }

    // Escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are replaced first, so the backslashes added later for quotes and newlines
        // are not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static FileOutputStream openFileOutput(String name) throws Exception {
        File file = new File(name);
        if(!file.exists()) {
            // mkdirs creates every missing parent folder before the empty file is made.
            new File(file.getParent()).mkdirs();
            file.createNewFile();
        }
        return new FileOutputStream(file);
    }
}
