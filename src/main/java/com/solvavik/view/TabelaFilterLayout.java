/*
 * setClickListener rebuilds the row from the listener's options, each a TextView of equal weight
 * tagged with its id, and then applies the listener's selected id. A tap selects that option's
 * view and reports its id to the listener. setSelectedId can also be called from outside, and it
 * reads the colours from ColorUtils on each call.
 */
package com.solvavik.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvavik.util.CalendarHelper;
import com.solvavik.utils.ColorUtils;

import java.util.List;

/**
 * A row of options of one table filter (sexo, divisão), one of them selected. The options come
 * from the listener given to setClickListener, which is told the id of each option picked.
 */
public class TabelaFilterLayout extends LinearLayout {

    /** One option: its id and its label. */
    public static final class Option {
        public final int id;
        public final String label;

        public Option(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /** Supplies the options and the initial choice, and hears which option is picked. */
    public interface OptionClickListener {
        List<Option> getOptions();

        int getSelectedId();

        void onOptionClick(int id);
    }

    private OptionClickListener listener;

    public TabelaFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the options from the listener and selects its current choice. */
    public void setClickListener(OptionClickListener listener) {
        this.listener = listener;
        // Earlier options are removed, so calling this again replaces the row instead of appending
        // to it.
        removeAllViews();
        for (Option option : listener.getOptions()) {
            // Width 0 with weight 1 splits the row evenly, so three options get a third each.
            addView(createOptionView(option), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The selection is applied only after all the views exist, because setSelectedId walks the
        // current children.
        setSelectedId(listener.getSelectedId());
    }

    /** Marks the option with this id as the selected one (no option when none has it). */
    public void setSelectedId(int id) {
        int primary = ColorUtils.getPrimaryColor();
        int secondary = ColorUtils.getSecondaryColor();
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            // Unboxing the Integer tag set in createOptionView compares the ids by value.
            boolean selected = (Integer) child.getTag() == id;
            child.setSelected(selected);
            // The selected option swaps the colours: primary text on a secondary background, while
            // the others show secondary text on transparent.
            child.setBackgroundColor(selected ? secondary : Color.TRANSPARENT);
            child.setTextColor(selected ? primary : secondary);
        }
    }

    private TextView createOptionView(final Option option) {
        TextView view = new TextView(getContext());
        int padding = CalendarHelper.dpToPx(8, getContext());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setText(option.label);
        view.setTag(option.id);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is updated before the listener is told, so the listener finds the choice
                // already shown; tapping the option that is already selected reports it again.
                setSelectedId(option.id);
                listener.onOptionClick(option.id);
            }
        });
        return view;
    }
}
