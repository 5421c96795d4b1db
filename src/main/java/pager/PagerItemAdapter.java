package pager;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import w.i_2;

import y0.c0_2;
import y0.h0_2;
import y0.m_2;

public class PagerItemAdapter extends h0_2 {
  public final PagerItemList items;
  /**
   * Weak references per position, so tracking a page here does not keep its fragment alive.
   */
  public final i_2<WeakReference<m_2>> instantiatedFragments;

  @Override
  public CharSequence e(int position) {
    return items.get(position).title;
  }

  @Override
  public float f(int position) {
    return 1;
  }

  @Override
  public m_2 m(int position) {
    PagerItem item = items.get(position);
    Context context = items.b;
    // The position is written into the item's own bundle before instantiation, so the fragment can
    // read it under this key.
    item.args.putInt("FragmentPagerItem:Position", position);
    return m_2.instantiate(context, item.className, item.args);
  }

  public PagerItemAdapter(c0_2 fm, PagerItemList items) {
    super(fm);
    this.items = items;
    instantiatedFragments = new i_2<>(items.size());
  }

  @Override
  public void a(ViewGroup container, int position, Object object) {
    instantiatedFragments.h(position);
    super.a(container, position, object);
  }

  @Override
  public Object g(ViewGroup container, int position) {
    final Object obj = super.g(container, position);
    // The cast assumes the superclass returns the page fragment as the page object.
    instantiatedFragments.g(position, new WeakReference<m_2>((m_2) obj));
    return obj;
  }

  @Override
  public int c() {
    return items.size();
  }
}
