/*
 * Reads a whole file into memory, either as text decoded with the platform default charset or as
 * raw bytes. Both methods throw FileNotFoundException when the path does not exist and otherwise
 * let read errors propagate as IOException.
 */
package com.galtefen.basemoudle.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    public static String readFileAsString(String file) throws java.io.IOException {
        // Open file
        File f = new File(file);
        if (!f.exists()) {
            throw new FileNotFoundException(file);
        }

        // Files over 1 GiB (1073741824 bytes) are refused, which also keeps the length within int
        // range for the capacity cast below.
        if (f.length() > 1024 * 1024 * 1024) {
            throw new IOException("File is too large");
        }

        StringBuilder sb = new StringBuilder((int) (f.length()));
        // Create reader and Read file
        InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
        char[] tmp = new char[1024 * 10];
        int len = -1;
        // read returns -1 at end of stream and never 0 with a non-empty buffer, so the > 0 test
        // ends the loop only at the end of the file.
        while ((len = reader.read(tmp)) > 0) {
            // The reader decodes with the default charset across chunks, so a multi-byte character
            // split across a 10 KB boundary stays whole.
            sb.append(tmp, 0, len);
        }
        reader.close();
        return sb.toString();
    }


    public static byte[] readFileByBytes(String path) throws IOException {

        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        } else {
            // Presized to the file length so the buffer normally holds the whole file without
            // growing.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int)
                    file.length());
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                int buf_size = 1024;
                byte[] buffer = new byte[buf_size];
                int len = 0;
                while (-1 != (len = in.read(buffer, 0, buf_size))) {
                    bos.write(buffer, 0, len);
                }
                return bos.toByteArray();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bos.close();
            }
        }
    }
}
