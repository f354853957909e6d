/*
 * Contract for pager adapters that expose an icon for each page index.
 */
package telvavan.photoonkeyboard.adapter;

public interface IconPagerAdapter {
	Object getIconResId(int index);
	int getCount();
}
