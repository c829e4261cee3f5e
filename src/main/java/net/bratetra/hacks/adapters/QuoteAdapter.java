/*
 * Shows a list of Quote objects as rows inflated from quote_item. Each row renders the quote text
 * as HTML, capped at one line unless expanded, with a star that is filled when the favourite flag
 * is nonzero. Row taps go to the required click listener with the adapter position, and star taps
 * go to the optional toggle listener with the quote and its position. Neither setter notifies the
 * RecyclerView, so callers trigger the rebind themselves.
 */
package net.bratetra.hacks.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import net.bratetra.hacks.R;
import net.bratetra.hacks.model.Quote;

/**
 * RecyclerView adapter for the quote lists: each row shows a quote's body and a star button.
 */
public class QuoteAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, and must be non-null, since getItemCount reads its size
     * directly.
     */
    private ArrayList<Quote> quotes;
    private final OnQuoteClickListener clickListener;
    /**
     * Optional; while it is null, star taps do nothing.
     */
    private OnFavoriteToggleListener favoriteToggleListener;
    /**
     * Collapsed rows show the start of the body on one line; expanded rows show it whole.
     */
    private boolean expanded;

    public interface OnQuoteClickListener {
        void onQuoteClick(int position);
    }

    public interface OnFavoriteToggleListener {
        void onFavoriteToggle(Quote quote, int position);
    }

    public QuoteAdapter(ArrayList<Quote> quotes, OnQuoteClickListener clickListener) {
        this.quotes = quotes;
        this.clickListener = clickListener;
    }

    public void setOnFavoriteToggleListener(OnFavoriteToggleListener favoriteToggleListener) {
        this.favoriteToggleListener = favoriteToggleListener;
    }

    public void setQuotes(ArrayList<Quote> quotes) {
        // Only swaps the reference, so rows already bound keep their old quote until the adapter
        // is notified.
        this.quotes = quotes;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_item, parent, false);
        return new QuoteViewHolder(v);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuoteViewHolder quoteHolder = (QuoteViewHolder) holder;
        Quote quote = quotes.get(position);
        quoteHolder.body.setText(Html.fromHtml(quote.getText()));
        quoteHolder.body.setMaxLines(expanded ? Integer.MAX_VALUE : 1);
        // Both branches set an icon because holders are recycled and would otherwise keep the
        // previous row's star.
        if (quote.getFavorite() != 0)
            quoteHolder.star.setImageResource(R.drawable.ic_star_24dp);
        else
            quoteHolder.star.setImageResource(R.drawable.ic_star_border_24dp);
    }

    class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView body;
        final ImageButton star;

        QuoteViewHolder(View v) {
            super(v);
            body = (TextView) v.findViewById(R.id.quote_body);
            star = (ImageButton) v.findViewById(R.id.quote_star);
            // The row and its star share one handler, which tells them apart by the clicked view.
            v.setOnClickListener(this);
            star.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v != star) {
                // The position is read at click time, so it follows moves made since binding.
                clickListener.onQuoteClick(getAdapterPosition());
            } else if (favoriteToggleListener != null) {
                favoriteToggleListener.onFavoriteToggle(quotes.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
