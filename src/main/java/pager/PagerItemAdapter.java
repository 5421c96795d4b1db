/*
 * Feeds a ViewPager with one fragment per item of a PagerItemList, creating each by class name
 * with the item's own argument bundle. Pages created by the superclass are tracked by position
 * through weak references, and destroyItem drops them.
 */
package pager;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PagerItemAdapter extends FragmentPagerAdapter {
  public final PagerItemList items;
  /**
   * Weak references let this map point at fragments without keeping them from being collected.
   */
  public final SparseArrayCompat<WeakReference<Fragment>> instantiatedFragments;

  @Override
  public CharSequence getPageTitle(int position) {
    return items.get(position).title;
  }

  @Override
  public float getPageWidth(int position) {
    // Every page is as wide as the pager, whatever width factor the item holds.
    return 1;
  }

  @Override
  public Fragment getItem(int position) {
    PagerItem item = items.get(position);
    Context context = items.getContext();
    // The position is written into the item's own Bundle under this key, so the created fragment
    // can read it.
    item.args.putInt("FragmentPagerItem:Position", position);
    return Fragment.instantiate(context, item.className, item.args);
  }

  public PagerItemAdapter(FragmentManager fm, PagerItemList items) {
    super(fm);
    this.items = items;
    instantiatedFragments = new SparseArrayCompat<>(items.size());
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    instantiatedFragments.remove(position);
    super.destroyItem(container, position, object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    final Object page = super.instantiateItem(container, position);
    instantiatedFragments.put(position, new WeakReference<Fragment>((Fragment) page));
    return page;
  }

  @Override
  public int getCount() {
    return items.size();
  }
}
