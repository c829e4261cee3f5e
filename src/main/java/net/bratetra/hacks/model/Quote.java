/*
 * A serializable quote record with a fixed id and text and a changeable favorite flag, passed
 * between screens in Intent extras.
 */
package net.bratetra.hacks.model;

import java.io.Serializable;

public class Quote implements Serializable {
    private final String text;
    private final int quoteId;
    /**
     * 0 means not a favorite; the toggles set it to 1 or 0.
     */
    private int favorite;
    public Quote(int quoteId,String text, int favorite) {
        this.quoteId = quoteId;
        this.text = text;
        this.favorite = favorite;
    }

    public int getQuoteId() {
        return quoteId;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getText() {
        return text;
    }

    public int getFavorite() {
        return favorite;
    }
}
