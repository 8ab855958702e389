package br.com.belvenor.overbodedeus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Shows the courses page shipped in assets, with the banners and a back button.
 */
public class CursosActivityHTML extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cursos_html);

        AdView adViewMax = (AdView) findViewById(R.id.adViewMax);
        AdView adViewMed = (AdView) findViewById(R.id.adViewMed);
        AdView adViewMin = (AdView) findViewById(R.id.adView);
        LinearLayout layAd = (LinearLayout) findViewById(R.id.layAd);
        // Dereferences the static ads field, so that field must already be non-null when this
        // screen opens.
        ScrollingActivity.ads.bannerCPMDinamico(this, layAd, adViewMax, adViewMed, adViewMin);

        WebView mWebView = (WebView) findViewById(R.id.webHtml);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be enabled before the load so that the page's scripts run.
        mWebView.loadUrl("file:///android_asset/cursos.html");

        Button b1 = (Button) findViewById(R.id.btnBack);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish closes only this screen.
                finish();
            }
        });
    }
}
