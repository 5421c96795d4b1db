/*
 * Creates the two tables the first time the database is opened and fills them from
 * assets/quotes.txt. An in-memory map from category name to row id gives each name exactly one
 * category row. The schema is version 1, and onUpgrade changes nothing.
 */
package e7;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The quote database: category(_id, name) and quotes(_id, category_id, quote, liked, utp). It is
 * filled on creation from the quotes that ship in assets/quotes.txt, one "category<TAB>quote" a line.
 */
public class QuoteDatabaseHelper extends SQLiteOpenHelper {
    public Context context;

    public QuoteDatabaseHelper(Context context) {
        // onCreate runs only when "quotes.db" does not exist yet.
        super(context, "quotes.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE quotes (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER, quote TEXT, liked INTEGER DEFAULT 0, utp TEXT)");
        HashMap<String, Long> categoryIds = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("quotes.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 2 keeps any later tabs inside the quote; lines without a tab are
                // skipped.
                String[] parts = line.split("\t", 2);
                if (parts.length < 2) {
                    continue;
                }
                // A category gets its row the first time one of its quotes is read.
                Long categoryId = categoryIds.get(parts[0]);
                if (categoryId == null) {
                    ContentValues category = new ContentValues();
                    category.put("name", parts[0]);
                    // insert returns the new row id, or -1 if the insert fails.
                    categoryId = db.insert("category", null, category);
                    categoryIds.put(parts[0], categoryId);
                }
                ContentValues quote = new ContentValues();
                quote.put("category_id", categoryId);
                quote.put("quote", parts[1]);
                quote.put("liked", 0);
                db.insert("quotes", null, quote);
            }
        } catch (IOException e) {
            Log.e("Tag", "quotes.txt: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
