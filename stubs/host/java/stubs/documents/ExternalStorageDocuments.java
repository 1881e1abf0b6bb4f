// Stand-in for Android's external storage documents provider (authority
// com.android.externalstorage.documents), which is the host's and which Robolectric lacks. It keeps
// documents as files under a folder, with the document id as the path below it, and answers what
// DocumentFile asks: a document's type and flags, creating a document, and writing it. It is a
// plain ContentProvider, since Robolectric calls a query that DocumentsProvider makes final.
package stubs.documents;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

public class ExternalStorageDocuments extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    private File base;

    /**
     * Registers the provider over base and returns the tree Uri of its folder treeId, as the
     * system's folder picker would hand it back.
     */
    public static Uri register(File base, String treeId) {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        ExternalStorageDocuments provider = Robolectric.buildContentProvider(ExternalStorageDocuments.class)
                .create(info).get();
        provider.base = base;
        new File(base, treeId).mkdirs();
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, treeId);
    }

    private File file(Uri uri) {
        return new File(base, DocumentsContract.getDocumentId(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        if (!file.exists()) {
            return cursor;
        }
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case Document.COLUMN_DOCUMENT_ID:
                    row[i] = DocumentsContract.getDocumentId(uri);
                    break;
                case Document.COLUMN_DISPLAY_NAME:
                    row[i] = file.getName();
                    break;
                case Document.COLUMN_MIME_TYPE:
                    row[i] = getType(uri);
                    break;
                case Document.COLUMN_FLAGS:
                    row[i] = file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE
                            : Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE;
                    break;
                case Document.COLUMN_SIZE:
                    row[i] = file.length();
                    break;
                case Document.COLUMN_LAST_MODIFIED:
                    row[i] = file.lastModified();
                    break;
                default:
                    break;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = file(uri);
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!DocumentsContract.METHOD_CREATE_DOCUMENT.equals(method)) {
            // Handles only document creation. The system's provider also answers rename, delete
            // and other document calls here, which in this stub fall to ContentProvider's default
            // of null.
            return super.call(method, arg, extras);
        }
        Uri parent = extras.getParcelable(DocumentsContract.EXTRA_URI);
        String parentId = DocumentsContract.getDocumentId(parent);
        String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
        // A taken name gets a number, as the system's provider does
        File file = new File(file(parent), name);
        // The number is appended to the whole name, so a.jpg becomes a.jpg (1), while the system's
        // provider puts it before the extension, as a (1).jpg.
        for (int n = 1; file.exists(); n++) {
            file = new File(file(parent), name + " (" + n + ")");
        }
        try {
            if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? !file.mkdir()
                    : !file.createNewFile()) {
                throw new IllegalStateException("Failed to create " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Bundle out = new Bundle();
        out.putParcelable(DocumentsContract.EXTRA_URI,
                DocumentsContract.buildDocumentUriUsingTree(parent, parentId + "/" + file.getName()));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Documents are created through createDocument");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Documents are written through openFile");
    }
}
