/*
 * Persistence contract for card notes: search with four string filters, listing by tag, date or id
 * list, counting, and inserting, updating, renaming and deleting single or batched notes. The
 * mutating methods return boolean, and the list results are raw ArrayLists with no declared
 * element type.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.CardNoteBean;

import java.util.ArrayList;
import java.util.List;

public interface CardNoteDao {
    ArrayList search(String title, String createTime, String updateTime, String notebookId);

    ArrayList listByTag(String tag);

    boolean updateCardNote(CardNoteBean note);

    boolean deleteCardNote(String id);

    boolean deleteNoteRecords(ArrayList ids);

    int countByTitle(String tag);

    ArrayList queryByDate(String startDate);

    boolean expiryText(String title);

    int getNoteTotal();

    String query(String id);

    int getWeekCount();

    ArrayList findCardNotes(ArrayList ids);

    boolean renameTag(String id, String newTitle);

    ArrayList queryCardNotes(String first, String second, String third, String fourth);

    boolean insertCardNote(CardNoteBean note);

    boolean saveCardNotes(List list);

    CardNoteBean getLatestNote();
}
