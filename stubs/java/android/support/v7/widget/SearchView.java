// Stand-in for Android Support v7 SearchView: the framework android.widget.SearchView (OnQueryTextListener included).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
