/*
 * Callback for a click on an item, with its view and position.
 */
package com.calvoria.qiblaacompass.e;

import android.view.View;

public interface ItemClickListener {
	void onItemClick(View v, int pos);
}
