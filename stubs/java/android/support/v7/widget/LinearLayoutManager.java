// Stand-in for Android Support v7 LinearLayoutManager: marks a vertical list; the RecyclerView stand-in lays rows out itself.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
