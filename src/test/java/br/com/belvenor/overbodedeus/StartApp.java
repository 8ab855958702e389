package br.com.belvenor.overbodedeus;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        if (dialog != null && dialog.isShowing()) {
            View title = dialog.findViewById(R.id.txtTituloGenerico);
            System.out.println("Diálogo: " + (title != null ? ((TextView) title).getText() : dialog));
        }
    }
}
