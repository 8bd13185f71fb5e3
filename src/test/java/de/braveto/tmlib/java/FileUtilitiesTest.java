/*
 * Checks the two FileUtilities helpers.
 */
package de.braveto.tmlib.java;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class FileUtilitiesTest {
    @Test
    public void extensionIsTakenFromLastSegmentOnly () {
        // Only "y.tar.gz" after the last '/' counts, and its last dot gives "gz".
        assertEquals ( "gz", FileUtilities.getFileNameExtension ( "jar:file:/tmp/a.zip!/x/y.tar.gz" ) );
        // The dot in "dir.d" is skipped, since only "name" is searched.
        assertEquals ( "", FileUtilities.getFileNameExtension ( "/tmp/dir.d/name" ) );
    }

    @Test
    public void tempfileWithoutExtensionHasNoDot () {
        // An empty extension must add no trailing dot.
        assertFalse ( new File ( FileUtilities.getPathAndNameForTempfile ( "name", "" ) ).getName ().contains ( "." ) );
    }
}
