/*
 * Drives LapPlayerActivity against TestBackend: the embedded web player's URL, the related-video
 * list and its rows, the quality dialog that the floating button opens, the storage permission and
 * delayed downloads, the loop-bar links, and the forwarding of lifecycle calls to the web view.
 * Each test starts the backend before it runs and resets Picasso through TestBackend after it
 * ends. open() waits until the related list and the download links are handled, then lays the list
 * out so its rows exist as views that can be read and clicked.
 */
package com.zaldetec.savefromnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The storage permission that must be granted before any download request is queued.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private String backend;

    @Before
    public void startBackend() throws Exception {
        // Base URL of the backend, which the download request URIs are checked against.
        backend = TestBackend.start();
    }

    @After
    public void resetPicasso() throws Exception {
        TestBackend.resetPicasso();
    }

    @Test
    public void playsTheVideoAndListsRelatedVideosWhoseRowsOpenThePlayer() throws Exception {
        LapPlayerActivity player = open("x7a1b2c");
        // The web view loads the embed page for the id that was passed in the mid extra.
        assertEquals("https://www.dailymotion.com/embed/video/x7a1b2c",
                shadowOf((WebView) player.findViewById(R.id.dm_player_web_view)).getLastLoadedUrl());
        RecyclerView related = player.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < related.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(related, i).findViewById(R.id.vtitle)).getText().toString());
        }
        assertEquals(Arrays.asList("Funny cat plays guitar", "Sleepy cat on a sunny window",
                "Dog and cat best friends", "Funny dog fails"), titles);

        // Clicking a row starts another player, with that row's id in the same mid extra.
        row(related, 2).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(LapPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("x6p7q8r", next.getStringExtra("mid"));
    }

    @Test
    public void anUnknownVideoShowsTheServerErrorAndNoQualities() throws Exception {
        LapPlayerActivity player = open("x0none0"); // both services answer 404 with no body
        // An unknown id leaves the related list empty and shows the server error toast. The
        // quality dialog then has tsixp disabled, because no link exists to download.
        assertEquals(0, ((RecyclerView) player.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Sorry Server Down. Try again!!!", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.floatingButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tsixp).isEnabled());
    }

    @Test
    public void downloadAsksForStoragePermissionThenSavesTheTitledFileTwoSecondsAfterTheTap() throws Exception {
        LapPlayerActivity player = open("x2k3m4n"); // "Electric guitar solo live": 380p and 720p
        player.findViewById(R.id.floatingButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View tsixp = dialog.findViewById(R.id.tsixp), tfourp = dialog.findViewById(R.id.tfourp), tsevenp = dialog.findViewById(R.id.tsevenp);
        // For this video tsixp and tsevenp are enabled and tfourp is not, matching its two links.
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(tsixp.isEnabled(), tfourp.isEnabled(), tsevenp.isEnabled()));

        // With the permission denied, the first tap asks for it instead of queuing a download.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        tsixp.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        assertEquals(Arrays.asList(WRITE), Arrays.asList(asked.requestedPermissions));
        // With the rationale flag set, a denied result shows the explaining toast and queues
        // nothing.
        shadowOf(player.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("You have to give permission to use this feature. Thanks!!!", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // A granted result alone queues no download: the request count below is 2, not 3, so tsixp
        // must be tapped again.
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        tsixp.performClick();
        tfourp.performClick(); // no 480p link: nothing to download
        tsevenp.performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE));
        // Downloads are queued after a delay from the taps. At 1.9 s nothing is queued and the
        // dialog is still open. By 2.1 s both requests exist and the dialog has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, downloads.getRequestCount());
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, downloads.getRequestCount());
        for (int i = 0; i < 2; i++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(i));
            // Requests follow tap order: index 0 comes from tsixp (380p) and index 1 from tsevenp
            // (720p). Both files are named after the video title, not the quality, and go into the
            // LapVideos folder.
            assertEquals(backend + "files/x2k3m4n/" + (i == 0 ? "380p" : "720p") + ".mp4", request.getUri().toString());
            assertEquals("Electric guitar solo live.mp4", request.getTitle().toString());
            assertTrue(request.getDestination().getPath().endsWith("/LapVideos/Electric guitar solo live.mp4"));
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondFabTapAfterTheInterstitialOpensTheQualityDialogAgain() throws Exception {
        LapPlayerActivity player = open("x5kbb77");
        player.findViewById(R.id.floatingButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first dialog is dismissed and the looper idled. A second tap on the button must
        // still bring up the quality dialog.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        player.findViewById(R.id.floatingButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loopBarOpensMenuShareDeveloperPrivacyAndMarketPages() {
        // Built without an id, because only the loop bar is exercised here.
        LapPlayerActivity player = Robolectric.buildActivity(LapPlayerActivity.class).setup().get();
        ViewGroup bar = player.findViewById(R.id.endlessView);

        // Item 2 starts a share chooser whose send intent carries the app's store page in its
        // text.
        bar.getChildAt(2).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zaldetec.savefromnet"));
        bar.getChildAt(3).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", shadowOf(player).getNextStartedActivity().getDataString());
        bar.getChildAt(4).performClick();
        assertEquals("http://developer.example/2018/04/privacy-policy.html", shadowOf(player).getNextStartedActivity().getDataString());
        bar.getChildAt(5).performClick();
        assertEquals("market://details?id=com.zaldetec.savefromnet", shadowOf(player).getNextStartedActivity().getDataString());

        // Offline, items 2 to 5 each show exactly one toast and start nothing. Their texts are not
        // compared.
        TestBackend.goOffline();
        for (int i = 2; i <= 5; i++) {
            int toasts = ShadowToast.shownToastCount();
            bar.getChildAt(i).performClick();
            assertNull(shadowOf(player).getNextStartedActivity());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
        }

        // Item 1 still works offline: it starts the menu and finishes the player.
        bar.getChildAt(1).performClick();
        assertEquals(LapMainMenu.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void lifecycleIsForwardedToThePlayerAndDestroyCancelsPendingCalls() {
        ActivityController<LapPlayerActivity> controller = Robolectric.buildActivity(LapPlayerActivity.class, intent("x5kbb77")).setup();
        LapPlayerActivity player = controller.get();
        ShadowWebView view = shadowOf((WebView) player.findViewById(R.id.dm_player_web_view));
        controller.pause();
        assertTrue(view.wasOnPauseCalled());
        controller.resume();
        assertTrue(view.wasOnResumeCalled());
        // Destroy must reach the web view and also cancel both calls the activity holds in its
        // fields.
        controller.pause().stop().destroy();
        assertTrue(view.wasDestroyCalled());
        assertTrue(player.call_download_links.isCanceled());
        assertTrue(player.call_searchRelated.isCanceled());
    }

    /** Starts the player for the id as a result row would, and waits for the related list and the download links. */
    private LapPlayerActivity open(String id) throws Exception {
        LapPlayerActivity player = Robolectric.buildActivity(LapPlayerActivity.class, intent(id)).setup().get();
        RecyclerView related = player.findViewById(R.id.recyclerView);
        View spinner = player.findViewById(R.id.progressBar2);
        // The wait ends once the adapter is set and the spinner is hidden, which this test takes
        // as both answers being handled.
        TestBackend.idleUntil(() -> related.getAdapter() != null && spinner.getVisibility() == View.INVISIBLE);
        // An exact 480×4000 measure and layout makes the RecyclerView create and bind holders for
        // its rows, so row() can find them.
        related.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        related.layout(0, 0, 480, 4000);
        return player;
    }

    private static Intent intent(String id) {
        // mid is the extra that carries the video id to the player.
        return new Intent(RuntimeEnvironment.getApplication(), LapPlayerActivity.class).putExtra("mid", id);
    }

    private static View row(RecyclerView list, int position) {
        // The holder is null if the row has not been laid out, so itemView then throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
