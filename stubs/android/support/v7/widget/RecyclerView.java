/*
 * Stand-in for the support library's RecyclerView: the framework's GridView, driven by the adapter
 * and its holders, with the layout manager's column count and the decoration's dividers.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {
    private al divider;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setNumColumns(layoutManager.columns);
    }

    /** Adds a divider decoration. */
    public void a(al decoration) {
        divider = decoration;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; divider != null && i < getChildCount(); i++) {
            divider.draw(canvas, getChildAt(i));
        }
    }

    /** The adapter: holders made by b, bound by a, and notices of changed items. */
    public abstract static class a extends BaseAdapter {

        /** The item count. */
        public abstract int a();

        /** Creates a holder. */
        public abstract w b(ViewGroup parent, int viewType);

        /** Binds a holder to an item. */
        public abstract void a(w holder, int position);

        /** One item changed. */
        public void c(int position) {
            notifyDataSetChanged();
        }

        /** All items changed. */
        public void e() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return a();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            w holder = convertView == null ? b(parent, 0) : (w) convertView.getTag();
            holder.itemView.setTag(holder);
            holder.position = position;
            a(holder, position);
            return holder.itemView;
        }
    }

    /** The holder of an item view. */
    public static class w {
        public final View itemView;
        private int position;

        public w(View itemView) {
            this.itemView = itemView;
        }

        /** Its adapter position. */
        public int d() {
            return position;
        }
    }
}
