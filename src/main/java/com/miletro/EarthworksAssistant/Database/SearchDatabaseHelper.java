/*
 * Opens a per-version, per-language full-text search database and queries it. The constructor uses
 * the copy in the app's databases directory, or first copies it there from the bundled assets or
 * the files directory, and then opens it. search and findDocument read that handle until
 * closeDatabase is called. search runs a phrase match and an any-word match in one statement and
 * returns snippets, while findDocument looks up a single document by its stored file path.
 */
package com.miletro.EarthworksAssistant.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miletro.EarthworksAssistant.Enum.Location;
import com.miletro.EarthworksAssistant.Exceptions.DatabaseNotFoundException;
import com.miletro.EarthworksAssistant.Model.SearchResult;
import com.miletro.EarthworksAssistant.Model.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SearchDatabaseHelper {
    private SQLiteDatabase database;

    private final static String DB_NAME = "search.db";
    /**
     * Prefix used by stored file paths; findDocument adds it to bare HTML names.
     */
    private final static String DOCUMENT_ROOT = "Content/Lang/";
    /**
     * Phrase-match rows carry rank 1 and any-word rows carry rank 2. GROUP BY docid folds a
     * document found by both into one row, the join adds name, file, type and subtype, and ORDER
     * BY rank sorts the rows by that rank. snippet() with empty markers returns plain text around
     * the hit.
     */
    private final static String SEARCH_QUERY =
            "SELECT name, file, type, subtype, snip FROM (" +
                    "    SELECT docid, snippet(search_table, '', '', '', '') AS snip, 1 AS rank " +
                    "    FROM search_table " +
                    "    WHERE content MATCH ? " +
                    "    UNION ALL " +
                    "    SELECT docid, snippet(search_table, '', '', '', '') AS snip, 2 AS rank " +
                    "    FROM search_table " +
                    "    WHERE content MATCH ? ) " +
                    "INNER JOIN content_table ON content_table._id = docid " +
                    "GROUP BY docid " +
                    "ORDER BY rank;";
    /**
     * Exact match on the stored file path; LIMIT 1 keeps only the first row.
     */
    private final static String QR_SEARCH_QUERY =
            "SELECT content.name, content.file, content.type, content.subtype " +
                    "FROM content_table as content " +
                    "WHERE content.file = ? " +
                    "LIMIT 1";

    /**
     * Supplies the name, language and location from which every path below is built.
     */
    private Version version;

    private String getDatabasePathAssets() {
        return version.getName() + "/" + version.getLanguage() + "/" + DB_NAME;
    }

    private String getDatabaseFolderAssets() {
        return version.getName() + "/" + version.getLanguage();
    }

    private String getDatabasePathFiles(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/" + version.getName() + "/" + version.getLanguage() + "/" + DB_NAME;
    }

    /**
     * Built from the files-directory path with "files" swapped for "databases", and with name and
     * language flattened into the file name; for example, name V1 and language en give
     * .../databases/V1-en-search.db.
     */
    private String getDatabasePathDatabaseDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath().replace("files", "databases")
                + "/" + version.getName() + "-" + version.getLanguage() + "-" + DB_NAME;
    }

    /**
     * An existing databases copy wins; otherwise copy from asset or files, drop the files copy,
     * then open. Throws when neither exists or the database cannot be opened.
     */
    public SearchDatabaseHelper(Context context, Version version) throws DatabaseNotFoundException {
        this.version = version;

        if (checkDatabaseExistsInDatabases(context)) {
            openDatabase(context);
        }
        else {
            if (checkDatabaseExistsInFiles(context)) {
                copyDatabase(context);
                deleteDatabase(context);
                // If the copy failed, its target was deleted, so this open fails and surfaces as
                // DatabaseNotFoundException.
                openDatabase(context);
            }
            else{
                throw new DatabaseNotFoundException("Database not found.");
            }
        }
    }

    /**
     * Failures are printed and thrown as DatabaseNotFoundException, as for a missing database.
     */
    private void openDatabase(Context context) throws DatabaseNotFoundException {
        try {
            // The database is opened read-write without the create flag, so a missing file fails
            // here instead of yielding an empty database.
            database = SQLiteDatabase.openDatabase
                    (getDatabasePathDatabaseDirectory(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        catch (Exception exception){
            exception.printStackTrace();
            throw new DatabaseNotFoundException("Database could not be opened.");
        }
    }

    /**
     * Call only after the last search or findDocument, because nothing here reopens the handle.
     */
    public void closeDatabase() {
        database.close();
    }

    public List<SearchResult> search(String query){
        List<SearchResult> results = new ArrayList<>();

        // Prepare query and operandQuery.
        // Ex.
        // query:        "search fire trouble"
        // operandQuery: "search OR fire OR trouble"
        query = query.trim();
        String operandQuery = query.replaceAll("\\s+", " OR ");
        // The trimmed text is quoted as a phrase, with a trailing * inside the quotes only for
        // multi-word input: search fire trouble becomes "search fire trouble*", while fire becomes
        // "fire".
        query = String.format("\"%s%s\"", query, query.contains(" ") ? "*" : "");

        String[] selectionArgs = {query, operandQuery};

        // The phrase form binds to the first MATCH (rank 1) and the OR form to the second (rank
        // 2).
        Cursor cursor = database.rawQuery(SEARCH_QUERY, selectionArgs);

        while(cursor.moveToNext()){
            String name = cursor.getString(0);
            String location = cursor.getString(1);
            String snip = cursor.getString(4);
            // Tabs and newlines become spaces and whitespace runs collapse to one space, then
            // ellipses mark the snippet as an excerpt.
            snip = snip.replaceAll("(\\t)+", " ");
            snip = snip.replaceAll("(\\n)+", " ");
            snip = snip.replaceAll("\\s+", " ");
            snip = "..." + snip + "...";

            String type = cursor.getString(2);
            String subtype = cursor.getString(3);

            // Column 1, the stored file path, becomes the result's location.
            results.add(new SearchResult(name, location, snip, type, subtype));
        }
        cursor.close();
        return results;
    }

    /**
     * Returns the first content row whose file equals the location, with an empty snippet, or null
     * when no row matches.
     */
    public SearchResult findDocument(String location){
        String file = location;
        // Bare HTML names get the document root, so page.html becomes Content/Lang/page.html,
        // while Content/Lang/page.htm and image.png pass through unchanged.
        if (isHtmlFileName(location) && !location.startsWith(DOCUMENT_ROOT)){
            file = DOCUMENT_ROOT + location;
        }

        String[] selectionArgs = {file};

        Cursor cursor = database.rawQuery(QR_SEARCH_QUERY, selectionArgs);
        SearchResult result = null;

        if (cursor.moveToNext()) {
            result = new SearchResult(cursor.getString(0), cursor.getString(1),"", cursor.getString(2), cursor.getString(3));
        }
        cursor.close();

        return result;
    }

    private boolean isHtmlFileName(String htmlName) {
        // Locale.ROOT makes lowercasing independent of the device locale, so PAGE.HTML matches.
        String fileName = htmlName.toLowerCase(Locale.ROOT);
        return (fileName.endsWith(".htm") || fileName.endsWith(".html"));
    }

    private void copyDatabase(Context context) {
        try {
            // Missing parent folders are created first so the output stream can open the target.
            File outputFile = new File(getDatabasePathDatabaseDirectory(context));
            outputFile.getParentFile().mkdirs();
            outputFile.createNewFile();
            OutputStream outputStream = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int length;
            InputStream inputStream;

            // Assets are read through the asset manager; any other location reads the file under
            // the files directory.
            if (version.getLocation() == Location.ASSET){
                inputStream = (context.getAssets().open(getDatabasePathAssets()));
            }
            else {
                inputStream = new FileInputStream(getDatabasePathFiles(context));
            }

            // Copies in 1 KB chunks until read reports the end of the stream.
            while((length = inputStream.read(buffer)) > 0){
                outputStream.write(buffer, 0, length);
            }

            inputStream.close();
            outputStream.flush();
            outputStream.close();
        }
        catch (IOException exception){
            exception.printStackTrace();
            // A partial copy is removed, so the source is kept and the copy is not opened.
            new File(getDatabasePathDatabaseDirectory(context)).delete();
        }
    }

    private boolean checkDatabaseExistsInDatabases(Context context){
        return new File(getDatabasePathDatabaseDirectory(context)).exists();
    }

    /**
     * For asset versions this looks for search.db in the asset folder listing and treats a listing
     * error as absent; other locations check the file under the files directory.
     */
    private boolean checkDatabaseExistsInFiles(Context context){
        if (version.getLocation() == Location.ASSET) {
            try {
                return Arrays.asList(context.getAssets().list(getDatabaseFolderAssets())).contains(DB_NAME);
            } catch (IOException exception) {
                exception.printStackTrace();
                return false;
            }
        }
        else{
            File file = new File(getDatabasePathFiles(context));
            return file.exists();
        }
    }

    private void deleteDatabase(Context context){
        // Remove the files-directory copy once it exists in the databases directory.
        if (version.getLocation() == Location.INTERNAL_STORAGE && checkDatabaseExistsInDatabases(context)){
            new File(getDatabasePathFiles(context)).delete();
        }
    }
}
