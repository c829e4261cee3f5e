/*
 * Stand-in for the support library's activity base, under the shrunk name the app uses. It hands
 * the toolbar, the fragments and the action bar on to android.app.Activity.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.support.v4.b.l;
import android.support.v7.widget.Toolbar;

public class e extends Activity {

    /** Makes the toolbar the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The fragment manager. */
    public Fragments e() {
        return new Fragments();
    }

    /** The action bar. */
    public Bar f() {
        return new Bar(getActionBar());
    }

    public class Fragments {
        /** Begins a transaction. */
        public Transaction a() {
            return new Transaction(getFragmentManager().beginTransaction());
        }
    }

    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Puts the fragment into the container in place of the one there. */
        public Transaction a(int containerId, l fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        /** Commits. */
        public int a() {
            return transaction.commit();
        }
    }

    public static class Bar {
        private final ActionBar actionBar;

        Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        /** Sets the home indicator icon. */
        public void a(int iconRes) {
            actionBar.setHomeAsUpIndicator(iconRes);
        }

        /** Shows the home button. */
        public void a(boolean show) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }
}
