/*
 * Robolectric tests of the message screens, run against the local site that is started before each
 * test and stopped after it. Helpers chain the screens. open clicks a button, checks which class
 * the recorded intent targets and builds that screen. row asks the list adapter for a row view.
 * detalhe and read click a row's detail button and build DetalheActivityHTML. The tests read
 * shared state directly from ScrollingActivity's static databases and ListaActivityTodos' static
 * cursor.
 */
package br.com.belvenor.overbodedeus;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message jobs: list, search, read and favourites, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MensagensTest {

    private HttpServer site;

    @Before
    public void startSite() throws Exception {
        // A null status means /status is served from the stubs/site files like any other path.
        site = TestSite.start(null);
    }

    @After
    public void stopSite() {
        site.stop(0);
    }

    private static <T extends android.app.Activity> T open(android.app.Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // getNextStartedActivity takes the most recent recorded intent off the queue, so it must
        // be read right after the click that fired it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class check fails early if a button opens the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(android.app.Activity list, int position) {
        ListView lvMessages = list.findViewById(R.id.lvMessages);
        // A null convertView makes the adapter build a new row for that position, apart from
        // whatever the ListView has laid out.
        return lvMessages.getAdapter().getView(position, null, lvMessages);
    }

    private static int rows(android.app.Activity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.lvMessages)).getAdapter();
        return adapter.getCount();
    }

    private static DetalheActivityHTML detalhe(android.app.Activity list, int position) {
        return read(row(list, position), list);
    }

    private static DetalheActivityHTML read(View row, android.app.Activity list) {
        row.findViewById(R.id.btnDetalhe).performClick();
        return Robolectric.buildActivity(DetalheActivityHTML.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static String latestDialogTitle() {
        // Only the newest AlertDialog is read, so this must run right after the action that shows
        // one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void allMessagesListsEveryRowWithItsImageAndOpensIt() throws Exception {
        ListaActivityTodos list = open(TestSite.startApp(), R.id.btnAll, ListaActivityTodos.class);
        assertEquals(3, rows(list));

        View row = row(list, 0);
        String titulo = ((TextView) row.findViewById(R.id.txtTitulo)).getText().toString();
        assertFalse(((TextView) row.findViewById(R.id.txtPreview)).getText().toString().isEmpty());
        ImageView imagem = row.findViewById(R.id.imgImagem);
        // The image arrives asynchronously; waitFor polls up to 200 times at 50 ms, about ten
        // seconds, idling the main looper until a background drawable is set.
        TestSite.waitFor(() -> imagem.getBackground() != null);

        DetalheActivityHTML detalhe = read(row, list);
        // The detail screen gets the row's title in the titulo extra.
        assertEquals(titulo, detalhe.getIntent().getStringExtra("titulo"));
    }

    @Test
    public void searchFiltersByChaveAndClearingRestoresTheList() throws Exception {
        ListaActivityTodos list = open(TestSite.startApp(), R.id.btnAll, ListaActivityTodos.class);
        View frame = list.findViewById(R.id.frame_search);
        assertEquals(View.GONE, frame.getVisibility());
        // btnSeach toggles the search frame: this click shows it, and the one at the end hides it.
        list.findViewById(R.id.btnSeach).performClick();
        assertEquals(View.VISIBLE, frame.getVisibility());

        EditText input = list.findViewById(R.id.inputSearch);
        // The cursor held before filtering; the test expects the filter to close it when the
        // filtered cursor takes its place.
        Cursor unfiltered = ListaActivityTodos.cursor;
        // Typing filters at once with no button press; this partial text leaves one row, whose
        // column 1 holds the page file name.
        input.setText("esperan");
        assertEquals(1, rows(list));
        assertTrue(unfiltered.isClosed());
        assertEquals("esperanca.html", ((ListaActivityTodosAdapter) ((ListView) list.findViewById(R.id.lvMessages)).getAdapter())
                .getCursor().getString(1));
        // Empty text restores all three rows.
        input.setText("");
        assertEquals(3, rows(list));

        input.setText("nada assim");
        assertEquals(0, rows(list));
        // Clear must empty the filter, bring back the three rows and hide itself again.
        list.findViewById(R.id.btnClear).performClick();
        assertEquals(3, rows(list));
        assertEquals(View.GONE, list.findViewById(R.id.btnClear).getVisibility());

        list.findViewById(R.id.btnSeach).performClick();
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void aRecycledRowIgnoresTheImageOfItsEarlierRow() throws Exception {
        ListaActivityTodos list = open(TestSite.startApp(), R.id.btnAll, ListaActivityTodos.class);
        List<Runnable> downloads = new ArrayList<>();
        // Each image task is captured instead of run, so the test finishes them in its own order:
        // index 0 is row 0's download and index 1 is row 1's.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        View row = row(list, 0);
        ListView lvMessages = list.findViewById(R.id.lvMessages);
        // Rebinding the same view to position 1 queues a second download aimed at the same
        // ImageView.
        lvMessages.getAdapter().getView(1, row, lvMessages); // scrolled: the view now shows row 1
        ImageView imagem = row.findViewById(R.id.imgImagem);

        downloads.get(1).run();
        // idle delivers the posted result to the view on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.graphics.drawable.Drawable own = imagem.getBackground();
        assertNotNull(own);
        downloads.get(0).run(); // row 0's download ends last
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Row 0's late result must be dropped, leaving the very same drawable from row 1.
        assertSame(own, imagem.getBackground());
    }

    @Test
    public void readingShowsThePageSharesItsLinkAndBackWalksTheHistory() throws Exception {
        ListaActivityTodos list = open(TestSite.startApp(), R.id.btnAll, ListaActivityTodos.class);
        DetalheActivityHTML detalhe = detalhe(list, 0);
        WebView web = detalhe.findViewById(R.id.webHtml);
        // The page is the asset file named by the detail screen's nome field.
        assertEquals("file:///android_asset/" + detalhe.nome, web.getUrl());

        detalhe.findViewById(R.id.btnCompartilhar).performClick();
        Intent chooser = shadowOf(detalhe).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with a slash and the page's file name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + detalhe.nome));

        shadowOf(web).pushEntryToHistory(web.getUrl());
        // Two history entries give the WebView one page to go back to.
        shadowOf(web).pushEntryToHistory("file:///android_asset/amor.html"); // a link followed
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        detalhe.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(detalhe.isFinishing());
        // The first back goes back one page and keeps the screen; the second finds no older entry
        // and finishes it.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        detalhe.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(detalhe.isFinishing());

        DetalheActivityHTML outro = detalhe(list, 1);
        outro.findViewById(R.id.btnBack).performClick();
        assertTrue(outro.isFinishing());
    }

    @Test
    public void favouritesAreAddedListedKeptAcrossStartsAndRemoved() throws Exception {
        ListaActivityTodos list = open(TestSite.startApp(), R.id.btnAll, ListaActivityTodos.class);
        DetalheActivityHTML detalhe = detalhe(list, 0);
        Button favoritos = detalhe.findViewById(R.id.btnFavoritos);
        // The label shows whether the message is saved; adding it brings the Sucesso dialog and
        // flips the label.
        assertEquals("Adicionar Favoritos", favoritos.getText().toString());
        favoritos.performClick();
        assertEquals("Sucesso", latestDialogTitle());
        assertEquals("Remover Favoritos", favoritos.getText().toString());

        // a new start copies the main file afresh and keeps the favourites file
        ScrollingActivity.database.execSQL("delete from tb_mensagens");
        ScrollingActivity home = TestSite.startApp();
        // Three rows again show the main file was replaced, not just reopened.
        assertEquals(3, ScrollingActivity.database.rawQuery("select * from tb_mensagens", null).getCount());
        ListaActivityFavoritos favs = open(home, R.id.btnFavoritos, ListaActivityFavoritos.class);
        assertEquals(1, rows(favs));
        // The single favourite's row title must match the detail screen's titulo field.
        assertEquals(detalhe.titulo, ((TextView) row(favs, 0).findViewById(R.id.txtTitulo)).getText().toString());

        // The favourites list has the same search and clear controls, here over one row.
        favs.findViewById(R.id.btnSeach).performClick();
        EditText input = favs.findViewById(R.id.inputSearch);
        input.setText("nada assim");
        assertEquals(0, rows(favs));
        favs.findViewById(R.id.btnClear).performClick();
        assertEquals(1, rows(favs));

        DetalheActivityHTML salvo = detalhe(favs, 0);
        Button remover = salvo.findViewById(R.id.btnFavoritos);
        assertEquals("Remover Favoritos", remover.getText().toString());
        remover.performClick();
        assertEquals("Sucesso", latestDialogTitle());
        assertEquals("Adicionar Favoritos", remover.getText().toString());
        // Removal deletes the row from the favourites database, leaving it empty.
        assertEquals(0, ScrollingActivity.databaseFav.rawQuery("select * from tb_mensagens", null).getCount());
    }

    @Test
    public void aFailedInsertShowsErroBanco() throws Exception {
        ListaActivityTodos list = open(TestSite.startApp(), R.id.btnAll, ListaActivityTodos.class);
        DetalheActivityHTML detalhe = detalhe(list, 0);
        // saved meanwhile elsewhere: this screen still offers to add it, and the insert fails
        ScrollingActivity.databaseFav.execSQL("insert into tb_mensagens (_id) values (?)", new Object[] {detalhe.id});
        detalhe.findViewById(R.id.btnFavoritos).performClick();
        // With the row already present the add fails, and the newest dialog carries the Erro Banco
        // title.
        assertEquals("Erro Banco", latestDialogTitle());
        assertEquals("Remover Favoritos", ((Button) detalhe.findViewById(R.id.btnFavoritos)).getText().toString());
    }
}
