// Stand-in for Google Mobile Ads' AdView: no ad is fetched; while loaded it shows a plain solid
// placeholder of its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored and the listener hears before loadAd returns, unlike the SDK, which
     * fetches in the background and calls back later.
     */
    public void loadAd(AdRequest request) {
        loaded = AdRequest.canServe(adUnitId);
        requestLayout();
        invalidate();
        AdRequest.report(loaded, adListener);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        loaded = false;
        setVisibility(GONE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        boolean shown = loaded && adSize != null;
        setMeasuredDimension(shown ? Math.round(adSize.width * density) : 0,
                shown ? Math.round(adSize.height * density) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded) {
            canvas.drawColor(Color.rgb(255, 193, 7));
        }
    }
}
