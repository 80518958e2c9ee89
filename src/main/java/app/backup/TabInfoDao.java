/*
 * Abstract DAO contract for storing and listing TextValue items.
 */
package app.backup;

import app.note.model.TextValue;

import java.util.List;

public abstract class TabInfoDao
{
    public abstract long insert(TextValue tab);

    public abstract List<TextValue> getAll();
}
