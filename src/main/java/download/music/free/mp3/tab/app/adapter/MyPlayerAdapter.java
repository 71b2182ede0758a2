/*
 * Supplies a ViewPager with a fixed list of fragments, returning each by page position. The list
 * is held by reference, so its order sets the page order.
 */
package download.music.free.mp3.tab.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPlayerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;


	public MyPlayerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	// 返回ViewPager中的页数
	@Override
	public int getCount() {
		return fragments.size();
	}


}
