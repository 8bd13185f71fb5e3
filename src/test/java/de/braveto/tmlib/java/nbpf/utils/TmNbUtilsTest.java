/*
 * Tests TmNbUtils on files written into a JUnit TemporaryFolder that each test gets fresh. Helpers
 * write plain files, build a zip holding one entry, or give a path that reaches a file through
 * "..". The tests cover reading a file, building jar or file URLs, turning those URLs back into
 * files, and opening a file in a TopComponent.
 */
package de.braveto.tmlib.java.nbpf.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.windows.TopComponent;

public class TmNbUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder ();

    private File write ( String name, String text ) throws IOException {
        File file = new File ( tmp.getRoot (), name );
        Files.writeString ( file.toPath (), text );
        return file;
    }

    /**
     * Leaves the root and comes back in through "..", so the file is the same but its path is not
     * normalized.
     */
    private File unnormalized ( String name ) {
        return new File ( tmp.getRoot (), "../" + tmp.getRoot ().getName () + "/" + name );
    }

    /**
     * The archive is always named a.zip, so each test builds one zip at most.
     */
    private File zip ( String entry, String text ) throws IOException {
        File file = new File ( tmp.getRoot (), "a.zip" );
        try ( ZipOutputStream out = new ZipOutputStream ( new FileOutputStream ( file ) ) ) {
            out.putNextEntry ( new ZipEntry ( entry ) );
            out.write ( text.getBytes ( StandardCharsets.UTF_8 ) );
        }
        return file;
    }

    @Test
    public void readsFileAsString () throws Exception {
        assertEquals ( "one\ntwo\n", TmNbUtils.readFileAsString ( write ( "f.txt", "one\ntwo\n" ).getPath () ) );
        assertEquals ( "one\ntwo\n", TmNbUtils.readFileAsString ( unnormalized ( "f.txt" ).getPath () ) );
        String missing = new File ( tmp.getRoot (), "missing.txt" ).getPath ();
        IOException e = assertThrows ( IOException.class, () -> TmNbUtils.readFileAsString ( missing ) );
        // The error message has to name the missing path.
        assertTrue ( e.getMessage ().contains ( missing ) );
    }

    @Test
    public void buildsUrlForFileInZipOrFolder () throws Exception {
        File zip = zip ( "x/y.txt", "y" );
        // A zip base gives "jar:", the archive's file URI, "!/" and the entry.
        assertEquals ( "jar:" + zip.toURI () + "!/x/y.txt", TmNbUtils.getUrlForFileInFolderOrZip ( zip, "x/y.txt" ).toString () );
        File folder = tmp.newFolder ( "data" );
        String expected = new File ( folder, "sub/f.txt" ).toURI ().toString ();
        // A leading slash on the entry must give the same file URI as none.
        assertEquals ( expected, TmNbUtils.getUrlForFileInFolderOrZip ( folder, "/sub/f.txt" ).toString () );
        assertEquals ( expected, TmNbUtils.getUrlForFileInFolderOrZip ( folder, "sub/f.txt" ).toString () );
        // A base that does not exist has to throw IOException rather than yield a URL.
        assertThrows ( IOException.class, () -> TmNbUtils.getUrlForFileInFolderOrZip ( new File ( folder, "no.zip" ), "y.txt" ) );
    }

    @Test
    public void copiesZipEntryToTempFileEachTime () throws Exception {
        URL url = TmNbUtils.getUrlForFileInFolderOrZip ( zip ( "x/y.txt", "entry" ), "x/y.txt" );
        File first = TmNbUtils.getFileFromFolderOrZipUrl ( url );
        File second = TmNbUtils.getFileFromFolderOrZipUrl ( url );
        // A zip entry is copied to a different file on each call.
        assertNotEquals ( first, second );
        for ( File copy : new File[] { first, second } ) {
            // The copy keeps the entry's ".txt" extension.
            assertTrue ( copy.getName ().endsWith ( ".txt" ) );
            assertEquals ( "entry", Files.readString ( copy.toPath () ) );
            copy.delete ();
        }
    }

    @Test
    public void zipEntryWithSpaceMakesRoundTrip () throws Exception {
        // The space in "my file.txt" has to survive the URL and be found again in the zip.
        URL url = TmNbUtils.getUrlForFileInFolderOrZip ( zip ( "docs/my file.txt", "spaced" ), "docs/my file.txt" );
        File copy = TmNbUtils.getFileFromFolderOrZipUrl ( url );
        assertEquals ( "spaced", Files.readString ( copy.toPath () ) );
        copy.delete ();
    }

    @Test
    public void folderUrlGivesItsFile () throws Exception {
        File file = write ( "f.txt", "x" );
        // File.equals compares path strings, so the file returned for a folder URL must have
        // exactly the path under the root.
        assertEquals ( file, TmNbUtils.getFileFromFolderOrZipUrl ( TmNbUtils.getUrlForFileInFolderOrZip ( tmp.getRoot (), "f.txt" ) ) );
    }

    @Test
    public void opensFileInTopComponent () throws Exception {
        write ( "open.txt", "text" );
        TmNbUtils.openFileInAppropriateTopComponent ( unnormalized ( "open.txt" ) );
        // The editor opens asynchronously.
        for ( int i = 0; i < 100; i++ ) {
            Thread.sleep ( 100 );
            // Polls up to 100 times at 100 ms, about ten seconds, and passes once any opened
            // TopComponent's name contains the file name.
            for ( TopComponent tc : TopComponent.getRegistry ().getOpened () ) {
                if ( tc.getName ().contains ( "open.txt" ) ) {
                    return;
                }
            }
        }
        fail ();
    }
}
