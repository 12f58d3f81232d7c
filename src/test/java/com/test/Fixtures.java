/*
 * Provides static helpers shared by the tests. One runs code while catching everything it prints
 * to System.out. Another locates the sample context on the classpath, and one copies it to a given
 * path. The last deletes a file or a whole directory tree.
 */
package com.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Test helper: captures what a program prints and lays out the sample context file.
 */
public final class Fixtures {

    private Fixtures() {
    }

    public static String capture(Runnable program) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream flushes automatically and writes UTF-8, matching the decoding below.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            program.run();
        } finally {
            // This is restored in finally, so an exception thrown by the program does not leave
            // System.out redirected for later tests.
            System.setOut(original);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The 10 x 5 Burmeister context of src/test/resources/contexto.cxt. */
    public static File context() {
        try {
            // The resource URI is turned into a File, which works only while the resource sits in
            // a directory on disk.
            return new File(Fixtures.class.getResource("/contexto.cxt").toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void copyContext(File target) throws IOException {
        // The path is made absolute first so that a bare relative name still has a parent
        // directory to create.
        target.getAbsoluteFile().getParentFile().mkdirs();
        // Existing targets are replaced, so the same layout can be copied again on a later run.
        Files.copy(context().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void delete(File file) {
        // listFiles returns null for a plain file, which ends the recursion. A directory's
        // children are deleted first because only an empty directory can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
