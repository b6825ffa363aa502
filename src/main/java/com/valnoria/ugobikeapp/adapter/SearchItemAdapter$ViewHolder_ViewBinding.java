/*
 * Binds and releases the three views of a search-row holder. The constructor looks up each
 * required id in the source view, checks that it has the expected type and stores it in the
 * holder. unbind clears those fields and the target, and it may be called only once.
 */
package com.valnoria.ugobikeapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class SearchItemAdapter$ViewHolder_ViewBinding<T extends SearchItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type.
    target.mSearchItemImg = Utils.findRequiredViewAsType(source, R.id.search_item_img, "field 'mSearchItemImg'", ImageView.class);
    target.mSearchItemName = Utils.findRequiredViewAsType(source, R.id.search_item_name, "field 'mSearchItemName'", TextView.class);
    target.mSearchItemAddress = Utils.findRequiredViewAsType(source, R.id.search_item_address, "field 'mSearchItemAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchItemImg = null;
    target.mSearchItemName = null;
    target.mSearchItemAddress = null;

    this.target = null;
  }
}
