/*
 * No layout is set. onCreate builds one interstitial, stores it in the ads helper's static field
 * on ScrollingActivity, and leaves the screen's life to the listener. A successful load shows the
 * ad. A failed load or a closed ad ends the activity, so the screen stays only while an ad is
 * loading or on view.
 */
package br.com.belvenor.overbodedeus;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Exit screen: shows the exit interstitial when it loads, and ends when it fails to load or is
 * closed.
 */
public class saiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final InterstitialAd saida = new InterstitialAd(this);
        ScrollingActivity.ads.InterstitialAdAdMobSaida = saida;
        saida.setAdUnitId(getResources().getString(R.string.intersticial));
        saida.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                saida.show();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                finish();
            }
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        // The listener is attached before loadAd, because a load that fails at once must still
        // reach onAdFailedToLoad and finish the screen.
        saida.loadAd(new AdRequest.Builder().build());
    }
}
