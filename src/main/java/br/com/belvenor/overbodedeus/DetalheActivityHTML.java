/*
 * Shows one message's HTML page from the app's assets in a WebView, lets the user add it to or
 * remove it from the favorites database, and shares a link built from its name. onCreate reads the
 * six message fields from the intent extras, takes the database handles from ScrollingActivity's
 * static fields, and queries favorites by _id to choose the button label. A click calls AddRemove,
 * which inserts or deletes according to the current label; mudatextoButao then queries again and
 * relabels, so the label is what decides the next action. The Back key steps through the WebView
 * history before it closes the screen.
 */
package br.com.belvenor.overbodedeus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class DetalheActivityHTML extends Activity {

    // database
    Databasehelper myDbHelper = new Databasehelper(this);
    private SQLiteDatabase database;
    /**
     * Column list of the bundled message table; the favorites query reuses it, which works because
     * DatabasehelperFavoritos declares the same six column names.
     */
    private String[] allColumns = Databasehelper.allColumnsMSG;

    // database favoritos
    DatabasehelperFavoritos myDbHelperFav = new DatabasehelperFavoritos(this);
    private SQLiteDatabase databaseFav;

    // Utilitarios
    private utilitarios utils = new utilitarios();
    Context context = this;
    // Cursor receber dados.
    Cursor cursor, cursorTemp, cursorTemp2;
    // Variaveis globais.
    String id, nome, titulo, preview, imagem, chave, categoria, URL;

    TextView txtTitulo, txtTexto;
    static ImageView imgImagem;
    Button btnFavoritos, btnShare;
    WebView mWebView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_html);

        // This screen never opens or closes these two handles itself; they belong to
        // ScrollingActivity and must already be set when this activity starts.
        database = ScrollingActivity.database;
        databaseFav = ScrollingActivity.databaseFav;

        Bundle extras = getIntent().getExtras();
        // Without extras nothing below runs: the page, the ads and every button listener are set
        // up only inside this block.
        if (extras != null) {
            // obter dados valor-chave
            id = extras.getString("id"); //_id
            nome = extras.getString("nome");
            titulo = extras.getString("titulo");
            preview = extras.getString("preview");
            imagem = extras.getString("imagem");
            chave = extras.getString("chave");

            // The shared link is a fixed web address followed by nome, the same value that names
            // the local asset loaded below.
            URL = "http://www.app-content.example/pregacoes/" + nome;

            AdView adViewMax = (AdView) findViewById(R.id.adViewMax);
            AdView adViewMed = (AdView) findViewById(R.id.adViewMed);
            AdView adViewMin = (AdView) findViewById(R.id.adView);
            LinearLayout layAd = (LinearLayout) findViewById(R.id.layAd);

            // The choice among the three banner sizes for layAd is made by the shared ads object,
            // not by this screen.
            ScrollingActivity.ads.bannerCPMDinamico(context, layAd, adViewMax, adViewMed, adViewMin);

            mWebView = (WebView) findViewById(R.id.webHtml);

            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);

            mWebView.loadUrl("file:///android_asset/" + nome);

            btnFavoritos = (Button) findViewById(R.id.btnFavoritos);
            //MINHAS BULAS
            getAllMeus(id);
            // A non-empty result means this _id is already a favorite, so the button offers
            // removal; the cursor stays open in the field until mudatextoButao closes it.
            if (cursor.getCount() > 0) {
                btnFavoritos.setText("Remover Favoritos");
            } else {
                btnFavoritos.setText("Adicionar Favoritos");
            }
            btnFavoritos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddRemove();
                }
            });

            btnShare = (Button) findViewById(R.id.btnCompartilhar);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, URL);
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, "Compartilhar com..."));
                }
            });

            //BOTOES MAIN ACTIVITY
            Button b1 = (Button) findViewById(R.id.btnBack);
            b1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Closes the previous favorites cursor before querying again, so at most one is held at a
     * time; it relies on getAllMeus having set cursor in onCreate.
     */
    public void mudatextoButao()
    {
        Button btn = (Button) findViewById(R.id.btnFavoritos);
        cursor.close();
        getAllMeus(id);
        if (cursor.getCount() > 0) {
            btn.setText("Remover Favoritos");
        } else {
            btn.setText("Adicionar Favoritos");
        }
    }

    /**
     * The branch rests on the button text, so this string must match the label set in onCreate and
     * mudatextoButao exactly; relabeling follows either way, even when the SQL failed.
     */
    public void AddRemove(){
        if(btnFavoritos.getText().toString().equals("Adicionar Favoritos"))
            insereMinhasBulas();
        else
            RemoveMinhasBulas();
        mudatextoButao();
    }

    // MINHAS BULAS
    // obtem a mensagem favorita pelo _id.
    public boolean getAllMeus(String name) {
        try {
            // The parameter is matched against _id, not against a name; if the query throws, the
            // field keeps its previous cursor and false is returned.
            cursor = databaseFav.query(DatabasehelperFavoritos.TABLE_MENSAGENS, allColumns, DatabasehelperFavoritos.COLUMN_ID + "=?", new String[]{name}, null, null, null);
            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    public void insereMinhasBulas() {
        try {
            // inserir dados
            String sql = "INSERT INTO " + DatabasehelperFavoritos.TABLE_MENSAGENS + " (_ID, NOME, TITULO, PREVIEW, IMAGEM, CHAVE)"
                    + " values (?, ?, ?, ?, ?, ?)";
            // Any SQL failure, such as inserting an _id that is already present, is caught and
            // shown in a dialog instead of ending the activity.
            databaseFav.execSQL(sql, new Object[]{id, nome, titulo, preview, imagem, chave});

            utils.mensagemExibir(context, "Sucesso", "Mensagem Inserida");

        } catch (Exception ex) {
            utils.mensagemExibir(context, "Erro Banco", "Erro ao cadastrar dados no banco: " + ex.getMessage());
        }
    }

    public void RemoveMinhasBulas() {
        try {
            // DELETE THE ROW FROM A TABLE
            String sql = "DELETE FROM " + DatabasehelperFavoritos.TABLE_MENSAGENS + " WHERE _id=?";
            // execSQL reports no row count, so deleting an _id with no row still shows the success
            // message.
            databaseFav.execSQL(sql, new Object[]{id});

            utils.mensagemExibir(context, "Sucesso", "Mensagem removida da sua lista");

        } catch (Exception ex) {
            utils.mensagemExibir(context, "Erro Banco", "Erro ao deletar dados no banco: " + ex.getMessage());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Check if the key event was the Back button
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN ) {
            // go back in the web history, or close the screen
            if (mWebView != null) {
                // Pages opened inside the WebView are left one by one; only from the first page
                // does Back close the activity, and returning true stops the default handler from
                // also acting.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();

                } else {
                    finish();
                }
            }
            return true;
        }
        // If it wasn't the Back key, bubble up to the default
        // system behavior
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
