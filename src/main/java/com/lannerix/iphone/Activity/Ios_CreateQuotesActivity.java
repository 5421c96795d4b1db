/*
 * Shows quote categories in a horizontal strip and the quotes of the chosen category in a vertical
 * list, both read from the SQLite database behind QuoteDatabaseHelper. onCreate loads every row of
 * the category table sorted by name, drops seven listed names, gives the rest to the category
 * adapter and loads the first remaining category's quotes. A tap on a category reaches
 * onCategoryClick through CategoryClickListener, which maps the tapped position back into
 * filteredCategoryArrayList, so the adapter and that list must stay the same list in the same
 * order. loadQuotes builds a fresh adapter and list each time it runs.
 */
package com.lannerix.iphone.Activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import e7.CategoryItem;
import e7.DisplayQuote;
import e7.QuoteDatabaseHelper;
import e7.QuoteItem;

import listener.CategoryClickListener;

import base.DialogBase;

import java.util.ArrayList;

import app.adapter.CategoryAdapter;
import app.adapter.QuoteListAdapter;

public class Ios_CreateQuotesActivity extends DialogBase implements CategoryClickListener {
    public RecyclerView rvCategoryList;
    public RecyclerView rvQuotesList;
    public QuoteDatabaseHelper dbHelper;
    public ArrayList<CategoryItem> categoryArrayList;
    public CategoryAdapter rvCategoryAdapter;
    public QuoteListAdapter rvQuotesAdapter;
    /**
     * Categories actually shown; it also becomes the adapter's items, so positions from clicks
     * index into it directly.
     */
    public ArrayList<CategoryItem> filteredCategoryArrayList = new ArrayList<>();
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.create_quotes);
        this.rvCategoryList = findViewById(R.id.rvCategory);
        this.rvQuotesList = findViewById(R.id.rv_detail);
        this.backButton = findViewById(R.id.drawer);
        this.backButton.setOnClickListener(view -> finish());
        this.dbHelper = new QuoteDatabaseHelper(this);
        ArrayList<CategoryItem> arrayList = new ArrayList<>();
        // The readable database is opened and closed here only for this query; loadQuotes opens
        // its own connection each time.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM category ORDER BY name", null);
        if (cur.moveToFirst()) {
            do {
                CategoryItem pojo = new CategoryItem();
                pojo.id = cur.getString(cur.getColumnIndex("_id"));
                pojo.name = cur.getString(cur.getColumnIndex("name"));
                arrayList.add(pojo);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        this.categoryArrayList = arrayList;
        this.rvCategoryAdapter = new CategoryAdapter(getApplicationContext(), this);
        this.rvCategoryList = findViewById(R.id.rvCategory);
        this.rvCategoryList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL, false));
        this.rvCategoryList.setAdapter(this.rvCategoryAdapter);
        for (int j = 0; j < this.categoryArrayList.size(); j++) {
            // Keeps a category only if its name matches none of the seven listed names exactly and
            // case-sensitively; e.g. of rows Alone, Love, Beard only Love is kept.
            if (!this.categoryArrayList.get(j).name.equals("Attitude") && !this.categoryArrayList.get(j).name.equals("Alone") && !this.categoryArrayList.get(j).name.equals("Heart Touching") && !this.categoryArrayList.get(j).name.equals("Heartbreak") && !this.categoryArrayList.get(j).name.equals("Beard") && !this.categoryArrayList.get(j).name.equals("Break Up") && !this.categoryArrayList.get(j).name.equals("Awesome")) {
                this.filteredCategoryArrayList.add(this.categoryArrayList.get(j));
            }
        }
        // The adapter is created before filtering and only receives its items here, followed by a
        // full refresh.
        this.rvCategoryAdapter.items = this.filteredCategoryArrayList;
        this.rvCategoryAdapter.notifyDataSetChanged();
        // Needs at least one category left after filtering, since index 0 is read directly.
        loadQuotes(this.filteredCategoryArrayList.get(0).id);
    }

    @Override
    public void onCategoryClick(View view, int position) {
        loadQuotes(this.filteredCategoryArrayList.get(position).id);
    }

    public final void loadQuotes(String id) {
        // A new adapter replaces the old one on every call, so the previous category's quotes are
        // dropped rather than merged.
        this.rvQuotesAdapter = new QuoteListAdapter(this, this);
        this.rvQuotesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.rvQuotesList.setAdapter(this.rvQuotesAdapter);
        SQLiteDatabase db = new QuoteDatabaseHelper(this).getReadableDatabase();
        ArrayList<QuoteItem> quotesArrayList = new ArrayList<>();
        // The id is bound as a parameter; ORDER BY RANDOM() gives a new order on every load, and
        // the join keeps only quotes whose category row exists.
        Cursor cur = db.rawQuery("SELECT quotes.*, category.name as category_name FROM quotes JOIN category ON category._id = quotes.category_id WHERE category_id=? ORDER BY RANDOM()", new String[]{String.valueOf(id)});
        if (cur.moveToFirst()) {
            do {
                QuoteItem pojo = new QuoteItem();
                pojo.id = cur.getInt(cur.getColumnIndex("_id"));
                cur.getString(cur.getColumnIndex("category_id"));
                cur.getString(cur.getColumnIndex("category_name"));
                pojo.quote = cur.getString(cur.getColumnIndex("quote"));
                pojo.liked = cur.getInt(cur.getColumnIndex("liked"));
                cur.getString(cur.getColumnIndex("utp"));
                quotesArrayList.add(pojo);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();
        ArrayList<DisplayQuote> quotesToDisplay = new ArrayList<>();
        for (int j = 0; j < quotesArrayList.size(); j++) {
            DisplayQuote quoteToDisplay = new DisplayQuote();
            // A null entry goes in just before the second quote, so three quotes become [q0, null,
            // q1, q2]; with one quote no null is added.
            if (j == 1) {
                quotesToDisplay.add(null);
            }
            quoteToDisplay.text = quotesArrayList.get(j).quote;
            quoteToDisplay.liked = quotesArrayList.get(j).liked;
            quoteToDisplay.id = quotesArrayList.get(j).id;
            quotesToDisplay.add(quoteToDisplay);
            // The adapter gets the same list object on each pass, so it holds every quote once the
            // loop ends; with no rows its quotes are never assigned.
            this.rvQuotesAdapter.quotes = quotesToDisplay;
            this.rvQuotesAdapter.notifyDataSetChanged();
        }
    }
}
