/*
 * A generic base for list adapters. It keeps the caller's list, inflates one layout for each new
 * row view and creates that row's view holder by reflection from the subclass's second type
 * argument. It then passes the item and the holder to onBindView. The add, remove and clear
 * methods change the same list and call notifyDataSetChanged so the list widget redraws. The
 * runtime class must extend CommonAdapter directly with concrete type arguments, and the holder
 * class needs a public constructor that takes one View.
 */
package com.valnoria.ugobikeapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.List;

public abstract class CommonAdapter<D,VH extends CommonAdapter.ViewHolder> extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * The caller's list object is stored as is, so the mutators below change that same list.
     */
    private List<D> list;
    private int layoutId;
    private Context context;


    public CommonAdapter(Context context, int layoutId, List<D> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
        // The inflater is created once from the context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public D getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses the item's "id" field or getId() method if present, otherwise the position.
     */
    @Override
    public long getItemId(int position) {
        D data = list.get(position);
        Class<?> clazz = data.getClass();
        Field field = null;
        try {
            // getField finds only public fields, including inherited ones. getDeclaredField then
            // also finds non-public fields, but only those declared on the item's own class.
            field = clazz.getField("id");
        } catch (NoSuchFieldException e) {
        }
        if (field == null) {
            try {
                field = clazz.getDeclaredField("id");
            } catch (NoSuchFieldException e) {
            }
        }

        if (field != null) {
            try {
                // Only a Long value passes this cast; an int field or a null falls back like an
                // unreadable one.
                return (Long) field.get(data);
            } catch (Exception e) {
            }
        }

        // The same two-step lookup, now for a no-argument getId method, is tried only when no id
        // field gave a Long.
        Method method = null;
        try {
            method = clazz.getMethod("getId");
        } catch (NoSuchMethodException e) {
        }
        if (method == null) {
            try {
                method = clazz.getDeclaredMethod("getId");
            } catch (NoSuchMethodException e) {
            }
        }

        if (method != null) {
            try {
                return (Long) method.invoke(data);
            } catch (Exception e) {
            }
        }
        // Example: a String item has neither an id field nor a getId method, so the row at
        // position 3 gets id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only when a fresh view is inflated. Recycled views keep the holder
        // that is already stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            // The view holder class is the subclass's second type argument
            ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
            // Example: for CreditAdapter, index 1 is CreditAdapter.MyViewHolder.
            Class<VH> holderClass = (Class<VH>) pt.getActualTypeArguments()[1];
            try {
                Constructor<VH> constructor = holderClass.getConstructor(View.class);
                convertView.setTag(constructor.newInstance(convertView));
            } catch (Exception e) {
                // If the holder cannot be built, the tag stays null and onBindView then receives a
                // null holder.
                e.printStackTrace();
            }
        }

        onBindView(list.get(position), (VH) convertView.getTag());

        return convertView;
    }


    public abstract void onBindView(D d, VH vh);

    /**
     * Base type for row holders. It keeps the row view it was built from.
     */
    public static class ViewHolder {

        private View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }


    public void addAll(Collection<? extends D> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void add(D object) {
        list.add(object);
        notifyDataSetChanged();
    }

    public void add(int index, D object) {
        list.add(index, object);
        notifyDataSetChanged();
    }

    public void remove(D object) {
        list.remove(object);
        notifyDataSetChanged();
    }

    /**
     * This overload removes by index and throws for an index outside the list. remove(D) removes
     * the first element equal to the object.
     */
    public void remove(int index) {
        list.remove(index);
        notifyDataSetChanged();
    }
}
