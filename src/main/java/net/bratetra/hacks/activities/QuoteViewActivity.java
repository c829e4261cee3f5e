/*
 * Shows one quote full screen and lets the user move through quotes by horizontal swipes, or jump
 * to a random one through the menu's refresh item. The intent extras choose how it walks. With a
 * FavList int array it steps by index through those ids; otherwise it asks the database for the
 * neighbour of the current quote's id. showQuote is the single path for changing the quote: it
 * replaces the shared quote field, refreshes the star icon and text, then plays a direction-based
 * animation. The star, copy and share buttons act on whatever that field holds, and text colour
 * and size come from the preferences SettingsActivity writes.
 */
package net.bratetra.hacks.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Random;

import net.bratetra.hacks.R;
import net.bratetra.hacks.database.QuoteDatabase;
import net.bratetra.hacks.model.Quote;

public class QuoteViewActivity extends AppCompatActivity {

    private QuoteDatabase database;
    private TextView bodyView;
    private Quote quote;
    private GestureDetector gestureDetector;
    private ImageButton starButton;
    /**
     * Loaded once in onCreate and reused by showQuote on every change of quote.
     */
    private Animation slideLeftIn ,slideRightIn ,slideBottomIn;
    private ScrollView scrollWrapper;
    /**
     * pos indexes favIDs and is only read or changed in mode 1. In mode 0 the current quote's id
     * drives navigation instead.
     */
    private int mode,pos;
    /**
     * Ids of the favourites passed in by the caller, in the order they are stepped through.
     */
    private int favIDs[];

    /**
     * Turns horizontal flings into navigation. It receives raw touch events from both the scroll
     * view and the text view.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        private static final int SWIPE_MIN_DISTANCE = 70;
        private static final int SWIPE_THRESHOLD_VELOCITY = 90;
        private static final int MOVE_THRESHOLD = 100;
        @Override
        public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
            try {
                // A fling that drifts more than 100 px vertically counts as a scroll and is
                // ignored, so scrolling a long quote does not change it.
                float moveY=Math.abs(start.getY() - finish.getY());
                if (moveY > MOVE_THRESHOLD)
                    return false;
                // Example: start x 400 and finish x 250 at velocity -600 give a 150 px leftward
                // move, above 70 px and 90 px/s, so the next quote is shown. The mirror case shows
                // the previous quote.
                if (start.getX() - finish.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                    showQuote(2);
                else if (finish.getX() - start.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                    showQuote(1);
            } catch (Exception se) {}
            // Returning false leaves the event unconsumed, so the views that share the touch
            // listener still scroll and handle taps themselves.
            return false;
        }
    }

    // transition: 1 = previous, 2 = next, 3 = random; mode 0 walks all quotes, mode 1 the passed favourites list
    private void showQuote(int transition)
    {
        if(mode==0)
        {
            if(transition==1)
            {
                // A null result keeps the current quote. The text is then redrawn unchanged and
                // the animation still plays.
                Quote qu=database.getPreviousQuote(quote.getQuoteId());
                if(qu!=null)
                    quote=qu;
            }
            else
            if(transition==2)
            {
                Quote qu=database.getNextQuote(quote.getQuoteId());
                if(qu!=null)
                    quote=qu;
            }
            else
            if(transition==3)
            {
                int counter=database.getQuoteCount();
                Quote qu=database.getRandomQuote(counter);
                if(qu!=null)
                    quote=qu;
            }
        }
        else
        {
            if(transition==1)
            {
                // Stepping stops at both ends of favIDs. At index 0, a swipe to the previous quote
                // leaves pos and the quote unchanged but still animates.
                if(pos!=0)
                {
                    --pos;
                    Quote qu=database.getQuote(favIDs[pos]);
                    if(qu!=null)
                        quote=qu;
                }
            }
            else
            if(transition==2)
            {
                // Example: with 3 favourites and pos 2, the test 2 < 2 fails and nothing moves;
                // with pos 1 it moves to index 2.
                if(pos < favIDs.length -1 )
                {
                    ++pos;
                    Quote qu=database.getQuote(favIDs[pos]);
                    if(qu!=null)
                        quote=qu;
                }
            }
            else
            if(transition==3)
            {
                // Picks an index in [0, length), which can be the current one, so the same quote
                // may come back. nextInt needs favIDs to be non-empty.
                pos=new Random().nextInt(favIDs.length);
                Quote qu=database.getQuote(favIDs[pos]);
                if(qu!=null)
                    quote=qu;
            }
        }
        // The star and the text are refreshed even when the quote did not change.
        updateStarIcon();
        bodyView.setText(Html.fromHtml(quote.getText()));
        // The animation follows direction: the previous quote slides in from the right, the next
        // from the left, and a random one from the bottom.
        if(transition==1)
            scrollWrapper.startAnimation(slideRightIn);
        else
        if(transition==2)
            scrollWrapper.startAnimation(slideLeftIn);
        else
            scrollWrapper.startAnimation(slideBottomIn);
    }

    /**
     * Reads the favourite state from the database rather than the Quote's own flag, so the icon
     * matches what is stored.
     */
    private void updateStarIcon(){
        if(database.isFavorite(quote))
            starButton.setImageResource(R.drawable.ic_star_24dp);
        else
            starButton.setImageResource(R.drawable.ic_star_border_24dp);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the status bar stays visible and is tinted. Older versions hide
        // the title and go full screen instead, and requestWindowFeature must run before
        // setContentView.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.back));
        }else{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_quote_view);

