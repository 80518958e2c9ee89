/*
 * Adds nothing to its parent; the sticky-note widget launches notes through it.
 */
package com.melsavo.renvovo.widget;

import com.melsavo.renvovo.note.NewNoteChecklistLauncherFragmentActivity;

public class TaskAffinityNewNoteChecklistLauncherFragmentActivity
    extends NewNoteChecklistLauncherFragmentActivity
{
}
