/*
 * Holds the pager items for a context; Builder.addItem resolves the title from a string resource
 * and appends an item with width factor 1, the fragment's class name and a new empty bundle.
 */
package pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class PagerItemList extends com.ogaclejapan.smarttablayout.utils.PagerItems<PagerItem> {

  public PagerItemList(Context context) {
    super(context);
  }

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  public static class Builder {
    public final PagerItemList list;

    public Builder(Context context) {
      list = new PagerItemList(context);
    }

    public Builder addItem(int titleResId, Class<? extends Fragment> clz) {
      CharSequence title = list.getContext().getString(titleResId);
      Bundle arguments = new Bundle();
      list.add(new PagerItem(title, 1, clz.getName(), arguments));
      return this;
    }
  }
}
