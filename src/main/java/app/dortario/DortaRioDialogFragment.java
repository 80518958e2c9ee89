/*
 * Shows a dialog where the user picks an icon from a grid grouped by category, then reports the
 * pick or a clear to the target fragment through DortaRioListener. newInstance packs the selected
 * icon, its tint color and the unstick flag into arguments. onCreate reads these back and resolves
 * theme colors for the positive button. onCreateDialog builds one section per category plus a
 * spacing section, then waits for the first layout to size the grid by width and scroll to the
 * selected icon. Both stick and unstick dismiss the dialog afterwards.
 */
package app.dortario;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xuxu.wdsbiji.R;

import app.options.AppUtils;
import app.options.ViewLayoutListener;
import app.section.ItemSpacingDecoration;
import app.display.ThemeHelper;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class DortaRioDialogFragment extends DialogFragment {
	public DortaRio selectedIcon;
	@ColorInt
	public int notificationIconColor;
	public boolean showUnstickButton;

	@ColorInt
	public int positiveButtonTextColor;

	@DrawableRes
	public int positiveButtonBackground;

	public View contentView;
	public RecyclerView recyclerView;
	public SectionedRecyclerViewAdapter adapter;

	/**
	 * selectedIcon must not be null: onCreateDialog reads its category without a check.
	 */
	public static DortaRioDialogFragment newInstance(DortaRio selectedIcon, @ColorInt int notificationIconColor, boolean showUnstickButton) {
		Bundle args = new Bundle();
		args.putParcelable("INTENT_EXTRA_SELECTED_STICKY_ICON", selectedIcon);
		args.putInt("INTENT_EXTRA_NOTIFICATION_ICON_COLOR", notificationIconColor);
		args.putBoolean("INTENT_EXTRA_SHOW_UNSTICK_BUTTON", showUnstickButton);
		DortaRioDialogFragment fragment = new DortaRioDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		// The values come from the arguments Bundle, so they are read back the same way when the
		// fragment is recreated.
		selectedIcon = args.getParcelable("INTENT_EXTRA_SELECTED_STICKY_ICON");
		notificationIconColor = args.getInt("INTENT_EXTRA_NOTIFICATION_ICON_COLOR");
		showUnstickButton = args.getBoolean("INTENT_EXTRA_SHOW_UNSTICK_BUTTON");

		Context context = getContext();
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = context.getTheme();

		theme.resolveAttribute(R.attr.dialogPositiveButtonTextColor, typedValue, true);
		// typedValue is reused across both lookups. data holds a color here and resourceId a
		// drawable below, and each is copied out before the next resolve.
		positiveButtonTextColor = typedValue.data;

		theme.resolveAttribute(R.attr.dialogPositiveButtonSelector, typedValue, true);
		positiveButtonBackground = typedValue.resourceId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Returns the view already built in onCreateDialog instead of inflating a second one.
		return contentView;
	}

	public void setupGrid(DortaRioSection sectionOfSelectedIcon) {
		// This runs only after layout, so the width is real. The column count is the width divided
		// by 56 dp, so a list 336 dp wide gives 336 / 56 = 6 spans.
		int recyclerViewWidth = recyclerView.getWidth();
		recyclerView.setAdapter(adapter);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), recyclerViewWidth / AppUtils.dpToPx(56.0F));
		// Headers and the spacing section fill a whole row, while each icon takes one cell.
		layoutManager.setSpanSizeLookup(new DortaRioSpanSizeLookup(this, layoutManager));
		recyclerView.setLayoutManager(layoutManager);

		if (sectionOfSelectedIcon != null) {
			// Turns the icon's index within its category list into an adapter position that counts
			// the headers and items of earlier sections.
			int indexOfSelectedIcon = NoteReminderCleaner.getIconsForCategory(selectedIcon.dortaRioCategory).indexOf(selectedIcon);
			int indexToScrollTo = adapter.getPositionInAdapter(sectionOfSelectedIcon, indexOfSelectedIcon);
			// Scroll only when the selected icon is outside the visible range.
			AppUtils.runAfterLayout(recyclerView, () -> {
				if (indexToScrollTo < layoutManager.findFirstVisibleItemPosition() || indexToScrollTo > layoutManager.findLastVisibleItemPosition()) {
					layoutManager.scrollToPosition(indexToScrollTo);
				}
			});
		}
	}

	public void stickIcon(DortaRio icon) {
		Fragment fragment = getTargetFragment();
		if (fragment instanceof DortaRioListener) {
			((DortaRioListener) fragment).onIconSelected(icon);
		}
		// Dismisses immediately after notifying the target fragment; nothing is delivered if the
		// target does not implement DortaRioListener.
		dismiss();
	}

	public void unstickIcon() {
		Fragment fragment = getTargetFragment();
		if (fragment instanceof DortaRioListener) {
			((DortaRioListener) fragment).onIconCleared();
		}
		dismiss();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View view = inflater.inflate(R.layout.sticky_icon_dialog_fragment, null, false);
		recyclerView = view.findViewById(R.id.recycler_view);

		ThemeHelper.noop();

		adapter = new SectionedRecyclerViewAdapter();

		DortaRioSection sectionOfSelectedIcon = null;
		for (DortaRioCategory category : DortaRioCategory.values()) {
			if (category != DortaRioCategory.None) {
				DortaRioSection section = new DortaRioSection(this, category);
				if (category == selectedIcon.dortaRioCategory) {
					sectionOfSelectedIcon = section;
				}
				adapter.addSection(section);
			}
		}
		// The spacing section is added after every category section, so it sits at the end of the
		// grid.
		adapter.addSection(new ItemSpacingDecoration(AppUtils.dpToPx(8.0F)));

		DortaRioSection finalSectionOfSelectedIcon = sectionOfSelectedIcon;
		// sectionOfSelectedIcon needs an effectively final copy for the lambda. It stays null when
		// the selected icon is None.
		AppUtils.VoidCallback viewLayoutCallback = () -> setupGrid(finalSectionOfSelectedIcon);
		// setupGrid waits for a global layout pass because the RecyclerView has no width before
		// layout.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(view, viewLayoutCallback));

		contentView = view;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The positive button sticks the stored selectedIcon, which is the one passed in. Tapping
		// a grid cell sticks that icon at once through IconViewHolder.
		builder.setPositiveButton(R.string.action_stick, (dialog, which) -> stickIcon(selectedIcon));
		builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dismiss());
		builder.setView(contentView);
		// The neutral button exists only when requested, so onIconCleared can fire only in that
		// case.
		if (showUnstickButton) {
			builder.setNeutralButton(R.string.unstick, (dialog, which) -> unstickIcon());
		}
		AlertDialog dialog = builder.create();
		// Colors are applied on show because getButton returns the button only after the dialog
		// has been created.
		dialog.setOnShowListener(dialogInterface -> {
			Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
			button.setTextColor(positiveButtonTextColor);
			button.setBackgroundResource(positiveButtonBackground);
		});

		return dialog;
	}
}
