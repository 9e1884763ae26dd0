/*
 * Static helpers that write files into a zip archive with an optional archive comment, extract
 * entries either through a name-to-path map or under a path prefix, and read an archive's comment
 * back by scanning for its end record. Writing and extracting report problems through ErrorLog and
 * a boolean result instead of throwing. The header given to compressFiles is stored as the archive
 * comment that readComment returns later.
 */
package jp.selmelor.zip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jp.selmelor.log.ErrorLog;

public final class ZipUtils {

    /**
     * Returns whether the zip file exists after writing. Input files that do not exist are skipped
     * without notice. Entries use only the base name, so two inputs with the same name make
     * putNextEntry throw a duplicate-entry ZipException, which deletes the archive and yields
     * false.
     */
    public static boolean compressFiles(List<File> files, File zip, String header) {
        // One 1 KB buffer is reused for every file.
        byte[] buffer = new byte[1024];
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zip))) {
            if (header != null)
                zipOutputStream.setComment(header);
            for (File file : files) {
                if (file.exists()) {

                    try (FileInputStream in = new FileInputStream(file)) {

                        // ZipEntryをZipOutputStreamに追加
                        zipOutputStream.putNextEntry(new ZipEntry(file.getName()));

                        // ファイルをzip出力
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            zipOutputStream.write(buffer, 0, len);
                        }
                    }

                    // Entryのクローズ
                    zipOutputStream.closeEntry();
                }
            }

        } catch (FileNotFoundException e) {
            ErrorLog.logError(e);
            // A partly written archive is removed, so it is not taken for a backup.
            zip.delete();
        } catch (IOException e) {
            ErrorLog.logError(e);
            zip.delete();
        }
        // An empty list still produces an archive with no entries and returns true.
        return zip.exists();
    }

    /**
     * Extracts each entry whose base name is a key in map to the path stored for that key and
     * skips the rest. Directory parts are dropped, so "data/prefs.xml" is looked up as
     * "prefs.xml". Returns true if at least one entry was written, even when a later error stops
     * the loop.
     */
    public static boolean extractMapped(File zip, Map<String,String> map) {
        boolean extracted = false;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File f = new File(entry.getName());
                if (map.containsKey(f.getName())) {
                    try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(map.get(f.getName())))) {
                        int data;
                        byte[] buffer = new byte[1024];
                        // read returns -1 at the end of the current entry, not at the end of the
                        // whole archive, so this loop copies exactly one entry.
                        while ((data = in.read(buffer)) != -1) {
                            out.write(buffer, 0, data);
                        }
                        in.closeEntry();
                    }
                    extracted = true;
                }
            }
        } catch (FileNotFoundException e) {
            ErrorLog.logError(e);
        } catch (IOException e) {
            ErrorLog.logError(e);
        }
        return extracted;
    }

    /**
     * Writes every entry to prefix plus its base name by plain string concatenation, so a
     * directory prefix needs its trailing separator, as in "/data/x/" + "a.txt". Entries with the
     * same base name overwrite one another, and the last one wins.
     */
    public static boolean extractWithPrefix(File zip, String prefix) {
        boolean extracted = false;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File f = new File(entry.getName());
                try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(prefix + f.getName()))) {
                    int data;
                    byte[] buffer = new byte[1024];
                    while ((data = in.read(buffer)) != -1) {
                        out.write(buffer, 0, data);
                    }
                    in.closeEntry();
                }
                extracted = true;
            }
        } catch (FileNotFoundException e) {
            ErrorLog.logError(e);
        } catch (IOException e) {
            ErrorLog.logError(e);
        }
        return extracted;
    }

    /**
     * Returns the archive comment, or null if the file cannot be read or no end record turns up in
     * the bytes read.
     */
    public static String readComment(File zip) {

        String comment = null;

        // Only the tail of the file is read and searched for the end record
        try (FileInputStream stream = new FileInputStream(zip)) {

            int size = (int)zip.length();

            int max = 8192;

            // A 3000-byte file gives a 3000-byte buffer and nothing is skipped; a 20000-byte file
            // skips 11808 bytes and reads the last 8192.
            byte[] buffer = new byte[Math.min(size,max)];

            stream.skip(size - buffer.length);

            // One read may fill less than the buffer, so the count actually read is passed on.
            int length = stream.read(buffer);

            if (length > 0) {
                comment = findComment(buffer, length);
            }

        } catch(Exception e) {

            ErrorLog.logError(e);

        }

        return comment;

    }

    /**
     * Scans backward from near the end of the bytes read, so the end record nearest the end of the
     * file is used. The comment length is a little-endian 16-bit field. The comment starts right
     * after the fixed part of the record and is cut to the bytes actually available.
     */
    private static String findComment(byte[] buffer, int length) {

        byte[] endSignature = new byte[]{0x50, 0x4b, 0x05, 0x06};

        length = Math.min(buffer.length, length);

        // 22: fixed length of the end record, 20: offset of its comment length field
        for (int i = length - 4 - 22; i >= 0; i--) {

            boolean found = true;
            for (int j = 0; j < 4; j++) {
                if (buffer[i + j] != endSignature[j]) {
                    found = false;
                    break;
                }
            }
            if (found) {
                // Little-endian: bytes 0x2C then 0x01 give 44 + 1 * 256 = 300.
                int commentLen = (buffer[i + 20] & 0xff) + (buffer[i + 20 + 1] & 0xff) * 256;
                int realLen = length - i - 22;
                int commentLen2 = Math.min(commentLen, realLen);
                // This String constructor decodes the comment bytes with the platform default
                // charset.
                return new String( buffer, i + 22, commentLen2);
            }

        }

        // No signature was found, and readComment returns this null unchanged.
        return null;

    }

}
