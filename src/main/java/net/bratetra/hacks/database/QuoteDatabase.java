/*
 * Reads and updates a quote table in a SQLite file that the constructor copies from the app's
 * assets into the app data directory when the file is absent. Every query method opens its own
 * read-write connection at the shared static path and runs one hand-built SQL statement. It turns
 * the cursor rows into Quote objects in the column order id, body, favorite flag, and closes the
 * connection before returning. Favorites are a 0/1 column on each quote row, toggled by plain
 * UPDATE statements. Browsing works by raw id arithmetic: next and previous look up exactly one id
 * away, and the random pick retries until it hits an existing id.
 */
package net.bratetra.hacks.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import net.bratetra.hacks.model.Quote;

public class QuoteDatabase {
    /**
     * Holds only the connection of the call in progress; each method reassigns it on open and
     * closes it before returning, so nothing stays open between calls.
     */
    private SQLiteDatabase myDataBase = null;
    /**
     * Static, so every instance shares the path, and each constructor call overwrites it with the
     * same per-app location.
     */
    private static String DB_PATH = "";
    private final Context myContext;

    public QuoteDatabase(Context context) {
        myContext = context;
        // From API 17 the data directory comes from the application info; older releases build the
        // path from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/data.sqlite";
        } else {
            DB_PATH = "data/data/" + context.getPackageName() + "/data.sqlite";
        }

