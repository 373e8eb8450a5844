package pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for TinyPinyin's pinyin data table (com.github.promeg:tinypinyin is not served): the
 * readings come from the served pinyin4j. table holds each upper-case syllable without tone once;
 * indexOf(ch) gives the index of the first reading of a CJK character, as utils.AppUtils reads it.
 */
public final class PinyinTable {
    private static final char FIRST = 0x4E00;
    private static final char LAST = 0x9FA5;
    /** Index into table per character from FIRST, -1 where pinyin4j has no reading. */
    private static final short[] CODES = new short[LAST - FIRST + 1];
    public static final String[] table;

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        Map<String, Integer> syllables = new LinkedHashMap<>();
        for (char ch = FIRST; ch <= LAST; ch++) {
            CODES[ch - FIRST] = -1;
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                if (readings != null && readings.length > 0) {
                    Integer index = syllables.get(readings[0]);
                    if (index == null) {
                        index = syllables.size();
                        syllables.put(readings[0], index);
                    }
                    CODES[ch - FIRST] = (short) (int) index;
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
        }
        table = syllables.keySet().toArray(new String[0]);
    }

    private PinyinTable() {
    }

    public static boolean isPinyinChar(char ch) {
        return ch == '〇' || (ch >= FIRST && ch <= LAST && CODES[ch - FIRST] >= 0);
    }

    public static int indexOf(char ch) {
        return CODES[ch - FIRST];
    }
}
