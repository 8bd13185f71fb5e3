/*
 * Writes a text file and a zip with one entry into a fresh temp folder, then feeds them through
 * the TmNbUtils calls and prints what each returns. The zip URL built from the entry name is
 * turned back into a file whose text is printed, and the folder URL is converted the same way.
 * Opening is asynchronous, so the program waits before listing the opened TopComponents.
 */
package de.braveto.tmlib.example;

import de.braveto.tmlib.java.nbpf.utils.TmNbUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.openide.windows.TopComponent;

/**
 * Calls each job of TmNbUtils on files it makes and prints what comes back.
 */
public class Example {
    public static void main ( String[] args ) throws Exception {
        File folder = Files.createTempDirectory ( "tmnbutils" ).toFile ();
        File text = new File ( folder, "hello.txt" );
        Files.writeString ( text.toPath (), "Hello from a file\n" );
        File zip = new File ( folder, "docs.zip" );
        // Closing the stream in try-with-resources finishes the entry and the archive before any
        // call reads it.
        try ( ZipOutputStream out = new ZipOutputStream ( new FileOutputStream ( zip ) ) ) {
            // The space in the entry name shows how it fares through URL building and conversion
            // back.
            out.putNextEntry ( new ZipEntry ( "docs/my note.txt" ) );
            out.write ( "Hello from a zip\n".getBytes ( "UTF-8" ) );
        }

        System.out.print ( "readFileAsString: " + TmNbUtils.readFileAsString ( text.getPath () ) );
        URL zipUrl = TmNbUtils.getUrlForFileInFolderOrZip ( zip, "docs/my note.txt" );
        URL folderUrl = TmNbUtils.getUrlForFileInFolderOrZip ( folder, "hello.txt" );
        System.out.println ( "getUrlForFileInFolderOrZip: " + zipUrl + " and " + folderUrl );
        File copy = TmNbUtils.getFileFromFolderOrZipUrl ( zipUrl );
        System.out.print ( "getFileFromFolderOrZipUrl: " + copy + ": " + Files.readString ( copy.toPath () ) );
        System.out.println ( "getFileFromFolderOrZipUrl: " + TmNbUtils.getFileFromFolderOrZipUrl ( folderUrl ) );
        TmNbUtils.openFileInAppropriateTopComponent ( text );
        Thread.sleep ( 3000 ); // the editor opens asynchronously
        for ( TopComponent tc : TopComponent.getRegistry ().getOpened () ) {
            System.out.println ( "openFileInAppropriateTopComponent: opened " + tc.getClass ().getSimpleName () + " " + tc.getName () );
        }
        // Ends the JVM with status 0 whatever threads are still running.
        System.exit ( 0 );
    }
}
