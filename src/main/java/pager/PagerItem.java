/*
 * A tab entry that keeps its title, the name of the fragment class to create, and the argument
 * bundle passed to that fragment.
 */
package pager;

import android.os.Bundle;

public class PagerItem extends com.ogaclejapan.smarttablayout.utils.PagerItem {
    public final CharSequence title;

    public final String className;

    public final Bundle args;

    public PagerItem(CharSequence title, float widthFactor, String className, Bundle args) {
        super(title, widthFactor);
        this.title = title;
        this.className = className;
        this.args = args;
    }
}
