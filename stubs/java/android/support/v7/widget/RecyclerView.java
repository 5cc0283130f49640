// Stand-in for Android Support v7 RecyclerView: a vertical LinearLayout holding one bound row per adapter item.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Each setAdapter or notify call drops all rows, then creates and binds a new holder for every
 * item as a LinearLayout child. The support RecyclerView instead recycles holders and lays out
 * only the visible rows.
 */
public class RecyclerView extends LinearLayout {

    private Adapter adapter;
    private final List<OnItemTouchListener> oyentes = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // Rows scroll in the real list: each row gets its own height even where it does not fit.
    @Override
    protected void onMeasure(int ancho, int alto) {
        super.onMeasure(ancho, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(getMeasuredHeight(), alto));
    }

    /**
     * This stub ignores the layout manager. The support RecyclerView lays out no rows until a
     * layout manager is set.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setHasFixedSize(boolean fijo) {
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        this.adapter = adapter;
        if (adapter != null) adapter.recyclerView = this;
        recargar();
    }

    @SuppressWarnings("unchecked")
    void recargar() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            addView(holder.itemView);
            adapter.onBindViewHolder(holder, i);
        }
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        oyentes.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        for (OnItemTouchListener listener : oyentes) {
            if (listener.onInterceptTouchEvent(this, e)) {
                listener.onTouchEvent(this, e);
                return true;
            }
        }
        super.dispatchTouchEvent(e);
        return true;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View hijo = getChildAt(i);
            if (x >= hijo.getLeft() && x <= hijo.getRight() && y >= hijo.getTop() && y <= hijo.getBottom()) return hijo;
        }
        return null;
    }

    public int getChildAdapterPosition(View hijo) {
        return indexOfChild(hijo);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.recargar();
        }

        /**
         * Both removal notices rebuild every row, with no animation. The support library updates
         * only the removed positions.
         */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return itemView.getParent() instanceof RecyclerView
                    ? ((RecyclerView) itemView.getParent()).indexOfChild(itemView) : -1;
        }
    }

    public abstract static class LayoutManager {
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
