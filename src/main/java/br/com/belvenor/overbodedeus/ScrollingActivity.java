/*
 * Launcher screen. It shows a splash image, opens the main and favorites databases into static
 * fields that other screens read, and waits for an interstitial ad before building the home
 * screen. inicia builds the home screen when the interstitial loads or when the 5-second timer
 * fires, whichever comes first. interstitialCanceled stops ad loads that arrive after the timer
 * fires or the activity pauses from building it again. The interstitial request falls back through
 * three ad unit ids, and closing a shown ad starts a new request. The home buttons open list
 * screens with ordering clauses as extras and show the interstitial if it is loaded.
 */
package br.com.belvenor.overbodedeus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollingActivity extends AppCompatActivity {

    utilitarios utils = new utilitarios();

    static SharedPreferences.Editor editor;
    public static SharedPreferences prfs;

    static Databasehelper myDbHelper;
    /**
     * ListaActivityTodos runs its queries through this handle. trataDB sets it, and it stays null
     * if getReadableDatabase throws the NullPointerException caught there.
     */
    public static SQLiteDatabase database;

    static DatabasehelperFavoritos myDbHelperFavoritos;
    public static SQLiteDatabase databaseFav;

    Context context = this;

    public static String Rede;

    /**
     * A single shared instance that other activities use for their banners through
     * bannerCPMDinamico.
     */
    public static adFunctions ads = new adFunctions();

    public static InterstitialAd SplashInterstitialAd;
    /**
     * Set to true when the splash timer fires or the activity pauses. After that, an interstitial
     * that finishes loading no longer calls inicia.
     */
    boolean interstitialCanceled = false;
    Timer waitTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView lay = new ImageView(this);
        lay.setImageResource(R.drawable.carrega);
        setContentView(lay);

        utils.getStatus(context);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Sets the app volume to zero, which mutes the audio of ads.
        MobileAds.setAppVolume(0.0f);

        // Opens both databases and starts the interstitial request before the timer is scheduled.
        trataDB();

        waitTimer = new Timer();
        // TimerTask runs on a background thread, so inicia, which touches views, is posted to the
        // UI thread.
        waitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Set on the timer thread before inicia is posted, so an ad that loads after this
                // point does not rebuild the screen again.
                interstitialCanceled = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inicia();
                        waitTimer.cancel();
                    }
                });
            }
        }, 5000);


    }



    public void testVersion() {

        // The dialog shows only when utils.pacote is longer than five characters and
        // utils.resposta does not contain utils.packAtual.
        if (utils.pacote.length() > 5 && !utils.resposta.contains(utils.packAtual)) {
            utils.showGenericDialog(context, "Attention", "Este APP não está mais disponível na loja de aplicativos, baixe agora a nova versão" , "Cancela", "Baixar Agora");

            // Hides the dialog's checkbox.
            utils.chkNoShowGenerica.setVisibility(View.GONE);

            utils.btnCancelaGererico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    utils.dialog.dismiss();
                }
            });

            utils.btnOKGenerico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The market: scheme needs an app that handles it. Without one, a message is
                    // shown.
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + utils.pacote ));
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        utils.mensagemExibir(context, "Erro", "Nenhuma loja de aplicativos encontrada");
                    }
                }
            });

        }

    }

    /**
     * Replaces the splash image with the home layout and wires its buttons. onResume can call it
     * again, which inflates the layout anew and sets the listeners again.
     */
    public void inicia(){

        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        testVersion();

        AdView adViewMax = (AdView) findViewById(R.id.adViewMax);
        AdView adViewMed = (AdView) findViewById(R.id.adViewMed);
        AdView adViewGeral = (AdView) findViewById(R.id.adView);
        LinearLayout lay = (LinearLayout) findViewById(R.id.layAd);
        ads.bannerCPMDinamico(context, lay, adViewMax, adViewMed, adViewGeral);

        Button btnCursos = (Button)findViewById(R.id.btnCursos);
        btnCursos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1  = new Intent(context, CursosActivityHTML.class);
                context.startActivity(intent1);



            }
        });

        Button btnTodos = (Button)findViewById(R.id.btnAll);
        btnTodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1  = new Intent(context, ListaActivityTodos.class);
                // With these values the list screen runs "select * from tb_mensagens order by
                // random()", and a search runs "... where CHAVE like ? order by random()".
                intent1.putExtra("where", "order by random()");
                intent1.putExtra("and", "order by random()");
                context.startActivity(intent1);


                // The list activity has already been started. Any exception from checking or
                // showing the interstitial is swallowed, so navigation goes ahead either way.
                try {
                    if (SplashInterstitialAd.isLoaded()) {
                        SplashInterstitialAd.show();
                    }
                } catch (Exception e) {

                }

            }
        });

        Button btnFavoritos = (Button)findViewById(R.id.btnFavoritos);
        btnFavoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1  = new Intent(context, ListaActivityFavoritos.class);
                intent1.putExtra("where", "order by random()");
                intent1.putExtra("and", "order by random()");
                context.startActivity(intent1);


                try {
                    if (SplashInterstitialAd.isLoaded()) {
                        SplashInterstitialAd.show();
                    }
                } catch (Exception e) {

                }

            }
        });

    }




    /**
     * Creates both databases if needed and then opens them, each step in its own try, so a failure
     * shows a message and the next steps still run.
     */
    public void trataDB(){

        //Carrega Base de dados
        myDbHelper = new Databasehelper(context);
        myDbHelperFavoritos = new DatabasehelperFavoritos(this);

        //Verifica Banco existe, se não cria
        try {
            myDbHelper.createDatabase();
        } catch (Exception ioe) {
            utils.mensagemExibir(context, "Erro", "Erro ao criar o banco de dados principal");
        }

        //Verifica Banco existe, se não cria
        try {
            myDbHelperFavoritos.createDatabase();
        } catch (Exception ioe) {
            utils.mensagemExibir(context, "Erro", "Erro ao criar o banco de dados principal");
        }


        try {
            myDbHelper.openDatabase();
        } catch (SQLException sqle) {
            utils.mensagemExibir(context, "Erro", "Erro ao abrir o banco de dados principal");
        }

        try {
            database = myDbHelper.getReadableDatabase();
        }catch (NullPointerException e){
            utils.mensagemExibir(context, "Erro", "Erro ao carregar o banco de dados principal");
        }

        try {
            // The favorites database is opened writable, while the main database is opened only
            // for reading.
            databaseFav = myDbHelperFavoritos.getWritableDatabase();
        }catch (NullPointerException e){
            utils.mensagemExibir(context, "Erro", "Erro ao carregar o banco de dados principal");
        }

        // The interstitial request starts last, after the database fields are set.
        requestIntersticial();
    }

    /**
     * Tries the intersticial_max unit, then intersticial_med on failure, then intersticial. Each
     * fallback replaces the static SplashInterstitialAd, so the field always holds the latest
     * attempt. A load at any level calls inicia only while interstitialCanceled is false. Closing
     * an ad restarts the chain from the max unit, so a later button click can show a fresh ad.
     */
    public void requestIntersticial() {

        AdRequest adMax = new AdRequest.Builder().build();
        SplashInterstitialAd = new InterstitialAd(context);
        SplashInterstitialAd.setAdUnitId(context.getResources().getString(R.string.intersticial_max));
        SplashInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!interstitialCanceled) {
                    inicia();
                    // A load that wins the race with the timer stops it, so the timer does not
                    // call inicia a second time.
                    waitTimer.cancel();
                }
            }
            @Override
            public void onAdFailedToLoad(int i) {
                AdRequest adMed = new AdRequest.Builder().build();
                SplashInterstitialAd = new InterstitialAd(context);
                SplashInterstitialAd.setAdUnitId(context.getResources().getString(R.string.intersticial_med));
                SplashInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (!interstitialCanceled) {
                            inicia();
                            waitTimer.cancel();
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(int i) {
                        AdRequest adGeral = new AdRequest.Builder().build();
                        SplashInterstitialAd = new InterstitialAd(context);
                        SplashInterstitialAd.setAdUnitId(context.getResources().getString(R.string.intersticial));
                        SplashInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (!interstitialCanceled) {
                                    inicia();
                                    waitTimer.cancel();
                                }
                            }
                            @Override
                            public void onAdClosed() {
                                requestIntersticial();
                            }
                            // If the last level also fails, SplashInterstitialAd stays unloaded
                            // and the buttons skip showing it.
                            @Override
                            public void onAdFailedToLoad(int i) {
                            }
                        });
                        SplashInterstitialAd.loadAd(adGeral);
                    }
                    @Override
                    public void onAdClosed() {
                        requestIntersticial();
                    }
                });
                SplashInterstitialAd.loadAd(adMed);
            }
            @Override
            public void onAdClosed() {
                requestIntersticial();
            }
        });
        SplashInterstitialAd.loadAd(adMax);

    }

    @Override
    public void onBackPressed() {

        // super finishes this activity, and saiActivity is then started on top.
        super.onBackPressed();

        Intent intent1  = new Intent(context, saiActivity.class);
        context.startActivity(intent1);
    }

    @Override
    public void onPause() {

        // A cancelled Timer cannot be scheduled again, so after a pause the splash ending depends
        // on onResume.
        waitTimer.cancel();
        interstitialCanceled = true;
        super.onPause();
    }
    @Override
    public void onResume() {

        super.onResume();
        // On first launch interstitialCanceled is still false, so the splash continues. After any
        // pause, the home screen is rebuilt unless an interstitial is loaded while it is shown.
        if((!SplashInterstitialAd.isLoaded() || findViewById(R.id.toolbar) == null) && interstitialCanceled) {
            // A pause during the splash leaves the toolbar absent, so this branch builds the home
            // screen even if an ad has loaded.
            inicia();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_settings item opens a share chooser with a store link built from the package
        // name. It does not open a settings screen.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Compartilhar com..."));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
