/*
 * Shows rows of tb_mensagens in a ListView, ordered or filtered by SQL fragments passed in the
 * launching intent, with a search box that narrows rows by CHAVE as the user types. It reads
 * through ScrollingActivity.database, so that activity must have opened the database first. One
 * static cursor backs the current adapter. The first load, each text change and the clear button
 * each close that cursor, run a new rawQuery and install a fresh ListaActivityTodosAdapter that
 * maps TITULO and PREVIEW onto the row views. onDestroy closes the last cursor.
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

public class ListaActivityTodos extends AppCompatActivity {

    Context context = this;
    private String[] allColumns = Databasehelper.allColumnsMSG;
    /**
     * Holds the cursor behind the current adapter. Each requery closes it and replaces it with a
     * new cursor.
     */
    public static Cursor cursor;
    ListView lvMessages;
    /**
     * ListaActivityTodosAdapter.newView inflates each row from this static value, so it must be
     * set before any adapter is created.
     */
    public static int layoutLinha;
    /**
     * Column names, matched by index to the view ids in views: TITULO goes to txtTitulo and
     * PREVIEW to txtPreview.
     */
    String[] fields;
    int[] views;
    FrameLayout frame_search;
    EditText inputSearch;
    Button btnClear;
    /**
     * Appended after "select * from tb_mensagens " for the full list, so it must be valid SQL in
     * that position. ScrollingActivity passes "order by random()".
     */
    String where;
    /**
     * Appended after the "where CHAVE like ?" condition in the search query, so it must be valid
     * SQL after a WHERE clause.
     */
    String and;
    public String tipo;
    public String hint;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);

        //Recebe parâmetros
        Bundle extras = getIntent().getExtras();
        where = extras.getString("where");
        and = extras.getString("and");

        //Banners - Google Ads
        frame_search = (FrameLayout)findViewById(R.id.frame_search);
        AdView adViewMax = (AdView) findViewById(R.id.adViewMax);
        AdView adViewMed = (AdView) findViewById(R.id.adViewMed);
        AdView adViewGeral = (AdView) findViewById(R.id.adView);
        LinearLayout lay = (LinearLayout) findViewById(R.id.layAd);
        ScrollingActivity.ads.bannerCPMDinamico(context, lay, adViewMax, adViewMed, adViewGeral);

        frame_search = (FrameLayout)findViewById(R.id.frame_search);
        btnClear = (Button)findViewById(R.id.btnClear);

        // Index-aligned with fields below; changing one array means changing the other.
        views = new int[] {R.id.txtTitulo, R.id.txtPreview};
        fields = new String[] {"TITULO", "PREVIEW"};

        lvMessages = (ListView) findViewById(R.id.lvMessages);
        // Set before initListViewItems because the first adapter inflates its rows from this
        // layout.
        layoutLinha = R.layout.sub_row_todos;
        initListViewItems();

        inputSearch = (EditText) findViewById(R.id.inputSearch);

        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0){
                    btnClear.setVisibility(View.VISIBLE);
                    // The adapter is removed before its cursor is closed, so the list is not left
                    // reading a closed cursor.
                    lvMessages.setAdapter(null);
                    cursor.close();
                    // search term is bound as a parameter
                    cursor=ScrollingActivity.database.rawQuery("select * from tb_mensagens where CHAVE like ? "+and, new String[] {"%"+s+"%"});
                    ListaActivityTodosAdapter ca = new ListaActivityTodosAdapter(context, R.layout.sub_row_todos, cursor, fields, views, 0);
                    lvMessages.setAdapter(ca);
                }else {
                    btnClear.setVisibility(View.GONE);
                    cursor.close();
                    cursor=ScrollingActivity.database.rawQuery("select * from tb_mensagens "+where, null);
                    ListaActivityTodosAdapter ca = new ListaActivityTodosAdapter(context, R.layout.sub_row_todos, cursor, fields, views, 0);
                    lvMessages.setAdapter(ca);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The search frame starts hidden, and btnBusca toggles it. The clear button shows only
        // while there is search text.
        frame_search.setVisibility(View.GONE);
        btnClear.setVisibility(View.GONE);

        //voltar
        Button btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button btnBusca = (Button)findViewById(R.id.btnSeach);
        btnBusca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(frame_search.getVisibility() == View.GONE) {
                    frame_search.setVisibility(View.VISIBLE);
                }else {
                    frame_search.setVisibility(View.GONE);
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                btnClear.setVisibility(View.GONE);
                // Emptying the text fires the watcher's empty-text branch, which requeries, before
                // the requery below runs.
                inputSearch.setText(null);

                cursor.close();
                cursor=ScrollingActivity.database.rawQuery("select * from tb_mensagens "+where, null);
                ListaActivityTodosAdapter ca = new ListaActivityTodosAdapter(context, R.layout.sub_row_todos, cursor, fields, views, 0);
                lvMessages.setAdapter(ca);

            }
        });

    }

    /**
     * Does the first load and assigns the static cursor that every later requery closes.
     */
    private void initListViewItems(){
        cursor=ScrollingActivity.database.rawQuery("select * from tb_mensagens "+where, null);
        ListaActivityTodosAdapter ca = new ListaActivityTodosAdapter(context, R.layout.sub_row_todos, cursor, fields, views, 0);
        lvMessages.setAdapter(ca);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor behind the adapter that was installed last.
        cursor.close();
    }
}
