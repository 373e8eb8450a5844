package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.CardNoteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for card notes. Lists are raw ArrayLists, so callers must cast the elements
 * themselves and no element type is checked here.
 */
public interface CardNoteDao {
    ArrayList searchNoteRecords(String title, String createTime, String updateTime, String notebookId);

    ArrayList findCardNotesByTag(String tag);

    boolean updateCardNote(CardNoteBean note);

    boolean deleteNoteRecord(String id);

    boolean deleteNoteRecords(ArrayList ids);

    int countNoteRecordsByTag(String tag);

    ArrayList getNoteTimes(String startDate);

    boolean queryCardNoteTitle(String title);

    int countNotes();

    String queryCardNoteContentById(String id);

    int countCardNotes();

    ArrayList filterNoteRecords(ArrayList ids);

    boolean renameCardNote(String id, String newTitle);

    ArrayList searchCardNotes(String first, String second, String third, String fourth);

    boolean addCardNote(CardNoteBean note);

    boolean addNoteRecords(List list);

    CardNoteBean queryCardNoteLast();
}
