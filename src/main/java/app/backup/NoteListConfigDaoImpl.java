/*
 * Holds the Room statement adapters for the sticky_note_config table: an insert-or-replace that
 * writes all seven columns of a StickyNoteConfig, a delete by primary key, and a shared delete
 * keyed by app widget id. Each bind fills the placeholders in the order of its SQL text, so the
 * SQL and the bind must be changed together.
 */
package app.backup;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.note.model.StickyNoteConfig;

public final class NoteListConfigDaoImpl extends DaoBase {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<StickyNoteConfig> insertAdapter;

    public final EntityDeletionOrUpdateAdapter<StickyNoteConfig> deleteAdapter;

    public final SharedSQLiteStatement deleteByWidgetStatement;

    public NoteListConfigDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<StickyNoteConfig>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StickyNoteConfig value) {
                statement.bindLong(1, value.databaseId);
                statement.bindLong(2, value.appWidgetId);
                statement.bindLong(3, value.plainNoteId);
                // Booleans go into INTEGER columns as 1 or 0.
                final long tmp = value.showTitleBar ? 1L : 0L;
                statement.bindLong(4, tmp);
                final long tmp_1 = value.showControlButton ? 1L : 0L;
                statement.bindLong(5, tmp_1);
                final long tmp_2 = value.showAttachments ? 1L : 0L;
                statement.bindLong(6, tmp_2);
                statement.bindLong(7, value.alpha);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an unsaved databaseId of 0 into NULL, so SQLite assigns a
                // fresh id. A nonzero id that already exists makes INSERT OR REPLACE overwrite
                // that row.
                return "INSERT OR REPLACE INTO `sticky_note_config` (`id`,`app_widget_id`,`plain_note_id`,`show_title_bar`,`show_control_button`,`show_attachments`,`alpha`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<StickyNoteConfig>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StickyNoteConfig value) {
                // Only the primary key is bound, so every other field of the passed object is
                // ignored when deleting.
                statement.bindLong(1, value.databaseId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `sticky_note_config` WHERE `id` = ?";
            }
        };
        deleteByWidgetStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The caller binds the widget id at execution time, and every row with that
                // app_widget_id is removed.
                return "DELETE FROM sticky_note_config WHERE app_widget_id = ?";
            }
        };
    }
}
