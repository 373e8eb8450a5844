package workbook;

/**
 * The two generated parts of an exported travel plan workbook (CellText.buildWorkbookParts): the
 * first sheet's XML and the shared strings XML, which the export writes over the sample's.
 */
public final class WorkbookParts {
    public final String sheetXml;
    public final String sharedStringsXml;
    public final int kind;

    public WorkbookParts(String sheetXml, String sharedStringsXml, int kind) {
        this.sheetXml = sheetXml;
        this.sharedStringsXml = sharedStringsXml;
        this.kind = kind;
    }
}
