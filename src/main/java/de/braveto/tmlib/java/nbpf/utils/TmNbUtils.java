/*
 * Static helpers that move between plain files, NetBeans FileObjects and URLs: reading a file's
 * text, building a URL to an entry in a zip or a folder, turning such a URL back into a local
 * File, and opening a file in the component that fits its type. getUrlForFileInFolderOrZip
 * produces the kind of URL that getFileFromFolderOrZipUrl consumes: a "jar:" URL for zips and a
 * file URL otherwise. The methods share no state.
 */
package de.braveto.tmlib.java.nbpf.utils;

import de.braveto.tmlib.java.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.URLMapper;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;

/**
 * Some convenient utils for Netbeans development
 */
public class TmNbUtils {
    /**
     * This method reads file content as string in a easy and comfortable way.
     * Works also using NetBeans APIs.
     *
     * @return Content of the file as string.
     * @throws IOException if the file does not exist or cannot be read
     */
    public static String readFileAsString ( String filePath ) throws IOException {
        File file = new File ( filePath );
        // The existence check comes first so a missing path fails with a message naming it before
        // any conversion to a FileObject.
        if ( !file.exists () ) {
            throw new IOException ( "File " + filePath + " does not exist!" );
        }
        FileObject fo = FileUtil.toFileObject ( FileUtil.normalizeFile ( file ) );
        String result = fo.asText ();
        return result;
    }

    /**
     * Returns URL to the file in folder or zip file. Returned URL does not have to point on existing file but
     * this method does not know it and will work also with non-existing files.
     *
     * @param zipOrFolder Zip or folder that is existing. A path ending with ".zip" is treated as zip file.
     * @param relPath     Relative path to requested file (also file name has to be present). For folders a
     *                    leading "/" or "\" is removed, for zip files one is added if missing.
     * @return URL to requested file
     * @throws IOException if zipOrFolder does not exist
     */
    public static URL getUrlForFileInFolderOrZip ( File zipOrFolder, String relPath ) throws IOException, URISyntaxException {
        if ( !zipOrFolder.exists () ) {
            throw new IOException ( "File " + zipOrFolder.getAbsolutePath () + " does not exist!" );
        }

        String path = zipOrFolder.getAbsolutePath ();
        String uri = "";
        // The ".zip" suffix check is case-sensitive, so "A.ZIP" takes the folder branch.
        if ( path.endsWith ( ".zip" ) ) {
            URI zipOrFolderUri = zipOrFolder.toURI ();
            String zipUri = zipOrFolderUri.toString ();
            if ( !relPath.startsWith ( "/" ) && !relPath.startsWith ( "\\" ) ) {
                relPath = "/" + relPath;
            }
            // For zip "/tmp/a.zip" and relPath "x/y.txt" this gives
            // "jar:file:/tmp/a.zip!/x/y.txt".
            zipUri = "jar:" + zipUri + "!" + new URI ( null, null, relPath, null ).getRawPath ();
            uri = zipUri;
        } else {
            // For folder "/data" and relPath "/sub/f.txt", a slash is appended and the leading one
            // stripped, giving "/data/sub/f.txt" with exactly one separator between the parts.
            if ( !path.endsWith ( "/" ) && !path.endsWith ( "\\" ) ) {
                path = path + "/";
            }
            if ( relPath.startsWith ( "/" ) || relPath.startsWith ( "\\" ) ) {
                relPath = relPath.substring ( 1 );
            }
            path += relPath;
            File tmpFile = new File ( path );
            uri = tmpFile.toURI ().toString ();
        }
        // Both branches give an encoded URI: toURI encodes the zip or folder, and the zip branch
        // encodes relPath as a URI path, so characters such as spaces are escaped.
        URL result = new URI ( uri ).toURL ();
        return result;
    }

    /**
     * Copies file from archive on given url to temp and returns it. It also works on plain folders.
     */
    public static File getFileFromFolderOrZipUrl ( URL url ) throws IOException {
        File result = null;
        FileObject fo = URLMapper.findFileObject ( url );

        String urlString = url.toString ();
        // Any URL containing "jar:" is treated as an archive entry and copied out, because an
        // entry inside a zip has no file on disk of its own.
        if ( urlString.contains ( "jar:" ) ) {
            String extension = FileUtilities.getFileNameExtension ( urlString );
            String path = FileUtilities.getPathAndNameForTempfile ( fo.getName (), extension );
            File tempFile = new File ( path );
            // The parent folder is normalized before FileUtil.toFileObject, which expects a
            // normalized File.
            File normalizedFolder = FileUtil.normalizeFile ( tempFile.getParentFile () );
            // The whole temp file name is passed as the new name with an empty extension, so copy
            // appends nothing further.
            FileObject copyFo = fo.copy ( FileUtil.toFileObject ( normalizedFolder ), tempFile.getName (), "" );
            result = FileUtil.toFile ( copyFo );
        } else {
            // Entries in plain folders already exist on disk, so their backing File is returned
            // directly without copying.
            result = FileUtil.toFile ( fo );
        }

        return result;
    }

    /**
     * Opens file in corresponding top component to MIME type of file.
     *
     * @throws org.openide.loaders.DataObjectNotFoundException
     */
    public static void openFileInAppropriateTopComponent ( File file ) throws DataObjectNotFoundException {
        FileObject fob = FileUtil.toFileObject ( FileUtil.normalizeFile ( file ) );

        // DataObject.find selects the data object for the file's type, and its lookup supplies the
        // OpenCookie that opens the matching component.
        DataObject dob = DataObject.find ( fob );

        // lookup the OpenCookie from the DataObject
        OpenCookie cookie = dob.getLookup ().lookup ( OpenCookie.class );

        // open the file
        cookie.open ();
    }
}
