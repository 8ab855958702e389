/*
 * Robolectric tests that drive the app from launch. Most of them start through TestSite.startApp,
 * which runs ScrollingActivity until its toolbar exists. They check the database copy, the status
 * check against the local HTTP site on port 8089 (whose /status text can be replaced), the share
 * menu, the courses and exit screens, and the banners. The site field is null when a test starts
 * no site or stops its own.
 */
package br.com.belvenor.overbodedeus;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the home screen's jobs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private HttpServer site;

    @After
    public void stopSite() {
        // stop(0) frees port 8089 at once, so the next test can bind it again.
        if (site != null) site.stop(0);
    }

    @Test
    public void startCopiesAndOpensBothDatabasesThenShowsHome() throws Exception {
        site = TestSite.start(null);
        ScrollingActivity home = TestSite.startApp();

        assertTrue(home.getDatabasePath("db_v1.db").exists());
        assertTrue(home.getDatabasePath("db_favoritos.db").exists());
        // Three rows come from the copied main database; the favourites file has none on a first
        // start.
        assertEquals(3, ScrollingActivity.database.rawQuery("select * from tb_mensagens", null).getCount());
        assertEquals(0, ScrollingActivity.databaseFav.rawQuery("select * from tb_mensagens", null).getCount());
        assertEquals(home.getString(R.string.app_name), ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnAll).getVisibility());
    }

    @Test
    public void homeShowsOnReturnWhenTheInterstitialLoadedInTheBackground() throws Exception {
        // setup then pause leaves the splash in the background before its interstitial is
        // replaced.
        ActivityController<ScrollingActivity> splash = Robolectric.buildActivity(ScrollingActivity.class).setup();
        splash.pause();
        // The overridden isLoaded reports a ready ad, so resume must move on and set the home
        // layout that holds the toolbar.
        ScrollingActivity.SplashInterstitialAd = new InterstitialAd(splash.get()) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        };
        splash.resume();
        assertNotNull(splash.get().findViewById(R.id.toolbar));
    }

    @Test
    public void statusCheckOffersTheNewAppWhenThisOneIsGone() throws Exception {
        // The status lists two packages but not this app's own, so the first line is the one the
        // dialog must offer.
        site = TestSite.start("br.com.belvenor.novoapp\nbr.com.belvenor.outro\n");
        ScrollingActivity home = TestSite.startApp();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // For this offer the dialog's checkbox stays hidden, and OK must open the store page of
        // the first listed package.
        assertEquals(View.GONE, dialog.findViewById(R.id.chkNoShowGenerica).getVisibility());
        dialog.findViewById(R.id.btnOKGenerico).performClick();
        assertEquals("market://details?id=br.com.belvenor.novoapp",
                shadowOf(home).getNextStartedActivity().getDataString());
        // The same dialog is reused after OK, and Cancel must dismiss it.
        dialog.findViewById(R.id.btnCancelaGererico).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void statusCheckStaysQuietWhenTheAppIsListedOrTheSiteIsDown() throws Exception {
        // With null, /status is served from the stubs/site files, which this test expects to list
        // the app, so no dialog appears.
        site = TestSite.start(null);
        TestSite.startApp();
        assertNull(ShadowDialog.getLatestDialog());
        // Stopping the site makes the status fetch throw; getStatus swallows the error and leaves
        // its fields empty, so the home screen must still work.
        site.stop(0);
        site = null;

        ScrollingActivity home = TestSite.startApp();
        assertNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.btnAll).performClick();
        assertEquals(ListaActivityTodos.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSharesTheAppStoreLink() throws Exception {
        // No site is started here, so the status fetch fails quietly and stopSite skips the null
        // field.
        ScrollingActivity home = TestSite.startApp();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_settings));

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and its text must be the app's
        // store page.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=br.com.belvenor.overbodedeus",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void coursesOpenAndCloseWithBack() throws Exception {
        ScrollingActivity home = TestSite.startApp();
        home.findViewById(R.id.btnCursos).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();

        // Robolectric records started activities instead of launching them, so the recorded intent
        // is built into the screen by hand.
        CursosActivityHTML cursos = Robolectric.buildActivity(CursosActivityHTML.class, intent).setup().get();
        assertEquals("file:///android_asset/cursos.html", ((WebView) cursos.findViewById(R.id.webHtml)).getUrl());
        cursos.findViewById(R.id.btnBack).performClick();
        assertTrue(cursos.isFinishing());
    }

    @Test
    public void backOnHomeEndsTheApp() throws Exception {
        ScrollingActivity home = TestSite.startApp();
        // Back on home must both finish it and start saiActivity.
        home.onBackPressed();
        assertTrue(home.isFinishing());

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(saiActivity.class.getName(), intent.getComponent().getClassName());
        saiActivity sai = Robolectric.buildActivity(saiActivity.class, intent).setup().get();
        // The shown InterstitialAd reports a failed load from loadAd, so saiActivity finishes
        // inside its own onCreate.
        assertTrue(sai.isFinishing());
    }

    @Test
    public void unfilledAdsStayHiddenAndNeverBlockTheScreens() throws Exception {
        ScrollingActivity home = TestSite.startApp();
        // Every AdView load reports a failure, and the test expects all three banner sizes to end
        // GONE.
        for (int id : new int[] {R.id.adViewMax, R.id.adViewMed, R.id.adView}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        home.findViewById(R.id.btnFavoritos).performClick();
        assertEquals(ListaActivityFavoritos.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
