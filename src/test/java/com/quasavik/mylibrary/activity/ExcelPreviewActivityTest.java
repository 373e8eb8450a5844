/*
 * Builds a small .xlsx by hand as a zip of four XML parts, opens the preview screen on it by file
 * name, and compares the adapter's column headers and cell keys against the expected grid. The
 * workbook part ties the sheet's r:id "rId1" through the relationships part to
 * worksheets/sheet1.xml. Cells marked t="s" hold indexes into the shared strings, and other cells
 * hold their number as written. keys() turns each list of KeyColorPair into its key texts, so the
 * grid compares as nested string lists. The missing-file case runs before any workbook is written.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.utils.KeyColorPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The spreadsheet preview shows the first sheet's cells under lettered columns and refuses a file that is gone. */
@RunWith(AppTestRunner.class)
public class ExcelPreviewActivityTest {

    /** Writes a workbook of one sheet into the app's files: a header row and two rows of shared strings and numbers. */
    private static void workbook(String name) throws Exception {
        // Each pair is a zip entry path and its XML. The shared strings are indexed 0 fruit, 1
        // price, 2 apple, 3 pear, so A2 with v=2 reads "apple". B2 has no t attribute, so 3.5 is
        // its value as it stands.
        String[][] entries = {
                {"xl/workbook.xml", "<workbook xmlns:r=\"r\"><sheets><sheet name=\"Fruit\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>"},
                {"xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/></Relationships>"},
                {"xl/sharedStrings.xml", "<sst><si><t>fruit</t></si><si><t>price</t></si><si><t>apple</t></si><si><t>pear</t></si></sst>"},
                {"xl/worksheets/sheet1.xml", "<worksheet><sheetData>"
                        + "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" t=\"s\"><v>1</v></c></row>"
                        + "<row r=\"2\"><c r=\"A2\" t=\"s\"><v>2</v></c><c r=\"B2\"><v>3.5</v></c></row>"
                        + "<row r=\"3\"><c r=\"A3\" t=\"s\"><v>3</v></c><c r=\"B3\"><v>2</v></c></row>"
                        + "</sheetData></worksheet>"}};
        // Placed in the app's files folder, since the preview is given only the bare name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String[] entry : entries) {
                // Entries are written in array order, and each is closed before the next one
                // starts.
                zip.putNextEntry(new ZipEntry(entry[0]));
                zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }

    private static List<String> keys(List<KeyColorPair> cells) {
        List<String> keys = new ArrayList<>();
        for (KeyColorPair cell : cells) keys.add(cell.key);
        return keys;
    }

    @Test
    public void excelPreviewShowsTheSheetsCellsAndRefusesAFileThatIsGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No file has this name, so the screen must toast and finish during open.
        ExcelPreviewActivity gone = (ExcelPreviewActivity) Start.open(new Intent(context, ExcelPreviewActivity.class).putExtra("fileName", "gone.xlsx"));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(gone.isFinishing());

        workbook("fruit.xlsx");
        // As the file manager opens an .xlsx it holds.
        ExcelPreviewActivity activity = (ExcelPreviewActivity) Start.open(new Intent(context, ExcelPreviewActivity.class).putExtra("fileName", "fruit.xlsx"));
        // The headers are column letters, not the first row's text; "fruit" and "price" appear as
        // the first cell row instead.
        assertEquals(List.of("A", "B"), keys(activity.adapter.getColumnHeaderItems()));
        List<List<String>> rows = new ArrayList<>();
        for (Object row : activity.adapter.getCellItems()) rows.add(keys((List<KeyColorPair>) row));
        // Number cells keep their written form: 3.5 shows as "3.5" and 2 shows as "2", not "2.0".
        assertEquals(List.of(List.of("fruit", "price"), List.of("apple", "3.5"), List.of("pear", "2")), rows);
    }
}
