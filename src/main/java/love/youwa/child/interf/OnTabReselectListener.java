package love.youwa.child.interf;

/**
 * Implemented by pager pages; the pager fragments forward a repeated bottom tab tap to it.
 */
public interface OnTabReselectListener {
	/**
	 * 当 ViewPage 子页面 在主界面底部选项再次点击时调用
	 */
	void onTabReselect();
}
