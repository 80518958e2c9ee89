/*
 * Adapts one category's icons into a section of the picker grid: a header with the category name,
 * then one cell per icon. Theme colors and drawables are resolved once in the constructor. Binding
 * highlights the dialog's selected icon with its notification color on a contrasting background.
 * Other icons turn grey when the category is premium and Feature.StickIcon is absent. Tapping a
 * cell maps the adapter position back into this section and passes the icon to the dialog's
 * stickIcon.
 */
package app.dortario;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import androidx.core.graphics.drawable.DrawableCompat;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.billing.BusinessUtils;
import app.billing.Feature;
import app.display.ThemeHelper;

import java.util.Collections;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class DortaRioSection extends StatelessSection {
	public final DortaRioDialogFragment dialog;

	public final DortaRioCategory category;

	public final List<DortaRio> icons;

	@ColorInt
	public int selectedBackgroundLight;
	@ColorInt
	public int selectedBackgroundDark;

	@DrawableRes
	public int itemBackgroundResId;

	@ColorInt
	public int primaryIconTint;

	@ColorInt
	public int greyIconTint;

	@DrawableRes
	public int lockedIconResId;

	@ColorInt
	public int accentColor;

	public DortaRioSection(@NonNull DortaRioDialogFragment dialog, @NonNull DortaRioCategory category) {
		super(SectionParameters.builder()
					  .itemResourceId(R.layout.sticky_icon_item_section)
					  .headerResourceId(R.layout.sticky_icon_header_section)
					  .build());
		this.dialog = dialog;

		this.category = category;
		// Takes the category's list from NoteReminderCleaner's map and wraps it read-only. The
		// same list backs the item count, binding and clicks, which keeps indices consistent.
		this.icons = Collections.unmodifiableList(NoteReminderCleaner.iconsByCategory.get(category));

		// Sections are built in onCreateDialog, where the fragment already has a context and
		// theme.
		Context context = this.dialog.getContext();
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = context.getTheme();

		// These are the two candidate backgrounds for the selected cell; onBindItemViewHolder
		// chooses between them using the icon color.
		selectedBackgroundLight = ThemeHelper.getColorRes(R.color.selectedItemBackgroundColorLight);
		selectedBackgroundDark = ThemeHelper.getColorRes(R.color.selectedItemBackgroundColorDark);

		theme.resolveAttribute(R.attr.actionBarItemBackground, typedValue, true);
		itemBackgroundResId = typedValue.resourceId;

		theme.resolveAttribute(R.attr.primaryIconTintColor, typedValue, true);
		primaryIconTint = typedValue.data;

		theme.resolveAttribute(R.attr.greyIconColor, typedValue, true);
		greyIconTint = typedValue.data;

		theme.resolveAttribute(R.attr.smallLockedIcon, typedValue, true);
		lockedIconResId = typedValue.resourceId;

		theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
		accentColor = typedValue.data;
	}

	@Override
	public int getContentItemsTotal() {
		return icons.size();
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new HeaderViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new IconViewHolder(view);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		HeaderViewHolder header = (HeaderViewHolder) holder;
		TextView textView = header.titleView;

		textView.setText(category.stringResourceId);

		// Puts the lock in the end slot, which is index 2 of getCompoundDrawables. mutate keeps
		// the accent tint from reaching other users of the same drawable.
		if (category.premium && !BusinessUtils.hasFeature(Feature.StickIcon)) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, lockedIconResId, 0);
			textView.setCompoundDrawablePadding(AppUtils.dpToPx(8.0F));
			DrawableCompat.setTint(textView.getCompoundDrawables()[2].mutate(), accentColor);
		} else {
			// Clears the drawables explicitly because header holders are recycled and could still
			// carry a lock from an earlier bind.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int itemPosition) {
		IconViewHolder item = (IconViewHolder) holder;
		FrameLayout background = item.frameLayout;
		ImageView imageView = item.imageView;

		DortaRio icon = icons.get(itemPosition);

		imageView.setImageResource(icon.iconResourceId);

		// Identity comparison works because enum constants are singletons, including after
		// restoring through valueOf.
		if (icon == dialog.selectedIcon) {
			@ColorInt
			int color = dialog.notificationIconColor;
			background.setBackgroundColor(
					ThemeHelper.pickPrimaryByContrast(selectedBackgroundLight, selectedBackgroundDark, color));
			imageView.setColorFilter(color);
		} else {
			// Both branches set the background and the color filter, so a recycled cell never
			// keeps an earlier icon's highlight or tint.
			background.setBackgroundResource(itemBackgroundResId);
			if (category.premium && !BusinessUtils.hasFeature(Feature.StickIcon)) {
				imageView.setColorFilter(greyIconTint);
			} else {
				imageView.setColorFilter(primaryIconTint);
			}
		}
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public final TextView titleView;

		public HeaderViewHolder(View view) {
			super(view);
			titleView = view.findViewById(R.id.header_text_view);
			AppUtils.applyTypeface(titleView, AppUtils.FontHolder.robotoMedium);
		}
	}

	/**
	 * Not static, so clicks can reach this section's icons list and dialog.
	 */
	public class IconViewHolder extends RecyclerView.ViewHolder {
		public final FrameLayout frameLayout;
		public final ImageView imageView;

		public IconViewHolder(View view) {
			super(view);
			frameLayout = view.findViewById(R.id.frame_layout);
			imageView = view.findViewById(R.id.image_view);

			frameLayout.setOnClickListener(this::onItemClick);
		}

		public void onItemClick(View view) {
			// The position is read at click time. NO_POSITION (-1) during adapter changes fails
			// the range check, and the click is then ignored.
			int idx = dialog.recyclerView.getChildAdapterPosition(view);
			SectionedRecyclerViewAdapter adapter = dialog.adapter;
			int size = adapter.getItemCount();
			if (idx >= 0 && idx < size) {
				// Converts the global position to an index in this section. For example, with this
				// section's header at adapter position 10, a click at 12 gives index 1.
				idx = adapter.getPositionInSection(idx);
				dialog.stickIcon(icons.get(idx));
			}
		}
	}

}
