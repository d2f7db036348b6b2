/*
 * Extracts each zip entry under a target folder and reports back through caller-named JavaScript
 * calls: (undefined, resultObject) on success and (errorObject) on failure. Entry paths are
 * re-decoded from ISO-8859-1 bytes as GB2312 and must resolve inside the target folder, and
 * folders are created as needed. Any exception stops the extraction, and entries already written
 * stay on disk.
 */
package com.gallezo.framework.Core.Tools;

import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils extends ToolBase {

    /**
     * Each file entry allocates its own buffer of this size.
     */
    private static final int BUFF_SIZE = 1024 * 1024; // 1M Byte

    public static void unzipFile(String filePath, String saveDir, String successCall, String failCall) {
        try (ZipFile zf = new ZipFile(filePath)) {
            // baseDir goes through the same re-decoding as the entry paths, so the prefix check
            // below compares like with like.
            String baseDir = new String((saveDir + File.separator).getBytes("8859_1"), "GB2312");
            String basePath = new File(baseDir).getCanonicalPath();
            // The trailing separator keeps a sibling such as /data/out2 from passing the check for
            // /data/out.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();

                String filePathAll = saveDir + File.separator + entry.getName();

                // Any path containing MACOSX anywhere is skipped, not only a top-level __MACOSX
                // folder.
                if (filePathAll.contains("MACOSX")) {
                    continue;
                }

                InputStream in = zf.getInputStream(entry);

                String entryPath = new String(filePathAll.getBytes("8859_1"), "GB2312");

                File desFile = new File(entryPath);

                String desPath = desFile.getCanonicalPath();
                // The canonical path resolves ".." and symbolic links. An entry such as ../x fails
                // this check and aborts the whole extraction.
                if (!desPath.equals(basePath) && !desPath.startsWith(basePrefix)) {
                    in.close();
                    throw new Exception("Entry is outside of the target dir: " + entry.getName());
                }

                // An existing file skips this block and is truncated and rewritten below; an
                // existing folder is skipped.
                if (!desFile.exists() || desFile.isDirectory()) {
                    boolean isDirectory = desFile.isDirectory();
                    String substrPath = entryPath.substring(entryPath.length() - 1);
                    // Zip directory entries end in "/". entryPath always holds saveDir plus a
                    // separator, so it is never empty here.
                    if (isDirectory || substrPath.equals("/")) {
                        desFile.mkdirs();
                        in.close();
                        continue;
                    }
                    File parentFileDir = desFile.getParentFile();
                    if (!parentFileDir.exists()) {
                        parentFileDir.mkdirs();
                    }
                    desFile.createNewFile();
                }

                // The try statement closes the entry stream as well as the output stream.
                try (in; OutputStream os = new FileOutputStream(desFile)) {

                    byte buffer[] = new byte[BUFF_SIZE];

                    int realLength;

                    while ((realLength = in.read(buffer)) > 0) {

                        os.write(buffer, 0, realLength);
                    }
                }

                System.out.println("unzip file successed to: " + entryPath);
            }
            // saveDir is reported under both the saveDir and path keys.
            String results = "{filePath: '" + escapeJs(filePath) + "', saveDir: '" + escapeJs(saveDir) + "', path: '" + escapeJs(saveDir) + "'}";
            CocosJavascriptJavaBridge.evalString(successCall + "(" + "undefined" + ", " + results + ")");
        } catch (Exception e) {
            String ex = e.getMessage();
            String results = "{errMsg: '" + escapeJs(ex) + "', zipFilePath: '" + escapeJs(filePath) + "'}";
            CocosJavascriptJavaBridge.evalString(failCall + "(" + results + ")");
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
}
