// Stand-in for Google Mobile Ads AdView: an empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // An empty banner takes no height, so the views beside it keep theirs.
    @Override
    protected void onMeasure(int ancho, int alto) {
        setMeasuredDimension(getDefaultSize(0, ancho), 0);
    }

    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