        // The bundled database is copied out of the assets on first use
        File file = new File(DB_PATH);
        // Only a missing file triggers the copy; an existing file is kept as it is, including its
        // favorite flags.
        if (!file.exists()) {
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // A failed copy is logged and its partial file removed, so the next start copies
                // again; the constructor still returns.
                e.printStackTrace();
                file.delete();
            }
        }
    }

    private void copyDatabaseFromAssets() throws IOException {
        // The asset is streamed into the destination in 1024-byte chunks; FileOutputStream creates
        // or truncates the file at DB_PATH.
        InputStream myInput = myContext.getAssets().open("data.sqlite");
        OutputStream myOutput = new FileOutputStream(DB_PATH);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; a 0-byte read also ends it.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public ArrayList<Quote> search(String query) {
        ArrayList<Quote> quotes = new ArrayList<>();
        // Each single quote is doubled so the text stays inside the SQL string literal, e.g. don't
        // becomes don''t; query must not be null since contains is called on it.
        if (query.contains("'")) {
            query = query.replaceAll("'", "''");
        }
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        // LIKE with % on both sides matches the text anywhere in the body, and SQLite's LIKE
        // ignores ASCII case by default, so love also matches Love; any % or _ in the query acts
        // as a wildcard too. GROUP BY _id keeps one row per id.
        String sql = "select quotes._id,"
                + "quotes.body,"
                + "quotes.is_favorite "
                + " from quotes "
                + " WHERE quotes.body like  '%" + query + "%' GROUP BY quotes._id ";

        Cursor cursorQuotes = myDataBase.rawQuery(sql, null);
        // An empty result skips the loop because the do-while reads a row before testing; both
        // branches close the cursor and the connection, and no match gives an empty list.
        if (cursorQuotes != null && cursorQuotes.getCount() != 0) {
            cursorQuotes.moveToFirst();

            do {
                Quote quote = new Quote(cursorQuotes.getInt(0),
                        cursorQuotes.getString(1), cursorQuotes.getInt(2));
                quotes.add(quote);
            } while (cursorQuotes.moveToNext());
            cursorQuotes.close();
            myDataBase.close();
        } else {
            if (cursorQuotes != null) {
                cursorQuotes.close();
            }
            myDataBase.close();
        }
        return quotes;
    }

    /**
     * Resets every favorite at once; rows already at 0 are left out by the WHERE clause.
     */
    public void clearFavorites() {
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        myDataBase.execSQL("UPDATE quotes SET is_favorite = 0 WHERE is_favorite = 1 ;");
        myDataBase.close();
    }

    /**
     * Unlike removeFavorite, any exception from opening or executing is swallowed, so the caller
     * cannot tell whether the flag was set; an id with no row updates nothing.
     */
    public void addFavorite(int quoteId) {
        String sql = "UPDATE quotes SET is_favorite = 1 WHERE  _id = " + quoteId + ";";
        try {
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
            myDataBase.execSQL(sql);
            myDataBase.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * True when a row with the quote's id has the favorite flag at 1; only getQuoteId is read, so
     * the flag stored inside the passed Quote has no effect.
     */
    public boolean isFavorite(Quote quote) {
        boolean isFavorite = false;
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        String sql = "SELECT * FROM quotes WHERE quotes._id=" + quote.getQuoteId() + " AND is_favorite = 1;";
        Cursor cursor = myDataBase.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            myDataBase.close();
            isFavorite = true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            myDataBase.close();
        }

        return isFavorite;
    }

    public int getQuoteCount() {
        int count = 0;
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        // count(_id) counts rows with a non-null id; the aggregate yields one row, which
        // moveToFirst and getInt(0) read, giving 0 for an empty table.
        Cursor cursor = myDataBase.rawQuery("SELECT count(quotes._id) FROM quotes;", null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        myDataBase.close();
        return count;
    }

    /**
     * Sets the flag back to 0 for one id; errors from opening or executing propagate to the
     * caller.
     */
    public void removeFavorite(int quoteId) {
        String sql = "UPDATE quotes SET is_favorite = 0 WHERE  _id = " + quoteId + ";";
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        myDataBase.execSQL(sql);
        myDataBase.close();
    }

    /**
     * Returns the quotes flagged as favorites, sorted by body text in ascending order, or an empty
     * list when there are none.
     */
    public ArrayList<Quote> getFavorites() {
        ArrayList<Quote> quotes = new ArrayList<>();
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        String sql = "select quotes._id,"
                + "quotes.body,"
                + "quotes.is_favorite"
                + " from quotes WHERE is_favorite = 1 Order by body asc;";

        Cursor cursor = myDataBase.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                Quote quote = new Quote(cursor.getInt(0),
                        cursor.getString(1), cursor.getInt(2));
                quotes.add(quote);
            } while (cursor.moveToNext());
            cursor.close();
            myDataBase.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            myDataBase.close();
        }
        return quotes;
    }

    /**
     * firstRow is a 1-based row position, not a page number. The LIMIT takes up to 50 rows after
     * skipping firstRow - 1, e.g. firstRow = 1 gives rows 1 to 50 and firstRow = 51 gives rows 51
     * to 100.
     */
    public ArrayList<Quote> getQuotePage(int firstRow) {
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        String sql = "select quotes._id,"
                + "quotes.body,"
                + "quotes.is_favorite"
                + " FROM quotes "
                + " GROUP BY quotes._id "
                + "Limit " + (firstRow - 1) + ",50;";
        ArrayList<Quote> quotes = new ArrayList<>();

        Cursor cursorQuotes = myDataBase.rawQuery(sql, null);
        // A firstRow past the last row yields no rows, so the returned list is empty rather than
        // null.
        if (cursorQuotes != null && cursorQuotes.getCount() != 0) {
            cursorQuotes.moveToFirst();

            do {
                Quote quote = new Quote(cursorQuotes.getInt(0),
                        cursorQuotes.getString(1),
                        cursorQuotes.getInt(2));
                quotes.add(quote);
            } while (cursorQuotes.moveToNext());
            cursorQuotes.close();
            myDataBase.close();
        } else {
            if (cursorQuotes != null) {
                cursorQuotes.close();
            }
            myDataBase.close();
        }
        return quotes;
    }

    /**
     * itemCount is the row count, as from getQuoteCount; ids are drawn from 0 to itemCount
     * inclusive, e.g. itemCount 500 gives 501 possible ids. Ids with no row are redrawn, and the
     * loop ends only once a drawn id has a row.
     */
    public Quote getRandomQuote(int itemCount) {
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        Quote quote = null;
        // Keep picking random ids until one exists in the table
        do {
            String sql = "select quotes._id,"
                    + "quotes.body,"
                    + "quotes.is_favorite "
                    + " from quotes "
                    + "WHERE quotes._id ="
                    + new Random().nextInt(itemCount + 1) + ";";

            Cursor cursor = myDataBase.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                quote = new Quote(cursor.getInt(0),
                        cursor.getString(1), cursor.getInt(2));
                cursor.close();
            } else {
                quote = null;
                if (cursor != null) {
                    cursor.close();
                }
            }
        } while (quote == null);

        // The one connection is reused for every draw and closed only after the loop.
        myDataBase.close();
        return quote;
    }

    /**
     * Looks up exactly quoteId + 1, e.g. 41 yields row 42; a gap in the ids or the end of the
     * table gives null instead of skipping ahead.
     */
    public Quote getNextQuote(int quoteId) {
        Quote quote = null;
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        String sql = "select quotes._id,"
                + "quotes.body,"
                + "quotes.is_favorite "
                + " from quotes "
                + "WHERE quotes._id =" + (++quoteId) + ";";

        Cursor cursor = myDataBase.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            quote = new Quote(cursor.getInt(0),
                    cursor.getString(1), cursor.getInt(2));
            cursor.close();
            myDataBase.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            myDataBase.close();
        }
        return quote;
    }

    /**
     * Mirrors getNextQuote by looking up exactly quoteId - 1, e.g. 1 asks for id 0, and returns
     * null when that row does not exist.
     */
    public Quote getPreviousQuote(int quoteId) {
        Quote quote = null;
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        String sql = "select quotes._id,"
                + "quotes.body,"
                + "quotes.is_favorite "
                + " from quotes "
                + "WHERE quotes._id = " + (--quoteId) + ";";

        Cursor cursor = myDataBase.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            quote = new Quote(cursor.getInt(0),
                    cursor.getString(1), cursor.getInt(2));
            cursor.close();
            myDataBase.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            myDataBase.close();
        }
        return quote;
    }

    /**
     * Returns the row with this id, or null when none exists; the do-while reads every matching
     * row and keeps the last.
     */
    public Quote getQuote(int quoteId) {
        Quote quote = null;
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
        String sql = "select quotes._id,"
                + "quotes.body,"
                + "quotes.is_favorite "
                + " from quotes "
                + "WHERE quotes._id = " + quoteId + ";";

        Cursor cursor = myDataBase.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                quote = new Quote(cursor.getInt(0),
                        cursor.getString(1), cursor.getInt(2));
            } while (cursor.moveToNext());
            cursor.close();
            myDataBase.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            myDataBase.close();
        }
        return quote;
    }
}
