/*
 * Shows quotes one page at a time in a list, with a spinner of numbered ranges to pick the page, a
 * search box, and menu actions to expand or collapse rows. The repository is created in onCreate,
 * and onViewCreated finds the views and calls setupList, which builds the range labels, loads the
 * page for selectedRange and creates the QuoteAdapter. Spinner choices, searches, closing search
 * and onResume all replace the quotes field and hand it to that same adapter, so they need
 * setupList to have run. An interstitial ad is shown on the first and then every fifth quote
 * opened, and is requested again each time it closes.
 */
package net.bratetra.hacks.fragments;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

import net.bratetra.hacks.R;
import net.bratetra.hacks.adapters.QuoteAdapter;
import net.bratetra.hacks.activities.QuoteViewActivity;
import net.bratetra.hacks.database.QuoteDatabase;
import net.bratetra.hacks.model.Quote;

public class QuoteListFragment extends Fragment {

    private QuoteDatabase repository;

    private RecyclerView recyclerView;
    private QuoteAdapter adapter;

    private ArrayList<Quote> quotes;
    /**
     * Counts quote taps since the fragment was created; a tap made while it is a multiple of 5 (0,
     * 5, 10, ...) also tries to show the ad.
     */
    private int clickCount = 0;

    private InterstitialAd interstitialAd;
    /**
     * Kept so the expand and collapse actions can show each other's icon.
     */
    private Menu menu;

    private ArrayAdapter<String> spinnerAdapter;
    private ArrayList<String> rangeLabels;
    private Spinner spinner;
    private RelativeLayout spinnerHolder;

    /**
     * Argument for getQuotePage: 0 at first, then the start number of the chosen label, such as 51
     * for "51 - 100".
     */
    private int selectedRange = 0;
    /**
     * Makes setupList attach the spinner adapter and listener only on its first run in this
     * fragment.
     */
    private boolean firstLoad = true;

    /**
     * Setup and load ads for this fragment.
     **/
    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Setup and display the list of quotes.
     **/
    private void setupList() {
        final ProgressDialog loadingDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading));
        // Labels cover blocks of 50, the last one ending at the count. A count of 101 gives
        // "1 - 50", "51 - 100" and "101 - 101".
        // Any count below 50, including 0, gives a single "1 - N" label.
        final int quoteCount = repository.getQuoteCount();
        if(quoteCount >= 50) {
            int i = 0;
            // With 120 quotes the loop adds "1 - 50", "51 - 100" and "101 - 120" and leaves i at
            // 151, so the check below adds nothing; with exactly 100 it stops at i = 101, and 100
            // - 100 is 0.
            for (i = 1; i <= quoteCount - 1; i += 50) {
                String label = i + " - " + Math.min(i + 49, quoteCount);
                rangeLabels.add(label);
            }
            if(quoteCount - (i-1) > 0) {
                rangeLabels.add(i + " - " + quoteCount);
            }
        } else {
            rangeLabels.add("1" + " - " + (quoteCount));
        }
        quotes = repository.getQuotePage(selectedRange);
        adapter = new QuoteAdapter(quotes, new QuoteAdapter.OnQuoteClickListener() {
            @Override
            public void onQuoteClick(int position) {
                // Start the Quote Activity
                Intent i = new Intent(getActivity(), QuoteViewActivity.class);
                i.putExtra("Quote", quotes.get(position));
                // The check runs before the count is incremented, so the 1st, 6th, 11th and later
                // such taps show the ad when it has loaded.
                if (((clickCount % 5) == 0)) {
                    startActivity(i);
                    showInterstitialAd();
                } else {
                    startActivity(i);
                }
                clickCount++;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnFavoriteToggleListener(new QuoteAdapter.OnFavoriteToggleListener() {
            @Override
            public void onFavoriteToggle(Quote quote, int position) {
                if(quote.getFavorite() == 0) {
                    repository.addFavorite(quote.getQuoteId());
                    quotes.get(position).setFavorite(1);
                } else {
                    repository.removeFavorite(quote.getQuoteId());
                    quotes.get(position).setFavorite(0);
                }
                // Re-sets the same list so every row redraws with its new favorite state; the page
                // is not reloaded from the database.
                adapter.setQuotes(quotes);
                adapter.notifyDataSetChanged();
            }
        });
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if(firstLoad) {
            spinnerAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(),R.layout.spinner_item,rangeLabels);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(spinnerListener);
        }
        firstLoad = false;
    }

    /**
     * A field initializer, so the listener already exists when setupList first gives it to the
     * spinner.
     */
    private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String range = rangeLabels.get(position);
            // Takes the text before " - ": for "101 - 120", indexOf("-") is 4 and substring(0, 3)
            // gives "101".
            selectedRange = Integer.parseInt(range.substring(0,range.indexOf("-")-1).trim());
            quotes = repository.getQuotePage(selectedRange);
            adapter.setQuotes(quotes);
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quote_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.pref) + "0000000000000000/" +
                getString(R.string.in));
        loadAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        repository = new QuoteDatabase(getActivity().getApplicationContext());
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Inflate quotelist menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.quotelist_menu, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search_icon)
                .getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint(getString(R.string.query_hint));
        this.menu = menu;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Lowercased with the default locale before being passed to repository.search; the
                // results stay in place of the current page until search closes.
                String lQuery = query.toLowerCase(Locale.getDefault());
                quotes.clear();
                quotes = repository.search(lQuery);
                adapter.setQuotes(quotes);
                adapter.notifyDataSetChanged();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }
        });
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The spinner is hidden while the search view is attached, since search results
                // are not split into ranges.
                spinnerHolder.setVisibility(View.GONE);
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                spinnerHolder.setVisibility(View.VISIBLE);
                // Closing search always goes back to page 0 and re-sets the spinner adapter;
                // selectedRange is left unchanged.
                quotes = repository.getQuotePage(0);
                spinner.setAdapter(spinnerAdapter);
                adapter.setQuotes(quotes);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        quotes = new ArrayList<>();
        rangeLabels = new ArrayList<>();
        spinnerHolder = (RelativeLayout) view.findViewById(R.id.spinnerHolder);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dec = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dec);
        // Called only after the spinner, holder and list are found, since setupList configures
        // them.
        setupList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The two actions swap visibility: expanding hides maximize and shows minimize, and
            // collapsing does the reverse.
            case R.id.maximize_icon:
                adapter.setExpanded(true);
                adapter.notifyDataSetChanged();
                item.setVisible(false);
                menu.findItem(R.id.minimize_icon).setVisible(true);
                break;
            case R.id.minimize_icon:
                adapter.setExpanded(false);
                adapter.notifyDataSetChanged();
                item.setVisible(false);
                menu.findItem(R.id.maximize_icon).setVisible(true);
                break;
            default:
                break;
        }
        // Returns false for every item, so default menu handling continues even after an action is
        // handled here.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current range on each resume, so favorite changes made in other screens show
        // here.
        quotes = repository.getQuotePage(selectedRange);
        adapter.setQuotes(quotes);
        adapter.notifyDataSetChanged();
    }

}
