package br.com.belvenor.overbodedeus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Dialogs and the app status check shared by the screens.
 */
public class utilitarios {

    // Status do app: texto inteiro, pacote oferecido hoje na loja (primeira linha) e pacote deste app.
    public volatile String resposta = "";
    public volatile String pacote = "";
    public String packAtual = "";

    // Dialogo generico; quem chama define os listeners dos botoes.
    public Dialog dialog;
    public CheckBox chkNoShowGenerica;
    public Button btnCancelaGererico, btnOKGenerico;

    public void mensagemExibir(Context context, String titulo, String mensagem) {
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton("OK", null)
                .show();
    }

    public void showGenericDialog(Context context, String titulo, String mensagem, String textoCancela, String textoOk) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_generico);
        ((TextView) dialog.findViewById(R.id.txtTituloGenerico)).setText(titulo);
        ((TextView) dialog.findViewById(R.id.txtMensagemGenerica)).setText(mensagem);
        chkNoShowGenerica = (CheckBox) dialog.findViewById(R.id.chkNoShowGenerica);
        btnCancelaGererico = (Button) dialog.findViewById(R.id.btnCancelaGererico);
        btnCancelaGererico.setText(textoCancela);
        btnOKGenerico = (Button) dialog.findViewById(R.id.btnOKGenerico);
        btnOKGenerico.setText(textoOk);
        dialog.show();
    }

    /**
     * Reads the status text off the UI thread. The text lists, one a line, the packages still in
     * the store; its first line is the package offered now. On any failure both fields stay "".
     */
    public void getStatus(Context context) {
        packAtual = context.getPackageName();
        final String endereco = context.getString(R.string.url_status);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(endereco).openStream()) {
                    Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    String texto = scanner.hasNext() ? scanner.next() : "";
                    pacote = texto.split("\n")[0].trim();
                    resposta = texto;
                } catch (Exception e) {
                    // sem status: nenhum aviso e mostrado
                }
            }
        }).start();
    }
}
