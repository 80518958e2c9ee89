/*
 * Contract a host screen fulfils for NoteListAdapter sections. It supplies the RecyclerView and
 * the sectioned adapter, and answers per-adapter questions such as id, title, notes, index, depth
 * and checked state. It also reports edit, empty and selection modes, and receives clicks, holder
 * registration and note changes. Layout-ready callbacks arrive through OnLayoutReadyListener.
 */
package app.links2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.note.model.NoteItem;
import app.options.NoteCategory;
import app.options.SortOption;
import app.section.OnLayoutReadyListener;

import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public interface NoteListHost extends OnLayoutReadyListener {

  NoteItemListener getSelectionListener();

  RecyclerView getRecyclerView();
  SectionedRecyclerViewAdapter getAdapterHelper();

  boolean isEditable();
  boolean isEmpty2();
  boolean isSelectionMode();
  long getItemId(NoteListAdapter adapter);
  List<NoteItem> getItemNotes(NoteListAdapter adapter);
  CharSequence getItemTitle(NoteListAdapter adapter);
  int getItemIndex(NoteListAdapter adapter);
  int getItemDepth(NoteListAdapter adapter);
  boolean isItemChecked(NoteListAdapter adapter, int position);

  void setOnItemChangeListener(NoteListAdapter.ActionViewHolder holder);

  DateDisplayMode getDateDisplayMode();


  NoteCategory getViewOption();
  SortOption getSortOption();
  NoteItem getNote();
  View.OnClickListener getClickListener();
  void onNoteChanged(NoteItem note);

  enum DateDisplayMode {
    GONE,
    TIME,
    ACTIVE_DATE_AND_TIME,
    ACTIVE_DATE_OR_TIME
  }
}
