/*
 * Tints the comment send icon as the user types. It uses the app's primary colour from preferences
 * while the field holds text, and the disabled grey once the field is empty again.
 * CommentsFragment sets that same grey itself before attaching this watcher, so the icon starts
 * grey.
 */
package com.solvavik.activity.jogo;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solvavik.preferences.AppPreferences;
import com.solvavik.general.KnApplication;
import com.solvavik.utils.ColorUtils;
import com.solvavik.uni2019.R;

class CommentWatcher implements TextWatcher {

    final CommentsFragment owner;
    final ImageView sendIcon;

    CommentWatcher(final CommentsFragment owner, final ImageView sendIcon) {
        this.owner = owner;
        this.sendIcon = sendIcon;

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // TextUtils.isEmpty treats null and zero-length text alike, so clearing the field,
        // including the setText("") in SendCommentClickListener, turns the icon grey again.
        if (!TextUtils.isEmpty(s)) {
            int color = ColorUtils.parseColor(AppPreferences.getPrimaryColor(KnApplication.getAppContext()));
            sendIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            sendIcon.setColorFilter(ContextCompat.getColor(owner.getContext(), R.color.blackDisabled), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

}
