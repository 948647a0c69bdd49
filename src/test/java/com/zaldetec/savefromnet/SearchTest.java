/*
 * Drives the search screen LapMainActivity against TestBackend. It covers the text field and its
 * search_it button, the toolbar SearchView that appears after the first search, the result list,
 * the native ad container, hiding the keyboard on touch, and opening the player from a row.
 * search() types the query and taps the button. waitForSearch then idles until the list's adapter
 * is replaced or a new toast appears, since either marks the answer as handled, and lays the list
 * out so its rows exist as views. Each test gets a started backend and a fresh activity, and
 * resets Picasso afterwards.
 */
package com.zaldetec.savefromnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private LapMainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // setup() takes the activity through create, start and resume and makes it visible.
        main = Robolectric.buildActivity(LapMainActivity.class).setup().get();
    }

    @After
    public void resetPicasso() throws Exception {
        TestBackend.resetPicasso();
    }

    @Test
    public void searchHidesTheFieldAndListsMatchingTitlesWithThumbnails() throws Exception {
        search("Cat");
        // A search hides both the field and its button, so later searches go through the toolbar
        // SearchView.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.search).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.search_it).getVisibility());
        assertEquals(Arrays.asList("Funny cat plays guitar", "Cat videos compilation",
                "Sleepy cat on a sunny window", "Dog and cat best friends"), titles());
        ImageView thumb = row(0).findViewById(R.id.thumb_image);
        // Thumbnails load off the main thread and are delivered on it, so each poll also advances
        // the main looper by 300 ms.
        TestBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return thumb.getDrawable() != null;
        });
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void emptyTextOfflineNoResultsAndServerFailureAreReported() throws Exception {
        ((EditText) main.findViewById(R.id.search)).setText("   ");
        // Blank text is rejected before any request is made, and the field stays visible.
        main.findViewById(R.id.search_it).performClick();
        assertEquals("Type Something to Search", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search).getVisibility());

        search("zebra");
        // A query with no matches shows a toast and sets no adapter on the list.
        assertEquals("Video Not Found - Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(list().getAdapter());

        search("cat");
        // Opening and then closing a socket on port 0 yields a free local port that nothing
        // listens on, so a request sent there fails to connect.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        // The test expects the next search to use this property's URL. The failed request must
        // show the server error toast and leave the previous four cat rows in place.
        System.setProperty("savefromnet.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        try {
            search("guitar");
            assertEquals("Server Error Try Again Later", ShadowToast.getTextOfLatestToast());
            assertEquals(4, list().getAdapter().getItemCount());
        } finally {
            // The backend is restarted whether or not the assertions passed, so the offline check
            // below runs against it.
            TestBackend.start();
        }

        // Offline, the field's button shows a toast at once and the spinner stays hidden. The
        // expected text, trailing space included, is compared exactly.
        TestBackend.goOffline();
        ((EditText) main.findViewById(R.id.search)).setText("dog");
        main.findViewById(R.id.search_it).performClick();
        assertEquals("Internet Connection not found ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void toolbarSearchAppearsAfterTheFirstSearchAndSearchesAgain() throws Exception {
        // The toolbar's search item stays hidden until a first search has run.
        assertFalse(searchItemMenu().findItem(R.id.action_search).isVisible());
        search("cat");
        Menu menu = searchItemMenu();
        assertTrue(menu.findItem(R.id.action_search).isVisible());

        // The toast baseline is taken first. setQuery with submit set to true then starts a
        // search, as the keyboard's search key would.
        int toasts = ShadowToast.shownToastCount();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("guitar chords", true);
        waitForSearch(toasts);
        assertEquals(Arrays.asList("Learn guitar chords in ten minutes"), titles());

        // Offline, the toolbar path shows a text that differs from the field path's text in case
        // and in the trailing space.
        TestBackend.goOffline();
        ((SearchView) searchItemMenu().findItem(R.id.action_search).getActionView()).setQuery("dog", true);
        assertEquals("Internet Connection not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadedNativeAdIsRenderedIntoItsContainer() {
        // After setup, one native ad has been rendered into the container, with a clickable
        // call-to-action and exactly one ad choices view.
        LinearLayout container = main.findViewById(R.id.native_container);
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        assertTrue(ad.findViewById(R.id.native_ad_call_to_action).hasOnClickListeners());
        assertEquals(1, ((LinearLayout) ad.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    @Test
    public void aTouchHidesTheSoftKeyboard() {
        EditText field = main.findViewById(R.id.search);
        shadowOf(main).setCurrentFocus(field); // Robolectric's getCurrentFocus reports only what this sets
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A single ACTION_DOWN at (10, 10) sent through dispatchTouchEvent must hide the keyboard
        // opened for the focused field.
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void tappingAResultOpensThePlayerWithItsIdUnlessOffline() throws Exception {
        search("dog");
        // Row 1 of the dog results starts the player with that row's id in the mid extra.
        row(1).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(LapPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("x1s2t3u", player.getStringExtra("mid"));

        TestBackend.goOffline();
        // Offline, tapping a row only shows a toast and starts nothing.
        row(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet Connection!!!", ShadowToast.getTextOfLatestToast());
    }

    /** Types the query, taps search_it and waits until the answer has been handled. */
    private void search(String query) throws Exception {
        ((EditText) main.findViewById(R.id.search)).setText(query);
        // The baseline is taken before the click, so a toast raised during the click itself still
        // ends the wait.
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.search_it).performClick();
        waitForSearch(toasts);
    }

    private void waitForSearch(int toastsBefore) throws Exception {
        // Adapters are compared by identity: a successful search sets a new adapter, while a
        // failure only shows a toast, so either one ends the wait.
        RecyclerView.Adapter<?> before = list().getAdapter();
        TestBackend.idleUntil(() -> list().getAdapter() != before || ShadowToast.shownToastCount() > toastsBefore);
        // An exact 480×4000 measure and layout binds holders for the rows, so row() and titles()
        // can read them.
        list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 480, 4000);
    }

    private Menu searchItemMenu() {
        // Idles first, so any pending menu update is applied before the items are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private RecyclerView list() {
        return main.findViewById(R.id.recyclerView);
    }

    private View row(int position) {
        // The holder is null if the list was not laid out after the last search, so itemView then
        // throws a NullPointerException.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Every result row is read, so every result must fit within the 4000 px layout.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.vtitle)).getText().toString());
        }
        return titles;
    }
}
