package com.quasavik.mylibrary.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasavik.mylibrary.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.LinkedHashMap;
import java.util.List;

/** The checklist notes (the day's predictions, the to-do diary) are read and written by these rules. */
@RunWith(AppTestRunner.class)
public class MarkdownChecklistTest {

    @Test
    public void readsSectionsInOrderAndWritesThemBack() {
        LinkedHashMap sections = MarkdownChecklist.parse(
                "- [ ] before any heading\n# Work\n\n- [ ] mail\n- [X] call\n- [?] odd\n# Empty\n# Work\n- [x] report\n");

        assertEquals(List.of("Work", "Empty"), List.copyOf(sections.keySet()));
        List<TodoItem> work = (List<TodoItem>) sections.get("Work");
        assertEquals(3, work.size());
        assertEquals("call", work.get(1).text);
        assertTrue(work.get(1).checked && work.get(2).checked && !work.get(0).checked);
        // The empty section is dropped and X is written as x.
        assertEquals("# Work\n\n- [ ] mail\n- [x] call\n- [x] report\n", MarkdownChecklist.format(sections));
        assertTrue(MarkdownChecklist.parse("").isEmpty());
    }
}
