/*
 * Prints, and does not assert, what a started app shows: the toolbar title, the labels of the
 * courses, all-messages and favourites buttons, and the newest dialog if there is one. An
 * AlertDialog prints its title and message. Any other dialog that is showing is read through the
 * generic layout's title, message and both button labels. No site is started here, so the status
 * comes from whatever already listens on port 8089.
 */
package br.com.belvenor.overbodedeus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, under Robolectric (not run with the tests): starts ScrollingActivity, lets the
 * splash end and prints what the home screen shows. Start the content site first (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ScrollingActivity home = TestSite.startApp();
        System.out.println("Toolbar: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        for (int id : new int[] {R.id.btnCursos, R.id.btnAll, R.id.btnFavoritos}) {
            System.out.println("Botão: " + ((Button) home.findViewById(id)).getText());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The AlertDialog check comes first, because its shadow exposes the title and message
        // directly, while the generic dialog is a plain Dialog read through its views.
        if (dialog instanceof AlertDialog) {
            System.out.println("Diálogo: " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
        } else if (dialog != null && dialog.isShowing()) {
            System.out.println("Diálogo: " + ((TextView) dialog.findViewById(R.id.txtTituloGenerico)).getText()
                    + ": " + ((TextView) dialog.findViewById(R.id.txtMensagemGenerica)).getText()
                    + " [" + ((Button) dialog.findViewById(R.id.btnCancelaGererico)).getText()
                    + "] [" + ((Button) dialog.findViewById(R.id.btnOKGenerico)).getText() + "]");
        }
    }
}
