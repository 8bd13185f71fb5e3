package de.braveto.tmlib.java;

import java.io.File;

/**
 * Helpers for file names and temp files
 */
public class FileUtilities {
    /**
     * @return Extension of the last path segment of a file path or URL without the dot, "" if it has none.
     */
    public static String getFileNameExtension ( String urlString ) {
        String name = urlString.substring ( Math.max ( urlString.lastIndexOf ( '/' ), urlString.lastIndexOf ( '\\' ) ) + 1 );
        int dot = name.lastIndexOf ( '.' );
        return dot < 0 ? "" : name.substring ( dot + 1 );
    }

    /**
     * @return Absolute path of a not yet existing file "name.extension" in the system temp folder. A number is
     *         appended to the name while such a file exists.
     */
    public static String getPathAndNameForTempfile ( String name, String extension ) {
        File folder = new File ( System.getProperty ( "java.io.tmpdir" ) );
        String suffix = extension.isEmpty () ? "" : "." + extension;
        File file = new File ( folder, name + suffix );
        for ( int i = 1; file.exists (); i++ ) {
            file = new File ( folder, name + "_" + i + suffix );
        }
        return file.getAbsolutePath ();
    }
}
