/*
 * Tints the send icon as the user types: any text gives it the app's primary colour, and an empty
 * field gives it the disabled grey that CommentsFragment also sets at start.
 */
package com.solvavik.activity.chat;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solvavik.general.KnApplication;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;

class CommentTextWatcher implements TextWatcher {

	final CommentsFragment fragment;
	final ImageView icon;
	
	CommentTextWatcher(final CommentsFragment f, final ImageView icon) {
		this.fragment = f;
		this.icon = icon;
	}
	
	@Override
	public void afterTextChanged(final Editable s) {}

	@Override
	public void beforeTextChanged(final CharSequence s, 
			final int start, final int count, final int after) {}

	@Override
	public void onTextChanged(final CharSequence s, 
			final int start, final int before, final int count) {
		// Runs on every edit, so the tint follows the field's content; the primary colour is read
		// from preferences each time, and clearing the field switches the icon back to grey.
		if (!TextUtils.isEmpty(s)) {
			final int color = ColorUtils.parseColor(
					AppPreferences.getPrimaryColor(KnApplication.getInstance()));
			this.icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
		else {
			this.icon.setColorFilter(ContextCompat.getColor(fragment.getContext(), 
					R.color.blackDisabled), PorterDuff.Mode.MULTIPLY);
		}
	}

}