        // Opens the same preferences file that SettingsActivity writes, in private mode (0).
        SharedPreferences prefs=getSharedPreferences(getString(R.string.savehistory), 0);

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setTitle(R.string.quoteview_toolbar);
        setSupportActionBar(toolbar);

        final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adContainer);
        final NativeExpressAdView adView = new NativeExpressAdView(getApplicationContext());
        // A width of -1 is AdSize.FULL_WIDTH, so the ad spans the container at 80 dp high.
        adView.setAdSize(new AdSize(-1, 80));
        adView.setAdUnitId(getString(R.string.pref)+"0000000000000000/"+getString(R.string.na));
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        Bundle extras=getIntent().getExtras();
        // A Quote extra is required. FavList and pos are optional, and their presence switches the
        // activity to favourites mode.
        quote=(Quote)extras.get("Quote");

        if(extras.containsKey("FavList"))
        {
            favIDs=extras.getIntArray("FavList");
            // Navigation starts from pos, so it is taken as the passed quote's index within
            // FavList. It defaults to 0.
            pos=extras.getInt("pos",0);
            mode=1;
        }
        else
            mode=0;

        database = new QuoteDatabase(getApplicationContext());
        gestureDetector = new GestureDetector(getApplicationContext(),new GestureListener());

        // One touch listener is shared by the scroll view and the text view, so swipes work over
        // the text as well as around it.
        final View.OnTouchListener gestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        scrollWrapper=(ScrollView)findViewById(R.id.qp_body_wrapper);
        scrollWrapper.setOnTouchListener(gestureListener);

        bodyView = (TextView)findViewById(R.id.qp_body);
        bodyView.setText(Html.fromHtml(quote.getText()));
        bodyView.setOnTouchListener(gestureListener);

        starButton=(ImageButton)findViewById(R.id.star);
        ImageButton copyIcon=(ImageButton)findViewById(R.id.copy);
        ImageButton shareIcon=(ImageButton)findViewById(R.id.share);

        updateStarIcon();

        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the in-memory flag and the stored favourite together. It decides from
                // the database state, as updateStarIcon does.
                if (database.isFavorite(quote)) {
                    quote.setFavorite(0);
                    database.removeFavorite(quote.getQuoteId());
                    starButton.setImageResource(R.drawable.ic_star_border_24dp);
                } else {
                    quote.setFavorite(1);
                    database.addFavorite(quote.getQuoteId());
                    starButton.setImageResource(R.drawable.ic_star_24dp);
                }
            }
        });

        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Html.fromHtml removes the markup, so the clipboard receives the quote as plain
                // text.
                clipboard.setPrimaryClip(ClipData.newPlainText("Message", String.valueOf(Html.fromHtml(quote.getText()))));
                Toast.makeText(getApplicationContext(), R.string.copied,Toast.LENGTH_SHORT).show();
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the current quote's plain text, with an empty subject, through a chooser.
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                intent2.putExtra(Intent.EXTRA_SUBJECT, "");
                intent2.putExtra(Intent.EXTRA_TEXT, String.valueOf(Html.fromHtml(quote.getText())));
                startActivity(Intent.createChooser(intent2, ""));
            }
        });

        slideLeftIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in);
        slideRightIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in);
        slideBottomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);

        // A stored 0 means unset. Colour 0 keeps the layout's colour. Size 0 or 17 gives 17 sp,
        // and any other stored size such as 22 or 14 is used as is.
        int color=prefs.getInt("textcolor",0);
        int size=prefs.getInt("textsize",0);
        if(color!=0)
        {
            bodyView.setTextColor(color);
        }
        if(size!=0 && size!=17)
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        else
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quote_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home, the toolbar's back arrow, closes this screen. Refresh shows a random quote
            // with the bottom animation.
            case android.R.id.home:finish();break;
            case R.id.refresh_icon:showQuote(3);break;
        }
        return false;
    }
}
