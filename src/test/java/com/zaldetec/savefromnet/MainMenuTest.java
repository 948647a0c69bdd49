/*
 * Launches LapMainMenu under Robolectric and checks what its screen shows and what each tap
 * starts: the four pager cards, the six-item loop bar, the rate dialog driven by the RateThisApp
 * preferences, and the back-press flow through an interstitial into an exit dialog. Started
 * activities are popped one by one from the application's queue with nextStarted, so each click
 * must start exactly the activity it is checked against. Toasts are counted before and after each
 * click, so one new toast is required even when an older toast has the same text.
 */
package com.zaldetec.savefromnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Millisecond units for seeding the install date, so DAY is 24 × 3,600,000 = 86,400,000.
     */
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    @Test
    public void showsToolbarBannerFourCardsAndTheLoopBar() {
        LapMainMenu menu = launch();
        assertEquals("SaveFromNet", ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle());
        // The banner container's first child must be the ad view that is added at runtime.
        assertTrue(((ViewGroup) menu.findViewById(R.id.customMainBanner)).getChildAt(0) instanceof AdView);
        assertEquals(4, ((ViewPager) menu.findViewById(R.id.horizontalRecycleStyle)).getAdapter().getCount());
        String[] titles = {"Download Mania", "Share", "Rate Us", "Privacy Policy"};
        int[] icons = {R.drawable.download, R.drawable.share, R.drawable.rateus, R.drawable.privacypolicy};
        for (int k = 0; k < 4; k++) {
            View card = card(menu, k);
            assertTrue(card instanceof CardView);
            assertEquals(titles[k], ((TextView) card.findViewById(R.id.item_title)).getText().toString());
            assertEquals(icons[k], shadowOf(((ImageView) card.findViewById(R.id.item_image)).getDrawable()).getCreatedFromResId());
        }
        ViewGroup loopBar = menu.findViewById(R.id.endlessView);
        // The loop bar holds six items, and the first one starts selected; the loop bar test shows
        // that clicking this item starts nothing.
        assertEquals(6, loopBar.getChildCount());
        assertTrue(loopBar.getChildAt(0).isSelected());
        // A first launch with no seeded rating preferences shows no rate dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cardsOpenDownloadsShareStoreAndPrivacyPage() {
        LapMainMenu menu = launch();
        card(menu, 0).performClick();
        assertEquals(LapMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        card(menu, 1).performClick();
        assertShareChooser(nextStarted());
        card(menu, 2).performClick();
        assertEquals("market://details?id=com.zaldetec.savefromnet", nextStarted().getDataString());
        card(menu, 3).performClick();
        assertView("privacy-policy.html", nextStarted());
        // Each card click started exactly one activity, so the queue must now be empty.
        assertNull(nextStarted());
    }

    @Test
    public void loopBarOpensMenuShareDeveloperPrivacyAndStore() {
        LapMainMenu menu = launch();
        ViewGroup bar = menu.findViewById(R.id.endlessView);
        bar.getChildAt(0).performClick();
        // Item 0 starts nothing, while item 1 starts the menu again as a new activity.
        assertNull(nextStarted());
        bar.getChildAt(1).performClick();
        assertEquals(LapMainMenu.class.getName(), nextStarted().getComponent().getClassName());
        bar.getChildAt(2).performClick();
        assertShareChooser(nextStarted());
        bar.getChildAt(3).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer", nextStarted().getDataString());
        bar.getChildAt(4).performClick();
        assertView("privacy-policy.html", nextStarted());
        bar.getChildAt(5).performClick();
        assertEquals("market://details?id=com.zaldetec.savefromnet", nextStarted().getDataString());
    }

    @Test
    public void offlineCardsAndLoopBarOnlyToast() {
        LapMainMenu menu = launch();
        // From here on, each card and loop-bar item that needs the network only shows a toast. The
        // texts differ from target to target and are matched exactly.
        TestBackend.goOffline();
        ViewGroup bar = menu.findViewById(R.id.endlessView);
        clickExpectingToast(card(menu, 1), "Internet not Found");
        clickExpectingToast(card(menu, 2), "No Network Connection!!!");
        clickExpectingToast(card(menu, 3), "No Network Connection!!!");
        clickExpectingToast(bar.getChildAt(2), "Internet not Found");
        clickExpectingToast(bar.getChildAt(3), "Internet Not Found Please Try again");
        clickExpectingToast(bar.getChildAt(4), "No Internet Found");
        clickExpectingToast(bar.getChildAt(5), "No Internet");
        assertNull(nextStarted());
    }

    @Test
    public void storeLinksToastWhenNoStoreAppIsInstalled() {
        LapMainMenu menu = launch();
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // so both store links reach their fallback toast instead of starting anything.
        shadowOf(menu.getApplication()).checkActivities(true);
        clickExpectingToast(card(menu, 2), "Unable to find market app");
        clickExpectingToast(((ViewGroup) menu.findViewById(R.id.endlessView)).getChildAt(5), "OOPS App not Found");
        // The failed start is caught, so the menu keeps running.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void rateDialogComesOnlyOnceThreeDaysAndFourLaunchesHavePassed() {
        // Installed one hour short of three days, with three launches seeded, so this launch makes
        // four, but the install is too recent and no dialog shows. Next, the install is three days
        // plus an hour old with two launches seeded: the first launch makes three and shows
        // nothing, and the second makes four and shows the dialog.
        seedRating(3 * DAY - HOUR, 3);
        assertNull(launchForRateDialog());
        seedRating(3 * DAY + HOUR, 2);
        assertNull(launchForRateDialog());
        AlertDialog dialog = launchForRateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        // The dialog cannot be dismissed by back or by a tap outside it, so one of its three
        // buttons must be chosen.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Rate now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void backShowsInterstitialThenExitDialogWhoseBackStaysAndExitFinishes() {
        LapMainMenu menu = launch();
        idle();
        // The interstitial has loaded once the looper idles. The back press shows it, which leaves
        // it no longer loaded, and also opens the exit dialog.
        assertTrue(menu.interstitialAd.isLoaded());
        menu.onBackPressed();
        assertFalse(menu.interstitialAd.isLoaded());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof android.support.v7.app.AlertDialog);
        assertTrue(exit.isShowing());
        assertTrue(((ViewGroup) exit.findViewById(R.id.backLinearBanner)).getChildAt(0) instanceof AdView);
        // The dialog's back button shows a toast and dismisses only the dialog, while the activity
        // keeps running.
        clickExpectingToast(exit.findViewById(R.id.back), "No Problem!");
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // A second back press builds a new dialog rather than showing the first one again, and its
        // exit button finishes the activity.
        assertNotSame(exit, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.exit).performClick();
        assertTrue(menu.isFinishing());
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views are inflated and its ads requested.
     */
    private static LapMainMenu launch() {
        return Robolectric.buildActivity(LapMainMenu.class).setup().get();
    }

    private static void idle() {
        // Runs every task already posted to the main looper, such as the pager's relayout after
        // setCurrentItem.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the pager to the page as a swipe would, and returns that page's card. */
    private static View card(LapMainMenu menu, int position) {
        ViewPager pager = menu.findViewById(R.id.horizontalRecycleStyle);
        // false turns the page without smooth scrolling, so one idle is enough to settle the
        // pager.
        pager.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager keeps neighbouring pages as children, and the shown page is the child
            // whose left edge equals the scroll offset. For example, with page width w, page 2
            // sits at left 2w, and after turning to it scrollX is 2w.
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.mainItem);
            }
        }
        // Reached when no child sits at the scroll offset, for example when the position lies
        // outside the adapter's four pages.
        throw new AssertionError("page " + position + " is not shown");
    }

    private static Intent nextStarted() {
        // Pops the oldest started activity not yet read, or returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A share chooser carries the actual send intent in EXTRA_INTENT, so the type and text are
        // checked there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    private static void assertView(String page, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the last path segment is compared, so the host and folders in front of the page
        // name are free to vary.
        assertEquals(page, intent.getData().getLastPathSegment());
    }

    private static void clickExpectingToast(View view, String text) {
        int before = ShadowToast.shownToastCount();
        view.performClick();
        idle();
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static SharedPreferences rating() {
        // Mode 0 is MODE_PRIVATE. The file name and the keys used below must match what the launch
        // reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0);
    }

    private static void seedRating(long installedAgo, int launches) {
        // commit() writes synchronously, so the next launch reads the seeded values. The install
        // date is placed installedAgo milliseconds before now.
        rating().edit().putLong("install_date", System.currentTimeMillis() - installedAgo).putInt("launch_times", launches).commit();
    }

    /** Launches the menu and returns the rate dialog that launch showed, or null. */
    private static AlertDialog launchForRateDialog() {
        // Compares the latest dialog by identity before and after the launch, so a dialog left
        // over from an earlier launch in the same test is not counted again.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        launch();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after == before ? null : after;
    }
}
