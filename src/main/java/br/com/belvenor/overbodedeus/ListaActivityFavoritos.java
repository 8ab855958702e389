/*
 * Lists the favorite messages from the favorites database and offers a live search over them. The
 * where and and fragments arrive as intent extras and are appended as they are to the SQL: where
 * after the table name for the full list, and after the CHAVE LIKE filter while searching. Every
 * change of query closes the current static cursor and builds a new ListaActivityFavoritosAdapter
 * over the new one, so the list and the cursor field are swapped together. The row layout is
 * published through the static layoutLinha, which the adapter's newView reads.
 */
package br.com.belvenor.overbodedeus;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class ListaActivityFavoritos extends AppCompatActivity {

    // Layout de cada linha da lista.
    public static int layoutLinha;

    // ListView que será exibidos.
    ListView lvMessages;
    // Cursor receber dados.
    public static Cursor cursor;
    public String tipo;
    // Campos usados para recuperar dados e onde exibilo.
    int[] views;
    String[] fields;
    /**
     * Raw SQL text, not bound parameters: a where of "ORDER BY TITULO" gives select * from
     * tb_mensagens ORDER BY TITULO, and the and text must read correctly after the LIKE clause.
     */
    String where, and;
    Context context = this;
    EditText inputSearch;
    FrameLayout frame_search;
    Button btnClear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);

        // The launching intent must carry extras with both keys, because the bundle is used
        // directly.
        Bundle extras = getIntent().getExtras();
        where = extras.getString("where");
        and = extras.getString("and");

        frame_search = (FrameLayout) findViewById(R.id.frame_search);

        AdView adViewMax = (AdView) findViewById(R.id.adViewMax);
        AdView adViewMed = (AdView) findViewById(R.id.adViewMed);
        AdView adViewMin = (AdView) findViewById(R.id.adView);
        LinearLayout layAd = (LinearLayout) findViewById(R.id.layAd);

        ScrollingActivity.ads.bannerCPMDinamico(context, layAd, adViewMax, adViewMed, adViewMin);

        frame_search = (FrameLayout) findViewById(R.id.frame_search);
        btnClear = (Button) findViewById(R.id.btnClear);

        // Onde os dados serão exibidos.
        views = new int[]{R.id.txtTitulo, R.id.txtPreview};
        // Dados que serão recuperados.
        fields = new String[]{
                DatabasehelperFavoritos.COLUMN_TITULO,
                DatabasehelperFavoritos.COLUMN_PREVIEW
        };

        // Pegar a ListView para exibir os dados.
        lvMessages = (ListView) findViewById(R.id.lvMessages);

        // Set before any adapter exists, because the adapter's newView inflates this static layout
        // for every row.
        layoutLinha = R.layout.sub_row_todos;

        // Inicie a ListView
        initListViewItems();

        inputSearch = (EditText) findViewById(R.id.inputSearch);

        inputSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

                if(cs.length() > 0){
                    btnClear.setVisibility(View.VISIBLE);
                    // The adapter is detached first so the list does not read from the cursor that
                    // is about to be closed.
                    lvMessages.setAdapter(null);
                    cursor.close();
                    // The typed text is wrapped in % on both sides and bound, so typing "paz"
                    // matches any CHAVE that contains paz; the and fragment is concatenated into
                    // the SQL.
                    cursor = ScrollingActivity.databaseFav.rawQuery("select * from tb_mensagens where CHAVE like ? "+and, new String[]{"%" + cs + "%"});

                    ListaActivityFavoritosAdapter adapter = new ListaActivityFavoritosAdapter(context, R.layout.sub_row_todos, cursor, fields, views, 0);

                    //listas e configura lista de rolagem
                    lvMessages.setAdapter(adapter);

                }
                else {
                    // An emptied box brings back the unfiltered list with the same where query
                    // that initListViewItems runs.
                    btnClear.setVisibility(View.GONE);
                    cursor.close();
                    cursor = ScrollingActivity.databaseFav.rawQuery("select * from tb_mensagens "+where, null);
                    ListaActivityFavoritosAdapter adapter = new ListaActivityFavoritosAdapter(context, R.layout.sub_row_todos, cursor, fields, views, 0);

                    //listas e configura lista de rolagem
                    lvMessages.setAdapter(adapter);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The search frame and the clear button start hidden; the search button toggles the frame,
        // and typing shows the clear button.
        frame_search.setVisibility(View.GONE);
        btnClear.setVisibility(View.GONE);

        // BOTOES MAIN ACTIVITY
        Button b1 = (Button) findViewById(R.id.btnBack);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Button b2 = (Button) findViewById(R.id.btnSeach);
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (frame_search.getVisibility() == View.GONE){
                    frame_search.setVisibility(View.VISIBLE);
                }
                else
                    frame_search.setVisibility(View.GONE);
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnClear.setVisibility(View.GONE);
                // setText(null) also fires onTextChanged with empty text, which already reloads
                // the full list; the lines below then close that cursor and load the same query
                // again.
                inputSearch.setText(null);
                cursor.close();
                cursor = ScrollingActivity.databaseFav.rawQuery("select * from tb_mensagens "+where, null);
                ListaActivityFavoritosAdapter adapter = new ListaActivityFavoritosAdapter(context, R.layout.sub_row_todos, cursor, fields, views, 0);

                //listas e configura lista de rolagem
                lvMessages.setAdapter(adapter);
            }
        });

    }

    private void initListViewItems() {

        // Runs once from onCreate and sets the first cursor; every later reload closes the cursor
        // before it replaces it.
        cursor = ScrollingActivity.databaseFav.rawQuery("select * from tb_mensagens "+where, null);

        ListaActivityFavoritosAdapter adapter = new ListaActivityFavoritosAdapter(context, R.layout.sub_row_todos, cursor, fields, views, 0);

        //listas e configura lista de rolagem
        lvMessages.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each earlier cursor was closed when it was replaced.
        cursor.close();
    }
}
