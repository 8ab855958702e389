/*
 * Ad-loading helpers. A banner loader and an interstitial loader each try three ad unit levels in
 * order, max, med and then the generic unit, and move to the next level only when the previous one
 * fails to load. The interstitial loader keeps its current attempt in InterstitialAdAdMob, which
 * each fallback replaces, and closing an ad from the first level starts the chain again. The
 * banner loader works on three AdViews already placed in a layout and makes visible only the one
 * that loads.
 */
package br.com.belvenor.overbodedeus;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

//Para mostrar propaganda
public class adFunctions extends Activity {



    public InterstitialAd InterstitialAdAdMob;
    public InterstitialAd InterstitialAdAdMobSaida;


    //funçao que pede para carregar a propaganda
    public void RequestIntersticial(Context context) {

        // The entry point, and also the call that onAdClosed uses to start the chain again.
        IntersticialCPMDinamico(context);

    }

    public void IntersticialCPMDinamico(final Context context) {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAdAdMob = new InterstitialAd(context);
        // The ad unit ids come from string resources, and each level uses a different resource.
        InterstitialAdAdMob.setAdUnitId(context.getResources().getString(R.string.intersticial_max));
        InterstitialAdAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdRequest adRequest2 = new AdRequest.Builder().build();
                InterstitialAdAdMob = new InterstitialAd(context);
                InterstitialAdAdMob.setAdUnitId(context.getResources().getString(R.string.intersticial_med));
                InterstitialAdAdMob.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdRequest adRequest3 = new AdRequest.Builder().build();
                        InterstitialAdAdMob = new InterstitialAd(context);
                        InterstitialAdAdMob.setAdUnitId(context.getResources().getString(R.string.intersticial));
                        InterstitialAdAdMob.setAdListener(new AdListener() {
                            // If all three levels fail, InterstitialAdAdMob is left holding an
                            // unloaded ad from the generic unit.
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }
                        });
                        InterstitialAdAdMob.loadAd(adRequest3);
                    }
                });
                InterstitialAdAdMob.loadAd(adRequest2);
            }
            @Override
            public void onAdClosed() {
                // Only the first-level listener handles onAdClosed. It starts a new request from
                // the max unit.
                RequestIntersticial(context);
            }
        });
        InterstitialAdAdMob.loadAd(adRequest);
    }


    /**
     * Loads adMax first, adMed only if adMax fails, and adMin only if adMed also fails. As a
     * result, at most one of the three views is made visible by a single call.
     */
    public void bannerCPMDinamico(Context context, LinearLayout layAd, final AdView adMax, final AdView adMed, final AdView adMin) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adMax.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The view becomes visible only once an ad has arrived. Otherwise it keeps the
                // visibility it has in the layout.
                adMax.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {

                AdRequest adRequestMed = new AdRequest.Builder().build();

                adMed.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adMed.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdRequest adRequestGeral = new AdRequest.Builder().build();
                        adMin.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                adMin.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                            }

                        });
                        adMin.loadAd(adRequestGeral);
                    }

                    });
                    adMed.loadAd(adRequestMed);
                }

        });
        // Starts the chain with the max banner, and its listener handles every fallback.
        adMax.loadAd(adRequest);
    }



}
