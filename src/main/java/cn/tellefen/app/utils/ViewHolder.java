/*
 * Caches child view lookups per item view: the first get for an id calls findViewById and stores
 * the result in a SparseArray kept as the view's tag, so that tag must hold nothing else.
 */
package cn.tellefen.app.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Adapter 中复用子 View：ViewHolder.get(convertView, R.id.xxx)，查到的 View 缓存在 convertView 的 tag 里
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
