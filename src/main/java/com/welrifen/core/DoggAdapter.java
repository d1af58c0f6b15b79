/*
 * Base list adapter that keeps its items in a Vector and turns each item into a row view. getView
 * reuses the recycled view when one is given, otherwise inflates the subclass's layout. It then
 * lets the subclass fill the view through populateView and, unless disabled, applies the row
 * selector theme. Subclasses supply only getLayoutId and populateView. The add, remove and set
 * methods do not call notifyDataSetChanged, so callers must do that after changing contents.
 */
package com.welrifen.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrifen.themes.Themes;
import com.welrifen.util.AndroidUtil;
import com.welrifen.util.LOG;

import java.util.List;
import java.util.Vector;

public abstract class DoggAdapter<T> extends BaseAdapter {

    private Context context = null;
    private Vector<T> contents = new Vector<T>();

    private boolean applyTheme = true;

    public DoggAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public T getItem(int position) {
        return contents.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    public List<T> getContents() {
        // Returns the live Vector, so changes made through it alter the adapter's contents
        // directly.
        return contents;
    }

    public void add(T content) {
        contents.add(content);
    }

    public void addAll(List<T> content) {
        contents.addAll(content);
    }

    public void setElementAt(T content, int location) {
        contents.setElementAt(content, location);
    }

    public void remove(T content) {
        contents.remove(content);
    }

    public void setApplyTheme(boolean applyTheme) {
        this.applyTheme = applyTheme;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T content = contents.elementAt(position);

        View view = convertView;
        if (convertView == null) {
            // Inflated with a null parent, using whichever context was last passed to the
            // constructor or setContext.
            view = AndroidUtil.inflateLayout(context, null, getLayoutId());
        }

        // Runs for every row; a context that is not an Activity only logs a warning and does not
        // stop the row from being built.
        warnOnNoActivity();
        populateView(view, content, position);

        if (applyTheme) {
            Themes.Adapters.Row.Selector.apply(view);
        }

        return view;
    }

    private void warnOnNoActivity() {
        if (!(context instanceof Activity)) {
            LOG.w(this, "Theming will not work because adapter is not using an Activity context");
        }
    }

    protected abstract int getLayoutId();

    protected abstract void populateView(View view, T content, int position);

}
