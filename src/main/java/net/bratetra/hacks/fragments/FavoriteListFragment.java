/*
 * Shows the user's favorite quotes in a divided vertical list, loaded from
 * QuoteDatabase.getFavorites() when the view is created and again on every onResume. onViewCreated
 * finds the views and creates the repository before calling setupList, which builds the
 * QuoteAdapter and its tap and favorite-toggle callbacks. refreshList later swaps a fresh list
 * into that same adapter, so it depends on setupList having run first. The favorites field is
 * shared by the callbacks and replaced on each refresh, and the menu's delete action clears both
 * the database and the in-memory list.
 */
package net.bratetra.hacks.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import net.bratetra.hacks.R;
import net.bratetra.hacks.adapters.QuoteAdapter;
import net.bratetra.hacks.activities.QuoteViewActivity;
import net.bratetra.hacks.database.QuoteDatabase;
import net.bratetra.hacks.model.Quote;

public class FavoriteListFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private QuoteDatabase repository;
    private QuoteAdapter adapter;
    /**
     * Current favorites as last loaded; the callbacks index into it by adapter position, so it
     * must match what the adapter shows.
     */
    private ArrayList<Quote> favorites;
    private InterstitialAd interstitialAd;
    /** Setup and load ads for this fragment. **/
    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    /** Setup and display the list of quotes. **/
    private void setupList() {
        // Shown and then dismissed within this same call, because the database read below runs
        // synchronously here.
        final ProgressDialog loadingDialog = ProgressDialog.show(getContext(),"",getString(R.string.loading));
        favorites = repository.getFavorites();
        adapter = new QuoteAdapter(favorites, new QuoteAdapter.OnQuoteClickListener() {
            @Override
            public void onQuoteClick(int position) {
                // Start the Quote Activity
                Intent i = new Intent(getActivity().getApplicationContext(),QuoteViewActivity.class);
                // Collects the ids of every favorite in list order: with favorites whose ids are
                // 7, 2 and 9, the activity receives [7, 2, 9] plus the tapped position, such as 1
                // for id 2.
                final int[] list = new int[favorites.size()];
                for(int j=0;j<favorites.size();j++) {
                    list[j] = favorites.get(j).getQuoteId();
                }
                i.putExtra("pos",position);
                i.putExtra("FavList",list);
                i.putExtra("Quote", favorites.get(position));
                startActivity(i);
                // Runs after startActivity on every tap, but the ad appears only if the single
                // request made in onCreate has finished loading.
                showInterstitialAd();
            }
        });
        adapter.setOnFavoriteToggleListener(new QuoteAdapter.OnFavoriteToggleListener() {
            @Override
            public void onFavoriteToggle(Quote quote,int position) {
                // A flag of 0 means not a favorite, so the quote is stored and set to 1; any other
                // value is removed and set to 0, and then the whole list is reloaded from the
                // database.
                if(quote.getFavorite() == 0) {
                    repository.addFavorite(quote.getQuoteId());
                    favorites.get(position).setFavorite(1);
                } else {
                    repository.removeFavorite(quote.getQuoteId());
                    favorites.get(position).setFavorite(0);
                }
                refreshList();
            }
        });
        // Always expanded on this screen; no option handled here changes it.
        adapter.setExpanded(true);
        recyclerView.setAdapter(adapter);
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /** Refresh this fragment to reflect any changes in our favorites. **/
    private void refreshList() {
        // Replaces the list instead of editing it, so the callbacks read the new instance through
        // the field afterwards.
        favorites = repository.getFavorites();
        if(favorites.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // Made visible again because the clear-all action hides the list.
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.setQuotes(favorites);
        adapter.notifyDataSetChanged();
    }
    /** Shows our full page ad if it's available. **/
    private void showInterstitialAd() {
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created and requested once per fragment, before any view exists, so it may be ready by
        // the first quote tap.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.pref) + "0000000000000000/" +
                getString(R.string.in));
        loadAd();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Inflate favoritelist_menu menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.favoritelist_menu, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        recyclerView = (RecyclerView)view.findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dec = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dec);
        emptyView = (TextView)view.findViewById(R.id.empty);
        favorites = new ArrayList<>();
        // Must exist before setupList reads favorites through it; onResume's refreshList depends
        // on it too.
        repository = new QuoteDatabase(getActivity().getApplicationContext());
        setupList();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.delete_icon:
                // Asks for confirmation; only Yes clears the favorites in the database and in
                // memory and switches to the empty view.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.confirm_remove_fav)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                repository.clearFavorites();
                                favorites.clear();
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing to do
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
        // Always returns the superclass result, including after the delete action is handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so the adapter and repository already exist; reloading here
        // picks up favorites changed while this screen was not showing.
        refreshList();
    }
}
